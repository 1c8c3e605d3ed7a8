/*
 * Declares a package-private class with no fields and an empty constructor.
 */
package com.norratix.store;

class EmptyHolder {

    EmptyHolder() {
    }
}
