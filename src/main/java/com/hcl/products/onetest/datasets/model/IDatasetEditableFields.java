/*
 * Declares, as JSON properties, the dataset fields a user may set; DatasetCreationFields extends
 * it with nothing added.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.lang.Nullable;

/**
 * The dataset fields that a user may set.
 */
public interface IDatasetEditableFields {

  /**
   * Every getter here carries Spring's Nullable, not the package's own annotation, so an absent
   * field reads as null and callers must treat null as not given.
   */
  @JsonProperty("datasetType")
  @Nullable
  String getDatasetType();

  @JsonProperty("namesRow")
  @Nullable
  Integer getNamesRow();

  @JsonProperty("contentStartsOn")
  @Nullable
  Integer getContentStartsOn();

  @JsonProperty("treatEmptyAsNull")
  @Nullable
  Boolean getTreatEmptyAsNull();

  @JsonProperty("treatTextAsNull")
  @Nullable
  String getTreatTextAsNull();

  @JsonProperty("treatTextAsEmpty")
  @Nullable
  String getTreatTextAsEmpty();

  @JsonProperty("currentRow")
  @Nullable
  Integer getCurrentRow();

  @JsonProperty("classificationId")
  @Nullable
  String getClassificationId();
}
