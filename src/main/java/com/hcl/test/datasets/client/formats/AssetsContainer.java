/*
 * Wraps a list of asset entries as one serializable type under an explicit name.
 */
package com.hcl.test.datasets.client.formats;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.util.List;

@SerializableType(value = "AssetsContainer")
public class AssetsContainer {
	

	/**
	 * Each element is an AssetsEntry.
	 */
	@Attribute
	public List<AssetsEntry> filesList;

}
