/*
 * Single-method callback notified with a new float weight value.
 */
package com.norratix.store.weight;

public interface WeightListener {

	void onWeightChanged(float weight);

}
