package com.norratix.store.weight;

public interface PageChangeListener {

	void onMinChanged(int min);

	void onMaxChanged(int max);
}
