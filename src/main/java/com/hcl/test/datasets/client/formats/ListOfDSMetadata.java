package com.hcl.test.datasets.client.formats;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.util.List;

/**
 * Simple object to unwrap a JSON list of dataset metadata.
 *
 */
@SerializableType("data")
public class ListOfDSMetadata {
	/**
	 * Each element is converted separately through its getMetaData().
	 */
	@Attribute
	public List<DSMetadataJSON> data;
}
