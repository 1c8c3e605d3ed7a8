/*
 * Empty package-private class with no fields, methods or state.
 */
package com.norratix.store.weight;

class WeightState {
}
