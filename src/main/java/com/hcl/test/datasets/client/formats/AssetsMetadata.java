/*
 * Holds the metadata fields for one asset, all public and marked as attributes, with column names
 * kept as a list of strings.
 */
package com.hcl.test.datasets.client.formats;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.util.List;

@SerializableType
public class AssetsMetadata {

	/**
	 * namesRow, contentStartsOn and totalRows use boxed Long, so each may be left null.
	 */
	@Attribute
	public Long namesRow;

	@Attribute
	public String rawDataPath;

	@Attribute
	public String internalResourceId;

	@Attribute
	public List<String> columnNames;

	@Attribute
	public Boolean treatEmptyAsNull;

	@Attribute
	public String name;

	@Attribute
	public String rawDataEncoding;

	@Attribute
	public Long contentStartsOn;

	@Attribute
	public String id;

	@Attribute
	public Long totalRows;

}
