/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norratix.store.launcher;

class ApolloPlaceholder {
}
