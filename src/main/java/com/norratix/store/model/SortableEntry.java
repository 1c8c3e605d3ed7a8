/*
 * Entry with a name, value and weight whose natural ordering compares names only, with
 * String.compareTo; value and weight play no part in sorting.
 */
package com.norratix.store.model;

public class SortableEntry implements Comparable {
    private String name;

    /**
     * Throws IllegalArgumentException when this entry's name is null; a null name on the other
     * entry makes String.compareTo throw NullPointerException.
     */
    public int compareName(SortableEntry entry) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        return name.compareTo(entry.getName());
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }


    private String value;

    public long getWeight() {
        return weight;
    }

    private long weight;

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object entry) {
        return compareName((SortableEntry) entry);
    }
}
