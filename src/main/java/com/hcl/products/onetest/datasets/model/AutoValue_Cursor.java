/*
 * Immutable concrete Cursor holding eight values, any of which may be null, built only through its
 * nested Builder: Cursor.builder(), toBuilder() and Jackson deserialization all fill a Builder
 * whose build() calls the private constructor. The getters carry the JSON names and schema
 * descriptions used when a cursor is written out. equals and hashCode walk the same eight values
 * in the same order, so equal instances of this class hash alike and behave as map keys or set
 * members.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;

import javax.validation.constraints.PastOrPresent;

import org.springframework.lang.Nullable;

final class AutoValue_Cursor extends Cursor {
  private final String cursorId;
  private final String owner;
  /**
   * The constraint takes effect only when a Bean Validation validator inspects the object; neither
   * the constructor nor the builder rejects a future timestamp.
   */
  @PastOrPresent
  private final OffsetDateTime lastActive;
  /**
   * Holds true, false or null, and nothing here treats null as false, so equals sees a null flag
   * and a false flag as different.
   */
  private final Boolean unsavedChanges;
  private final ShareModeEnum shareMode;
  private final FetchModeEnum fetchMode;
  private final AccessModeEnum accessMode;
  private final Boolean wrap;

  /**
   * Private, so instances come only from Builder.build(); arguments are stored as given without
   * null checks, and since String and OffsetDateTime are immutable those values cannot change
   * afterwards.
   */
  private AutoValue_Cursor(
      @Nullable String cursorId,
      @Nullable String owner,
      @PastOrPresent @Nullable OffsetDateTime lastActive,
      @Nullable Boolean unsavedChanges,
      @Nullable ShareModeEnum shareMode,
      @Nullable FetchModeEnum fetchMode,
      @Nullable AccessModeEnum accessMode,
      @Nullable Boolean wrap) {
    this.cursorId = cursorId;
    this.owner = owner;
    this.lastActive = lastActive;
    this.unsavedChanges = unsavedChanges;
    this.shareMode = shareMode;
    this.fetchMode = fetchMode;
    this.accessMode = accessMode;
    this.wrap = wrap;
  }

  @Override
  @JsonProperty("cursorId")
  @Nullable
  @Schema(description = "A unique id for the cursor (within the context of this dataset)")
  public String getCursorId() {
    return cursorId;
  }

  @Override
  @JsonProperty("owner")
  @Nullable
  @Schema(description = "The creator of this cursor")
  public String getOwner() {
    return owner;
  }

  @Override
  @JsonProperty("lastActive")
  @Nullable
  @Schema(description = "When the cursor was last accessed (if a cursor is inactive for a prolonged period of time the server may automatically discard it)")
  @PastOrPresent
  public OffsetDateTime getLastActive() {
    return lastActive;
  }

  @Override
  @JsonProperty("unsavedChanges")
  @Nullable
  @Schema(description = "The server will set this to true if there are currently unsaved changes tracked by this cursor")
  public Boolean getUnsavedChanges() {
    return unsavedChanges;
  }

  @Override
  @JsonProperty("shareMode")
  @Nullable
  @Schema(description = "Whether this cursor is currently shared or reserved")
  public ShareModeEnum getShareMode() {
    return shareMode;
  }

  @Override
  @JsonProperty("fetchMode")
  @Nullable
  @Schema(description = "The cursor's behavior when iterating through the data")
  public FetchModeEnum getFetchMode() {
    return fetchMode;
  }

  @Override
  @JsonProperty("accessMode")
  @Nullable
  @Schema(description = "Determines how the cursor can interact with the dataset")
  public AccessModeEnum getAccessMode() {
    return accessMode;
  }

  @Override
  @JsonProperty("wrap")
  @Nullable
  @Schema(description = "True if wrap at end (loop over) is enabled")
  public Boolean getWrap() {
    return wrap;
  }

  @Override
  public String toString() {
    // Null fields print as the word null, so a cursor with only cursorId set to c1 starts
    // "Cursor{cursorId=c1, owner=null".
    return "Cursor{"
        + "cursorId=" + cursorId + ", "
        + "owner=" + owner + ", "
        + "lastActive=" + lastActive + ", "
        + "unsavedChanges=" + unsavedChanges + ", "
        + "shareMode=" + shareMode + ", "
        + "fetchMode=" + fetchMode + ", "
        + "accessMode=" + accessMode + ", "
        + "wrap=" + wrap
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Cursor, not only this class, and reads the other side through its getters, so a
    // different Cursor subclass with the same values compares equal; each field pair is null-safe,
    // with two nulls matching.
    if (o instanceof Cursor) {
      Cursor that = (Cursor) o;
      return (cursorId == null ? that.getCursorId() == null : cursorId.equals(that.getCursorId()))
          && (owner == null ? that.getOwner() == null : owner.equals(that.getOwner()))
          && (lastActive == null ? that.getLastActive() == null : lastActive.equals(that.getLastActive()))
          && (unsavedChanges == null ? that.getUnsavedChanges() == null : unsavedChanges.equals(that.getUnsavedChanges()))
          && (shareMode == null ? that.getShareMode() == null : shareMode.equals(that.getShareMode()))
          && (fetchMode == null ? that.getFetchMode() == null : fetchMode.equals(that.getFetchMode()))
          && (accessMode == null ? that.getAccessMode() == null : accessMode.equals(that.getAccessMode()))
          && (wrap == null ? that.getWrap() == null : wrap.equals(that.getWrap()));
    }
    // Reached for null and for any non-Cursor, since instanceof is false for both.
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash, with null counting as 0; int overflow simply wraps. With cursorId null, h$ is
    // 1000003 after the first two steps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (cursorId == null) ? 0 : cursorId.hashCode();
    h$ *= 1000003;
    h$ ^= (owner == null) ? 0 : owner.hashCode();
    h$ *= 1000003;
    h$ ^= (lastActive == null) ? 0 : lastActive.hashCode();
    h$ *= 1000003;
    h$ ^= (unsavedChanges == null) ? 0 : unsavedChanges.hashCode();
    h$ *= 1000003;
    h$ ^= (shareMode == null) ? 0 : shareMode.hashCode();
    h$ *= 1000003;
    h$ ^= (fetchMode == null) ? 0 : fetchMode.hashCode();
    h$ *= 1000003;
    h$ ^= (accessMode == null) ? 0 : accessMode.hashCode();
    h$ *= 1000003;
    h$ ^= (wrap == null) ? 0 : wrap.hashCode();
    return h$;
  }

  @Override
  public Cursor.Builder toBuilder() {
    // Copies the current values into a fresh Builder; changing that builder and building yields a
    // new cursor while this one stays as it is.
    return new AutoValue_Cursor.Builder(this);
  }

  /**
   * Mutable staging object with no validation; each setter stores its argument, null included, and
   * returns this for chaining.
   */
  static final class Builder implements Cursor.Builder {
    private String cursorId;
    private String owner;
    @PastOrPresent
    private OffsetDateTime lastActive;
    private Boolean unsavedChanges;
    private ShareModeEnum shareMode;
    private FetchModeEnum fetchMode;
    private AccessModeEnum accessMode;
    private Boolean wrap;
    Builder() {
    }
    private Builder(Cursor source) {
      cursorId = source.getCursorId();
      owner = source.getOwner();
      lastActive = source.getLastActive();
      unsavedChanges = source.getUnsavedChanges();
      shareMode = source.getShareMode();
      fetchMode = source.getFetchMode();
      accessMode = source.getAccessMode();
      wrap = source.getWrap();
    }
    @Override
    public Cursor.Builder cursorId(String cursorId) {
      this.cursorId = cursorId;
      return this;
    }
    @Override
    public Cursor.Builder owner(String owner) {
      this.owner = owner;
      return this;
    }
    @Override
    public Cursor.Builder lastActive(OffsetDateTime lastActive) {
      this.lastActive = lastActive;
      return this;
    }
    @Override
    public Cursor.Builder unsavedChanges(Boolean unsavedChanges) {
      this.unsavedChanges = unsavedChanges;
      return this;
    }
    @Override
    public Cursor.Builder shareMode(ShareModeEnum shareMode) {
      this.shareMode = shareMode;
      return this;
    }
    @Override
    public Cursor.Builder fetchMode(FetchModeEnum fetchMode) {
      this.fetchMode = fetchMode;
      return this;
    }
    @Override
    public Cursor.Builder accessMode(AccessModeEnum accessMode) {
      this.accessMode = accessMode;
      return this;
    }
    @Override
    public Cursor.Builder wrap(Boolean wrap) {
      this.wrap = wrap;
      return this;
    }
    @Override
    public Cursor build() {
      // Each call snapshots the current values into a new instance, so one builder can produce
      // several cursors and later setter calls leave earlier results untouched.
      return new AutoValue_Cursor(
          cursorId,
          owner,
          lastActive,
          unsavedChanges,
          shareMode,
          fetchMode,
          accessMode,
          wrap);
    }
  }

}
