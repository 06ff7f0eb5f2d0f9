/*
 * Holds dataset metadata read as serialized attributes and turns it into a DataSetMetadata through
 * getMetaData, which copies the public fields one by one. The package-private project,
 * classification name, schema, dictionary and group fields are read but not passed on by that
 * conversion.
 */
package com.hcl.test.datasets.client.formats;

import com.hcl.products.onetest.datasets.DataSetMetadata;
import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SerializableType
public class DSMetadataJSON {

	@Attribute
	public String           datasetType;
	@Attribute
	public String           classificationId;
	@Attribute
	public String           displayName;
	@Attribute
	public String           displayPath;
	@Attribute
	public String           datasetId;
	@Attribute
	public String           internalResourceId;
	@Attribute
	public int              totalRows;
	@Attribute
	public List<String>     columnNames;
	@Attribute
	public List<String>     encryptedColumns;
	@Attribute
	public int              namesRow;
	@Attribute
	public int              contentStartsOn;
	@Attribute
	public String           treatEmptyAsNull;
	@Attribute
	public String           treatTextAsNull;
	@Attribute
	public String           treatTextAsEmpty;
	@Attribute
	public int              currentRow;
	
	@Attribute String projectId;
	@Attribute String classificationName;
	@Attribute String schemaName;
	@Attribute String dictionaryname;
	@Attribute String groupName;

	public DataSetMetadata getMetaData() {

		DataSetMetadata dsm = new DataSetMetadata();
		dsm.setCurrentRow( currentRow );
		// A missing flag counts as false; otherwise the text is parsed so only "true", in any
		// case, gives true, e.g. "TRUE" yields true and "yes" yields false.
		dsm.setEmptyStringIsNull( treatEmptyAsNull == null ? false : new Boolean(treatEmptyAsNull) );
		dsm.setEmptyStringReplacement( treatTextAsEmpty );
		dsm.setNullReplacement( treatTextAsNull );
		dsm.setDataStartRow( contentStartsOn );
		dsm.setColumnHeaderRow( namesRow );
		// A missing list becomes an empty one and is stored back in the field, so the HashSet copy
		// below never gets null; duplicate names collapse into one entry.
		if(encryptedColumns==null){
			encryptedColumns = new ArrayList<>(1);
		}
		dsm.setEncryptedColumns( new HashSet<String>(encryptedColumns) );
		dsm.setColHdrs(columnNames);
		dsm.setTotalRows(totalRows);
		dsm.setDisplayName(displayName);
		dsm.setDisplayPath(displayPath);
		dsm.setClassificationId(classificationId);
		dsm.setDatasetType(datasetType);
		
		return dsm;
	}
}
