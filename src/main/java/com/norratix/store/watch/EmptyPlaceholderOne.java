/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norratix.store.watch;

class EmptyPlaceholderOne
{
}
