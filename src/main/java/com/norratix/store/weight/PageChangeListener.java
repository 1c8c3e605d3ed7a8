/*
 * Callback contract receiving a scroll offset and the selected page index.
 */
package com.norratix.store.weight;

public interface PageChangeListener {

	void onPageScrolled(int scrollY);

	void onPageSelected(int page);
}
