package com.hcl.products.onetest.datasets.db;

/***
 * Represents a primary key value and whether it already exists.
 */
class PrimaryKeyValue {

    boolean exists;
    int value;

    public PrimaryKeyValue(boolean exists, int value) {
        this.exists = exists;
        this.value = value;
    }

    public boolean isExists() {
        return exists;
    }

    public int getValue() {
        return value;
    }
}
