/*
 * Immutable request body for creating a dataset by data fabrication, read from JSON through its
 * Builder. sourceDataset and rowsToGenerate are required, seed is optional, and the constraint
 * annotations bound rowsToGenerate when the object is validated.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.springframework.lang.Nullable;

/**
 * Fields that are allowed for data fabrication dataset creation.
 */
@AutoValue
@JsonDeserialize(builder = AutoValue_DatasetCreationFieldsDataFabrication.Builder.class)
public abstract class DatasetCreationFieldsDataFabrication implements DatasetCreationFields {

  @JsonProperty("sourceDataset")
  @Schema(description = "Data fabrication - Dataset to use as schema/group")
  public abstract String getSourceDataset();

  /**
   * Values of 0 or 1000001 fail validation, while 1 and 1000000 pass; the bounds apply only when a
   * validator runs, since AutoValue itself only refuses null or a missing value.
   */
  @JsonProperty("rowsToGenerate")
  @NotNull
  @Min(1)
  @Max(1000000)
  @Schema(description = "Data fabrication - how many rows to generate")
  public abstract Long getRowsToGenerate();

  /**
   * Null is accepted at build time and simply means no seed was supplied.
   */
  @JsonProperty("seed")
  @Schema(description = "Data fabrication - seed value for data generation")
  @Nullable
  public abstract Long getSeed();

  public abstract DatasetCreationFieldsDataFabrication.Builder toBuilder();

  public static DatasetCreationFieldsDataFabrication.Builder builder() {
    return new AutoValue_DatasetCreationFieldsDataFabrication.Builder();
  }

  /**
   * Builder for {@link DatasetCreationFieldsDataFabrication}
   */
  @AutoValue.Builder
  public interface Builder {

    @JsonProperty("sourceDataset")
    DatasetCreationFieldsDataFabrication.Builder sourceDataset(String sourceDataset);

    @JsonProperty("rowsToGenerate")
    DatasetCreationFieldsDataFabrication.Builder rowsToGenerate(Long rowsToGenerate);

    @JsonProperty("seed")
    DatasetCreationFieldsDataFabrication.Builder seed(Long seed);

    /**
     * datasetType through classificationId have no getter here; AutoValue matches each setter to
     * an abstract property, so these correspond to accessors inherited through
     * DatasetCreationFields.
     */
    @JsonProperty("datasetType")
    DatasetCreationFieldsDataFabrication.Builder datasetType(String datasetType);

    @JsonProperty("namesRow")
    DatasetCreationFieldsDataFabrication.Builder namesRow(Integer namesRow);

    @JsonProperty("contentStartsOn")
    DatasetCreationFieldsDataFabrication.Builder contentStartsOn(Integer contentStartsOn);

    @JsonProperty("treatEmptyAsNull")
    DatasetCreationFieldsDataFabrication.Builder treatEmptyAsNull(Boolean treatEmptyAsNull);

    @JsonProperty("treatTextAsNull")
    DatasetCreationFieldsDataFabrication.Builder treatTextAsNull(String treatTextAsNull);

    @JsonProperty("treatTextAsEmpty")
    DatasetCreationFieldsDataFabrication.Builder treatTextAsEmpty(String treatTextAsEmpty);

    @JsonProperty("currentRow")
    DatasetCreationFieldsDataFabrication.Builder currentRow(Integer currentRow);

    @JsonProperty("classificationId")
    DatasetCreationFieldsDataFabrication.Builder classificationId(String classificationId);

    /**
     * Throws if sourceDataset or rowsToGenerate was never set; each successful call returns a new
     * instance.
     */
    DatasetCreationFieldsDataFabrication build();
  }

}
