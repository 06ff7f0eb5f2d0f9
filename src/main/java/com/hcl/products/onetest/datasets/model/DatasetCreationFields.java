package com.hcl.products.onetest.datasets.model;

/**
 * Fields that are allowed when a dataset is created.
 */
public interface DatasetCreationFields extends IDatasetEditableFields {
}
