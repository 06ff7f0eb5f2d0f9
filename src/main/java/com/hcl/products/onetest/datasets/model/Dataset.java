/*
 * Immutable description of a dataset exchanged with clients as JSON: getters with @JsonProperty
 * become the wire fields, and incoming JSON is assembled through Builder. The origin details and
 * recalc are @JsonIgnore, so they are left out of serialized JSON. Several Java names differ from
 * their wire names: getOriginId, getOriginRepoId and getOriginChangeType travel as tamAssetId,
 * tamRepoId and tamChangeType, with the matching builder setters annotated the same way.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.lang.Nullable;

@AutoValue
@JsonDeserialize(builder = AutoValue_Dataset.Builder.class)
public abstract class Dataset implements IDatasetEditableFields  {
  @JsonIgnore
  @Nullable
  public abstract String getOriginPart();

  @JsonIgnore
  @Nullable
  public abstract String getOriginType();

  @JsonIgnore
  @Nullable
  public abstract String getOriginBranch();

  @JsonIgnore
  @Nullable
  public abstract String getOriginUserId();

  @JsonIgnore
  @Nullable
  public abstract Boolean getRecalc();

  @JsonProperty("projectId" )
  @Schema(description = "The id of the server project in which this dataset exists")
  public abstract String getProjectId();

  @JsonProperty("datasetId" )
  @Schema(description = "A unique id for the dataset")
  public abstract String getDatasetId();

  @JsonProperty("internalResourceId")
  @Schema(description = "An internal UUID for the dataset (used by execution)")
  @Nullable
  public abstract String getInternalResourceId();

  @JsonProperty("editable")
  @Nullable
  @Schema(description = "Whether a dataset is editable or not")
  public abstract Boolean getEditable();

  @JsonProperty("classificationName")
  @Nullable
  @Schema(description = "Classification Name for encryption")
  public abstract String getClassificationName();

  @JsonProperty("schemaDatasetId" )
  @Nullable
  @Schema(description = "The datasetId of the OTD schema used to generate this dataset (if applicable)")
  public abstract String getSchemaDatasetId();

  @JsonProperty("schemaName")
  @Nullable
  @Schema(description = "OTD Schema Name")
  public abstract String getSchemaName();

  @JsonProperty("dictionaryName")
  @Nullable
  @Schema(description = "OTD Dictionary Name")
  public abstract String getDictionaryName();

  @JsonProperty("groupName")
  @Nullable
  @Schema(description = "OTD Group Name")
  public abstract String getGroupName();

  @JsonProperty("seed")
  @Nullable
  @Schema(description = "OTD Seed")
  public abstract Long getSeed();

  @JsonProperty("displayPath" )
  @Nullable
  @Schema(description = "The filepath of the dataset relative to the server project (not encoded)")
  public abstract String getDisplayPath();

  @JsonProperty("displayName" )
  @Nullable
  @Schema(description = "The filename, not including extension")
  public abstract String getDisplayName();

  /**
   * Boxed, so null is possible and must be checked before unboxing to a long.
   */
  @JsonProperty("totalRows" )
  @Nullable
  @Schema(description = "Total number of content rows in this dataset (rows containing data values)")
  public abstract Long getTotalRows();

  @JsonProperty("columnNames" )
  @Valid
  @Nullable
  @Schema(description = "List of all column names")
  public abstract List<String> getColumnNames();

  @JsonProperty("encryptedColumns")
  @Valid
  @Nullable
  @Schema(description = "A list of any columns that are encrypted")
  public abstract List<String> getEncryptedColumns();

  @Nullable
  @JsonProperty("uniqId")
  public abstract String getUniqId();

  @JsonProperty("tamAssetId")
  @Nullable
  @Schema(description = "The TAM assetId. Needed for certain CRUD operations")
  public abstract String getOriginId();

  @JsonProperty("tamRepoId")
  @Nullable
  @Schema(description = "The TAM repoId. Used by the frontend for distinguishing between datasets with identicial paths.")
  public abstract String getOriginRepoId();

  @JsonProperty("tamChangeType")
  @Nullable
  @Schema(description = "The change type of an edited/unpublished dataset. Null if not edited.")
  public abstract String getOriginChangeType();

  @JsonProperty("editingUsers")
  @Valid
  @Nullable
  @Schema(description = "A list of users currently editing the dataset (display names, not userIds)")
  public abstract List<EditorIdentity> getEditingUsers();

  @JsonProperty("separator")
  @NotNull
  @Schema(description = "The String value that is used to separate the csv files")
  public abstract String getSeparator();

  public abstract Dataset.Builder toBuilder();

  /**
   * Nothing is set yet; projectId, datasetId and separator must be supplied before build().
   */
  public static Dataset.Builder builder() {
    return new AutoValue_Dataset.Builder();
  }

  /**
   * Builder for {@link Dataset}
   */
  @AutoValue.Builder
  public interface Builder {

    /**
     * Setter JSON names match the getter names, so what Jackson writes for a dataset is read back
     * through the same properties.
     */
    @JsonProperty("projectId")
    Dataset.Builder projectId(String projectId);

    @JsonProperty("datasetId")
    Dataset.Builder datasetId(String datasetId);

    @JsonProperty("internalResourceId")
    Dataset.Builder internalResourceId(String uuid);

    @JsonProperty("classificationName")
    Dataset.Builder classificationName(String classificationName);

    @JsonProperty("schemaDatasetId")
    Dataset.Builder schemaDatasetId(String schemaDatasetId);

    @JsonProperty("schemaName")
    Dataset.Builder schemaName(String schemaName);

    @JsonProperty("dictionaryName")
    Dataset.Builder dictionaryName(String dictionaryName);

    @JsonProperty("groupName")
    Dataset.Builder groupName(String groupName);

    @JsonProperty("seed")
    Dataset.Builder seed(Long seed);

    @JsonProperty("editable")
    Dataset.Builder editable(Boolean editable);

    @JsonProperty("displayPath")
    Dataset.Builder displayPath(String displayPath);

    @JsonProperty("displayName")
    Dataset.Builder displayName(String displayName);

    @JsonProperty("totalRows")
    Dataset.Builder totalRows(Long totalRows);

    @JsonProperty("columnNames")
    Dataset.Builder columnNames(List<String> columnNames);

    @JsonProperty("encryptedColumns")
    Dataset.Builder encryptedColumns(List<String> encryptedColumns);

    @JsonProperty("uniqId")
    Dataset.Builder uniqId(String uniqId);

    Dataset.Builder recalc(Boolean recalc);

    @JsonProperty("tamAssetId")
    Dataset.Builder originId(String originId);

    @JsonProperty("tamChangeType")
    Dataset.Builder originChangeType(String originChangeType);

    @JsonProperty("editingUsers")
    Dataset.Builder editingUsers(List<EditorIdentity> editingUsers);

    @JsonProperty("separator")
    Dataset.Builder separator(String separator);

    Dataset.Builder originPart(String originPart);

    Dataset.Builder originType(String originType);

    @JsonProperty("tamRepoId")
    Dataset.Builder originRepoId(String originRepoId);

    Dataset.Builder originBranch(String originBranch);

    Dataset.Builder originUserId(String originUserId);

    /**
     * datasetType through classificationId have no getter in this class; AutoValue pairs every
     * builder setter with an abstract property, so these must match accessors that Dataset
     * inherits.
     */
    @JsonProperty("datasetType")
    Dataset.Builder datasetType(String datasetType);

    @JsonProperty("namesRow")
    Dataset.Builder namesRow(Integer namesRow);

    @JsonProperty("contentStartsOn")
    Dataset.Builder contentStartsOn(Integer contentStartsOn);

    @JsonProperty("treatEmptyAsNull")
    Dataset.Builder treatEmptyAsNull(Boolean treatEmptyAsNull);

    @JsonProperty("treatTextAsNull")
    Dataset.Builder treatTextAsNull(String treatTextAsNull);

    @JsonProperty("treatTextAsEmpty")
    Dataset.Builder treatTextAsEmpty(String treatTextAsEmpty);

    @JsonProperty("currentRow")
    Dataset.Builder currentRow(Integer currentRow);

    @JsonProperty("classificationId")
    Dataset.Builder classificationId(String classificationId);

    /**
     * Throws if a required property is still unset; otherwise returns a new Dataset and leaves the
     * builder usable for further builds.
     */
    Dataset build();
  }

}
