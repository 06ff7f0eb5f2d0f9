/*
 * Carries cursor settings as serializable attributes, filled from CursorOptions by turning the
 * open, fetch and access modes into strings.
 */
package com.hcl.test.datasets.client.formats;

import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

@SerializableType
public class DSCursorDataJSON {

	@Attribute
	public String id;
	@Attribute
	public String owner = "RPT";
	@Attribute
	public String shareMode;
	@Attribute
	public String fetchMode;
	@Attribute
	public String accessMode;
	@Attribute
	public boolean wrap;

	public DSCursorDataJSON(CursorOptions co) {
		id = "";
		// The open mode is stored under shareMode; the id starts empty, and owner keeps its field
		// default.
		shareMode = co.getDsOpenMode().toString();
		fetchMode = co.getDsFetchMode().toString();
		accessMode = co.getDsAccessMode().toString();
		wrap = co.isWrap();

	}

}
