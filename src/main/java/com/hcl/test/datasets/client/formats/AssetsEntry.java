/*
 * Describes one asset entry as public fields, each marked as a serializable attribute, with its
 * metadata records nested as a list of AssetsMetadata.
 */
package com.hcl.test.datasets.client.formats;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.util.List;

@SerializableType
public class AssetsEntry {

	@Attribute
	public String displayName;

	@Attribute
	public String displayPath;

	@Attribute
	public String filePath;

	@Attribute
	public String contentUri;

	@Attribute
	public String manifestUrl;

	@Attribute
	public String assettype;

	@Attribute
	public String assetsubtype;

	/**
	 * Boxed Boolean and Long fields can stay null, unlike primitives, so an absent value stays
	 * distinct.
	 */
	@Attribute
	public Boolean isdirectory;

	@Attribute
	public Long repoid;

	@Attribute
	public Long projectId;

	@Attribute
	public String iconUrl;

	@Attribute
	public String branchname;

	@Attribute
	public String workbenchproject;

	@Attribute
	public List<AssetsMetadata> assetMetadataInfo;

}
