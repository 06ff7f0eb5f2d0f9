/*
 * Carries an editor's display name as the single JSON property displayName, read through the
 * annotated creator and written back through the getter.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user editing a dataset, by display name.
 */
public final class EditorIdentity {

  private final String displayName;

  @JsonCreator
  public EditorIdentity(@JsonProperty("displayName") final String displayName) {
    this.displayName = displayName;
  }

  @JsonProperty("displayName")
  public String getDisplayName() {
    return displayName;
  }
}
