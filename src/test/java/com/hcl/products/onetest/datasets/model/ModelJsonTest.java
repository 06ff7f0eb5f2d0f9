/*
 * Checks how a plain Jackson ObjectMapper reads and writes the data set model. A Dataset is read
 * with its required properties and written with the origin fields hidden and originId renamed to
 * tamAssetId. A Cursor survives a byte round trip unchanged, and data fabrication fields need both
 * a source and a row count. DatabaseConnection keeps its sensitive values out of JSON while its
 * builder copies them. Query results and entities keep their column descriptors.
 */
package com.hcl.products.onetest.datasets.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hcl.products.onetest.datasets.model.databases.ColumnDescriptor;
import com.hcl.products.onetest.datasets.model.databases.DatabaseConnection;
import com.hcl.products.onetest.datasets.model.databases.DatabaseEntity;
import com.hcl.products.onetest.datasets.model.databases.DatabaseEntityType;
import com.hcl.products.onetest.datasets.model.databases.DatabaseQueryResult;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModelJsonTest {

  /**
   * The mapper has no custom settings, so any behaviour seen here comes from the model classes,
   * not from the mapper.
   */
  private final ObjectMapper mapper = new ObjectMapper();

  @Test
  void datasetIsReadThroughItsBuilderAndHidesItsOrigin() throws Exception {
    Dataset ds = mapper.readValue("{\"projectId\":\"p\",\"datasetId\":\"d\",\"separator\":\";\",\"totalRows\":3,"
        + "\"columnNames\":[\"a\",\"b\"],\"datasetType\":\"csv\",\"namesRow\":1,\"contentStartsOn\":2,"
        + "\"treatEmptyAsNull\":false,\"treatTextAsNull\":\"NULL\",\"treatTextAsEmpty\":\"EMPTY\",\"currentRow\":4,"
        + "\"classificationId\":\"c\",\"editingUsers\":[{\"displayName\":\"Ann\"}]}", Dataset.class);
    // totalRows is compared with 3L and namesRow and currentRow with ints; List.equals compares
    // element by element, so a different boxed type would fail the assertion.
    assertEquals(List.of("p", "d", ";", 3L, List.of("a", "b")),
        List.of(ds.getProjectId(), ds.getDatasetId(), ds.getSeparator(), ds.getTotalRows(), ds.getColumnNames()));
    assertEquals(List.of("csv", 1, 2, false, "NULL", "EMPTY", 4, "c"), List.of(ds.getDatasetType(), ds.getNamesRow(),
        ds.getContentStartsOn(), ds.getTreatEmptyAsNull(), ds.getTreatTextAsNull(), ds.getTreatTextAsEmpty(),
        ds.getCurrentRow(), ds.getClassificationId()));
    assertEquals("Ann", ds.getEditingUsers().get(0).getDisplayName());

    // The copy sets every origin field plus recalc; the JSON must hold originId as tamAssetId and
    // contain no other key with origin in it, and no recalc.
    String json = mapper.writeValueAsString(ds.toBuilder().originPart("x").originType("x").originBranch("x")
        .originUserId("x").recalc(true).originId("asset").build());
    assertTrue(json.contains("\"tamAssetId\":\"asset\"") && json.contains("\"classificationId\":\"c\""), json);
    assertFalse(json.contains("origin") || json.contains("recalc"), json);

    // Each pass renames one of the three properties to other, for example projectId becomes other,
    // and reading must then throw JsonMappingException; the property name is the failure message.
    for (String missing : List.of("projectId", "datasetId", "separator")) {
      String partial = "{\"projectId\":\"p\",\"datasetId\":\"d\",\"separator\":\",\"}"
          .replace("\"" + missing + "\":", "\"other\":");
      assertThrows(JsonMappingException.class, () -> mapper.readValue(partial, Dataset.class), missing);
    }
  }

  @Test
  void cursorKeepsItsIdAndModesWrittenAndReadBack() throws Exception {
    Cursor cursor = Cursor.builder().cursorId("SHARED").shareMode(ShareModeEnum.SHARED)
        .accessMode(AccessModeEnum.READ_WRITE).fetchMode(FetchModeEnum.RANDOM).wrap(true).build();
    // Equality after writing to bytes and reading back shows that the id, all three modes and wrap
    // survive.
    assertEquals(cursor, mapper.readValue(mapper.writeValueAsBytes(cursor), Cursor.class));
  }

  @Test
  void dataFabricationFieldsNeedSourceAndRowCount() throws Exception {
    DatasetCreationFieldsDataFabrication fields = mapper.readValue(
        "{\"sourceDataset\":\"s\",\"rowsToGenerate\":10,\"namesRow\":1}", DatasetCreationFieldsDataFabrication.class);
    assertEquals(List.of("s", 10L, 1), List.of(fields.getSourceDataset(), fields.getRowsToGenerate(), fields.getNamesRow()));
    // With either rowsToGenerate or sourceDataset missing, reading fails.
    assertThrows(JsonMappingException.class,
        () -> mapper.readValue("{\"sourceDataset\":\"s\"}", DatasetCreationFieldsDataFabrication.class));
    assertThrows(JsonMappingException.class,
        () -> mapper.readValue("{\"rowsToGenerate\":10}", DatasetCreationFieldsDataFabrication.class));
  }

  @Test
  void databaseConnectionHidesSecretsAndCopiesEveryField() throws Exception {
    // From the assertions below, the sixth, ninth and tenth arguments must not appear in the JSON,
    // while the url does.
    DatabaseConnection conn = new DatabaseConnection("id", "name", "postgresql", "//h/db", "u", "secret", "s", "d",
        "CERT", "certpw", "c", "o");
    String json = mapper.writeValueAsString(conn);
    assertFalse(json.contains("secret") || json.contains("CERT") || json.contains("certpw"), json);
    assertTrue(json.contains("\"url\":\"//h/db\""), json);
    // toBuilder copies the values that JSON leaves out, so the copy is equal and still returns
    // CERT from getCert.
    DatabaseConnection copy = conn.toBuilder().build();
    assertEquals(conn, copy);
    assertEquals("CERT", copy.getCert());
  }

  @Test
  void databaseResultsCarryTheirColumns() throws Exception {
    DatabaseQueryResult result = mapper.readValue(
        "{\"columns\":[{\"name\":\"id\",\"type\":\"int4\"}],\"rows\":[\"1\"]}", DatabaseQueryResult.class);
    assertEquals("int4", result.getColumns().get(0).getType());
    DatabaseEntity entity = new DatabaseEntity("t", DatabaseEntityType.VIEW, List.of(new ColumnDescriptor("id", "int4")));
    // The entity type is written by its enum name, and since the whole string is compared,
    // properties must come out in the order name, type, columns.
    assertEquals("{\"name\":\"t\",\"type\":\"VIEW\",\"columns\":[{\"name\":\"id\",\"type\":\"int4\"}]}",
        mapper.writeValueAsString(entity));
  }
}
