/*
 * Pairs a linked dataset with the ID of the database connection it uses, which may be null, and
 * moves both to and from JSON through the annotated constructor and getters.
 */
package com.hcl.products.onetest.datasets.model.databases;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hcl.products.onetest.datasets.model.annotations.Nullable;
import com.hcl.products.onetest.datasets.model.databases.yaml.LinkedDataset;

import io.swagger.v3.oas.annotations.media.Schema;

public class LinkedDatasetMetadata {
    /**
     * These fields are package-private and not final, so code in this package can reassign them
     * after construction.
     */
    LinkedDataset linkedDataset;
    String dbConnectionId;

    @JsonCreator
    public LinkedDatasetMetadata(@Nullable @JsonProperty("dbConnectionId") final String dbConnectionId,
                                 @JsonProperty("linkedDataset") final LinkedDataset linkedDataset) {
        super();
        this.dbConnectionId = dbConnectionId;
        this.linkedDataset = linkedDataset;
    }

    @JsonProperty("dbConnectionId")
    @Schema(description = "The database connection UUID")
    @Nullable
    public String getDbConnectionId() {
        return dbConnectionId;
    }

    @JsonProperty("linkedDataset")
    public LinkedDataset getLinkedDataset() {
        return linkedDataset;
    }
}
