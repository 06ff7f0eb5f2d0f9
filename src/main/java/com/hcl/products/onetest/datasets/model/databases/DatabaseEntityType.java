package com.hcl.products.onetest.datasets.model.databases;

/**
 * The kind of a database entity.
 */
public enum DatabaseEntityType {
	TABLE, VIEW
}
