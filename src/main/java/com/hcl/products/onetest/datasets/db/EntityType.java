package com.hcl.products.onetest.datasets.db;

/***
 * The kinds of database entity a data set can be kept in, with their JDBC table type.
 */
public enum EntityType {
    TABLE("TABLE"),
    VIEW("VIEW");

    private final String type;

    EntityType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
