/*
 * Abstract value type for a dataset cursor whose accessors double as its JSON contract: Jackson
 * writes each getter under its @JsonProperty name and reads JSON back through the Builder named in
 * @JsonDeserialize. Getter and builder names must therefore stay in step.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.auto.value.AutoValue;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;

import javax.validation.constraints.PastOrPresent;

import org.springframework.lang.Nullable;

/**
 * A cursor over the rows of a dataset.
 */
@AutoValue
@JsonDeserialize(builder = AutoValue_Cursor.Builder.class)
public abstract class Cursor {
  @JsonProperty("cursorId")
  @Nullable
  @Schema(description = "A unique id for the cursor (within the context of this dataset)")
  public abstract String getCursorId();

  @JsonProperty("owner")
  @Nullable
  @Schema(description = "The creator of this cursor")
  public abstract String getOwner();

  /**
   * A future value is kept unless a validator is run against the object.
   */
  @JsonProperty("lastActive")
  @PastOrPresent
  @Nullable
  @Schema(description = "When the cursor was last accessed (if a cursor is inactive for a prolonged period of time the server may automatically discard it)")
  public abstract OffsetDateTime getLastActive();

  @JsonProperty("unsavedChanges")
  @Nullable
  @Schema(description = "The server will set this to true if there are currently unsaved changes tracked by this cursor")
  public abstract Boolean getUnsavedChanges();

  @JsonProperty("shareMode")
  @Nullable
  @Schema(description = "Whether this cursor is currently shared or reserved")
  public abstract ShareModeEnum getShareMode();

  @JsonProperty("fetchMode")
  @Nullable
  @Schema(description = "The cursor's behavior when iterating through the data")
  public abstract FetchModeEnum getFetchMode();

  @JsonProperty("accessMode")
  @Nullable
  @Schema(description = "Determines how the cursor can interact with the dataset")
  public abstract AccessModeEnum getAccessMode();

  @JsonProperty("wrap")
  @Nullable
  @Schema(description = "True if wrap at end (loop over) is enabled")
  public abstract Boolean getWrap();

  /**
   * Returns a builder prefilled with this cursor's values; this is the way to derive a changed
   * copy, since the object itself never changes.
   */
  public abstract Cursor.Builder toBuilder();

  /**
   * Starts with every property null.
   */
  public static Cursor.Builder builder() {
    return new AutoValue_Cursor.Builder();
  }

  /**
   * Builder for {@link Cursor}
   */
  @AutoValue.Builder
  public interface Builder {
    /**
     * These JSON names repeat those on the getters, so a field written out under a name is read
     * back through the matching setter.
     */
    @JsonProperty("cursorId")
    Cursor.Builder cursorId(String cursorId);

    @JsonProperty("owner")
    Cursor.Builder owner(String owner);

    @PastOrPresent
    @Nullable
    @JsonProperty("lastActive")
    Cursor.Builder lastActive(OffsetDateTime lastActive);

    @Nullable
    @JsonProperty("unsavedChanges")
    Cursor.Builder unsavedChanges(Boolean unsavedChanges);

    @JsonProperty("shareMode")
    Cursor.Builder shareMode(ShareModeEnum shareMode);

    @JsonProperty("fetchMode")
    Cursor.Builder fetchMode(FetchModeEnum fetchMode);

    @JsonProperty("accessMode")
    Cursor.Builder accessMode(AccessModeEnum accessMode);

    /**
     * May be called more than once; each call yields a separate instance.
     */
    Cursor build();

    @JsonProperty("wrap")
    Cursor.Builder wrap(Boolean wrap);
  }
}
