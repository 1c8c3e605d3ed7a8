/*
 * Single-method callback receiving the selected value as an int.
 */
package com.norratix.store.weight;

public interface WeightSelectListener {

	void onSelected(int value);

}
