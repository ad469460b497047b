/*
 * Maps the FlowerDesGtSt model onto a Realm table named class_FlowerDesGtSt with ten columns:
 * seven nullable strings and three non-nullable booleans. initTable creates that table when it is
 * absent, and validateTable checks an existing one. validateTable then returns a column-info
 * object holding each column's index, and a proxy is built around that object. Every accessor
 * first calls realm.checkIfValid and then reads or writes the inherited row by those indices.
 * Static helpers fill rows from a JSONObject or a streaming JsonReader, copy plain objects into a
 * Realm, and produce detached plain copies. equals and hashCode identify an object by Realm path,
 * table name and row index, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import jalvavik.FlowerDesGtSt;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for a plain FlowerDesGtSt inside a Realm: the overridden getters and setters go
 * through the inherited realm and row fields instead of Java fields, so values are read from and
 * written to the table row each time.
 */
public class FlowerDesGtStRealmProxy extends FlowerDesGtSt
        implements RealmObjectProxy {

    /**
     * Caches the column index of each of the ten fields, so accessors never look a column up by
     * name; the same name-to-index map is also handed to the base class through setIndicesMap.
     */
    static final class FlowerDesGtStColumnInfo extends ColumnInfo {

        public final long slugIndex;
        public final long jsonIndex;
        public final long isnullbotnicalnameIndex;
        public final long familyIndex;
        public final long fmlyIndex;
        public final long issigIndex;
        public final long bot_nameIndex;
        public final long significanceIndex;
        public final long image_urlIndex;
        public final long nameIndex;

        /**
         * Each index is resolved by name against the given table, so the indices follow the actual
         * column positions of the opened file rather than assuming the order in which initTable
         * adds them. The map's capacity of 10 matches the ten entries put below.
         */
        FlowerDesGtStColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.slugIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "slug");
            indicesMap.put("slug", this.slugIndex);

            this.jsonIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "json");
            indicesMap.put("json", this.jsonIndex);

            this.isnullbotnicalnameIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "isnullbotnicalname");
            indicesMap.put("isnullbotnicalname", this.isnullbotnicalnameIndex);

            this.familyIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "family");
            indicesMap.put("family", this.familyIndex);

            this.fmlyIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "fmly");
            indicesMap.put("fmly", this.fmlyIndex);

            this.issigIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "issig");
            indicesMap.put("issig", this.issigIndex);

            this.bot_nameIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "bot_name");
            indicesMap.put("bot_name", this.bot_nameIndex);

            this.significanceIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "significance");
            indicesMap.put("significance", this.significanceIndex);

            this.image_urlIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "image_url");
            indicesMap.put("image_url", this.image_urlIndex);

            this.nameIndex = getValidColumnIndex(path, table, "FlowerDesGtSt", "name");
            indicesMap.put("name", this.nameIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once in the constructor by a downcast, so a proxy built with any other ColumnInfo
     * subclass fails there with ClassCastException rather than later in an accessor.
     */
    private final FlowerDesGtStColumnInfo columnInfo;
    /**
     * The ten model field names in the same order initTable adds the columns; wrapped unmodifiable
     * so callers of getFieldNames share the list but cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("slug");
        fieldNames.add("json");
        fieldNames.add("isnullbotnicalname");
        fieldNames.add("family");
        fieldNames.add("fmly");
        fieldNames.add("issig");
        fieldNames.add("bot_name");
        fieldNames.add("significance");
        fieldNames.add("image_url");
        fieldNames.add("name");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The column info passed in is expected to be the FlowerDesGtStColumnInfo that validateTable
     * returned for this table, because every accessor indexes the row with it.
     */
    FlowerDesGtStRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (FlowerDesGtStColumnInfo) columnInfo;
    }

    /**
     * Getter pattern shared by all string fields: checkIfValid runs before the row is touched. A
     * column holding null comes back from getString as a Java null, which is why the string
     * columns are created nullable.
     */
    @Override
    public String getSlug() {
        realm.checkIfValid();
        return row.getString(columnInfo.slugIndex);
    }

    /**
     * A null value takes the setNull branch and anything else goes to setString. This works only
     * because initTable creates this column as nullable and validateTable rejects a file where it
     * is not.
     */
    @Override
    public void setSlug(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.slugIndex);
        } else {
            row.setString(columnInfo.slugIndex, value);
        }
    }

    @Override
    public String getJson() {
        realm.checkIfValid();
        return row.getString(columnInfo.jsonIndex);
    }

    @Override
    public void setJson(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.jsonIndex);
        } else {
            row.setString(columnInfo.jsonIndex, value);
        }
    }

    /**
     * The three boolean fields use primitive boolean with no null branch, matching their
     * non-nullable columns; getBoolean on such a column always has a value to return.
     */
    @Override
    public boolean isnullbotnicalname() {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.isnullbotnicalnameIndex);
    }

    /**
     * No null handling is possible or needed here, since a primitive boolean cannot carry null;
     * null reaches boolean fields only through the JSON paths, which reject it.
     */
    @Override
    public void setIsnullbotnicalname(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.isnullbotnicalnameIndex, value);
    }

    @Override
    public String getFamily() {
        realm.checkIfValid();
        return row.getString(columnInfo.familyIndex);
    }

    @Override
    public void setFamily(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.familyIndex);
        } else {
            row.setString(columnInfo.familyIndex, value);
        }
    }

    @Override
    public boolean isFmly() {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.fmlyIndex);
    }

    @Override
    public void setFmly(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.fmlyIndex, value);
    }

    /**
     * Getter named without a get or is prefix; it is still the override used by copy,
     * createDetachedCopy and toString to read the issig column.
     */
    @Override
    public boolean issig() {
        realm.checkIfValid();
        return row.getBoolean(columnInfo.issigIndex);
    }

    @Override
    public void setIssig(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.issigIndex, value);
    }

    @Override
    public String getBot_name() {
        realm.checkIfValid();
        return row.getString(columnInfo.bot_nameIndex);
    }

    /**
     * Same nullable-string pattern as setSlug, applied to the bot_name column.
     */
    @Override
    public void setBot_name(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.bot_nameIndex);
        } else {
            row.setString(columnInfo.bot_nameIndex, value);
        }
    }

    @Override
    public String getSignificance() {
        realm.checkIfValid();
        return row.getString(columnInfo.significanceIndex);
    }

    @Override
    public void setSignificance(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.significanceIndex);
        } else {
            row.setString(columnInfo.significanceIndex, value);
        }
    }

    @Override
    public String getImage_url() {
        realm.checkIfValid();
        return row.getString(columnInfo.image_urlIndex);
    }

    @Override
    public void setImage_url(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.image_urlIndex);
        } else {
            row.setString(columnInfo.image_urlIndex, value);
        }
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(columnInfo.nameIndex);
    }

    /**
     * Last of the ten accessor pairs; like the others it writes straight to the row, so the change
     * is visible to every proxy on the same row without any copy step.
     */
    @Override
    public void setName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.nameIndex);
        } else {
            row.setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Creates the table and its ten columns only when the table does not exist yet. An existing
     * table is returned as is, with no column checks, which is left to validateTable. The third
     * addColumn argument is nullability: true for every string and false for every boolean, the
     * same pattern validateTable later demands.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FlowerDesGtSt")) {
            // getTable returns the new, still empty table, and the columns are added to it in
            // FIELD_NAMES order.
            Table table = transaction.getTable("class_FlowerDesGtSt");
            table.addColumn(RealmFieldType.STRING, "slug", true);
            table.addColumn(RealmFieldType.STRING, "json", true);
            table.addColumn(RealmFieldType.BOOLEAN, "isnullbotnicalname", false);
            table.addColumn(RealmFieldType.STRING, "family", true);
            table.addColumn(RealmFieldType.BOOLEAN, "fmly", false);
            table.addColumn(RealmFieldType.BOOLEAN, "issig", false);
            table.addColumn(RealmFieldType.STRING, "bot_name", true);
            table.addColumn(RealmFieldType.STRING, "significance", true);
            table.addColumn(RealmFieldType.STRING, "image_url", true);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_FlowerDesGtSt");
    }

    /**
     * Confirms that an existing file's table matches the model exactly and returns the resolved
     * column indices. Any mismatch throws RealmMigrationNeededException carrying the file path.
     * Checks run in a fixed order: table present, exactly ten columns, then for each field its
     * presence, its type and its nullability, stopping at the first failure.
     */
    public static FlowerDesGtStColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FlowerDesGtSt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The FlowerDesGtSt class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_FlowerDesGtSt");
        // The count must be exact, so an extra column fails as well; a table with 11 columns
        // throws "expected 10 but was 11".
        if (table.getColumnCount() != 10) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 10 but was " + table.getColumnCount());
        }
        // Collects name-to-type pairs for columns 0 through 9; the fixed bound of 10 relies on the
        // count check just above having passed.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 10; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks below ask the table by
        // index, using the indices this object resolves.
        final FlowerDesGtStColumnInfo columnInfo = new FlowerDesGtStColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("slug")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'slug' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("slug") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'slug' in existing Realm file.");
        }
        // String fields must be nullable in the file; a non-nullable string column means the file
        // stores the field as required while the model accepts null.
        if (!table.isColumnNullable(columnInfo.slugIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'slug' is required. Either set @Required to field 'slug' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("json")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'json' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("json") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'json' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.jsonIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'json' is required. Either set @Required to field 'json' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("isnullbotnicalname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isnullbotnicalname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isnullbotnicalname") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isnullbotnicalname' in existing Realm file.");
        }
        // Boolean fields follow the opposite rule: a nullable column is rejected, because the
        // primitive boolean accessors could not represent a stored null.
        if (table.isColumnNullable(columnInfo.isnullbotnicalnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isnullbotnicalname' does support null values in the existing Realm file. Use corresponding boxed type for field 'isnullbotnicalname' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("family")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'family' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("family") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'family' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.familyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'family' is required. Either set @Required to field 'family' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("fmly")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fmly' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fmly") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'fmly' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.fmlyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fmly' does support null values in the existing Realm file. Use corresponding boxed type for field 'fmly' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("issig")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issig' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("issig") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'issig' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.issigIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'issig' does support null values in the existing Realm file. Use corresponding boxed type for field 'issig' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        if (!columnTypes.containsKey("bot_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bot_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bot_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'bot_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.bot_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'bot_name' is required. Either set @Required to field 'bot_name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("significance")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'significance' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("significance") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'significance' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.significanceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'significance' is required. Either set @Required to field 'significance' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("image_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'image_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("image_url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'image_url' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.image_urlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'image_url' is required. Either set @Required to field 'image_url' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        // Reached only after all ten fields pass; this object is what the proxy constructor
        // expects as its column info.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list, so callers get the same instance every time.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Each call adds a new row through realm.createObject and then copies only the keys present in
     * the JSON; missing keys leave that column at its default. A JSON null clears a string column
     * but throws IllegalArgumentException for a boolean one. Keys not among the ten are never
     * read. For example, {"slug":"rose","issig":true} sets slug and issig and leaves the other
     * eight columns untouched.
     */
    public static FlowerDesGtSt createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        FlowerDesGtSt obj = realm.createObject(FlowerDesGtSt.class);
        if (json.has("slug")) {
            if (json.isNull("slug")) {
                obj.setSlug(null);
            } else {
                obj.setSlug(json.getString("slug"));
            }
        }
        if (json.has("json")) {
            if (json.isNull("json")) {
                obj.setJson(null);
            } else {
                obj.setJson(json.getString("json"));
            }
        }
        // The null check comes before getBoolean so a JSON null on a non-nullable field fails with
        // a message naming the field.
        if (json.has("isnullbotnicalname")) {
            if (json.isNull("isnullbotnicalname")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isnullbotnicalname to null.");
            } else {
                obj.setIsnullbotnicalname(json.getBoolean("isnullbotnicalname"));
            }
        }
        if (json.has("family")) {
            if (json.isNull("family")) {
                obj.setFamily(null);
            } else {
                obj.setFamily(json.getString("family"));
            }
        }
        if (json.has("fmly")) {
            if (json.isNull("fmly")) {
                throw new IllegalArgumentException("Trying to set non-nullable field fmly to null.");
            } else {
                obj.setFmly(json.getBoolean("fmly"));
            }
        }
        if (json.has("issig")) {
            if (json.isNull("issig")) {
                throw new IllegalArgumentException("Trying to set non-nullable field issig to null.");
            } else {
                obj.setIssig(json.getBoolean("issig"));
            }
        }
        if (json.has("bot_name")) {
            if (json.isNull("bot_name")) {
                obj.setBot_name(null);
            } else {
                obj.setBot_name(json.getString("bot_name"));
            }
        }
        if (json.has("significance")) {
            if (json.isNull("significance")) {
                obj.setSignificance(null);
            } else {
                obj.setSignificance(json.getString("significance"));
            }
        }
        if (json.has("image_url")) {
            if (json.isNull("image_url")) {
                obj.setImage_url(null);
            } else {
                obj.setImage_url(json.getString("image_url"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName(null);
            } else {
                obj.setName(json.getString("name"));
            }
        }
        return obj;
    }

    /**
     * Streaming form of the JSON import: it consumes exactly one object from the reader, from
     * beginObject to endObject, and adds one new row. Keys may arrive in any order, and each known
     * name is dispatched to its setter. As in the JSONObject path, a null string value clears the
     * column and a null boolean value throws.
     */
    public static FlowerDesGtSt createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        FlowerDesGtSt obj = realm.createObject(FlowerDesGtSt.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("slug")) {
                // The null token must be consumed with skipValue before moving on; otherwise the
                // next nextName call would find an unread value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSlug(null);
                } else {
                    obj.setSlug(reader.nextString());
                }
            } else if (name.equals("json")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setJson(null);
                } else {
                    obj.setJson(reader.nextString());
                }
            } else if (name.equals("isnullbotnicalname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, so the reader stands just past this
                    // value when the exception leaves the method.
                    throw new IllegalArgumentException("Trying to set non-nullable field isnullbotnicalname to null.");
                } else {
                    obj.setIsnullbotnicalname(reader.nextBoolean());
                }
            } else if (name.equals("family")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFamily(null);
                } else {
                    obj.setFamily(reader.nextString());
                }
            } else if (name.equals("fmly")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field fmly to null.");
                } else {
                    obj.setFmly(reader.nextBoolean());
                }
            } else if (name.equals("issig")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field issig to null.");
                } else {
                    obj.setIssig(reader.nextBoolean());
                }
            } else if (name.equals("bot_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setBot_name(null);
                } else {
                    obj.setBot_name(reader.nextString());
                }
            } else if (name.equals("significance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSignificance(null);
                } else {
                    obj.setSignificance(reader.nextString());
                }
            } else if (name.equals("image_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setImage_url(null);
                } else {
                    obj.setImage_url(reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setName(null);
                } else {
                    obj.setName(reader.nextString());
                }
            } else {
                // Names not among the ten fields have their values skipped, including nested
                // objects or arrays, so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Matches the beginObject above; after this the reader is positioned after the object,
        // ready for whatever the caller reads next.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned as is, so no duplicate
     * row is made. A plain object has a null realm and is always copied, and so is one managed by
     * a Realm with a different path.
     */
    public static FlowerDesGtSt copyOrUpdate(Realm realm, FlowerDesGtSt object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Adds a new row and copies all ten fields from the source through its getters, so the source
     * may be plain or managed. The cache entry is made before the fields are copied and maps the
     * source object to its managed copy for the caller's later lookups.
     */
    public static FlowerDesGtSt copy(Realm realm, FlowerDesGtSt newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        FlowerDesGtSt realmObject = realm.createObject(FlowerDesGtSt.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setSlug(newObject.getSlug());
        realmObject.setJson(newObject.getJson());
        realmObject.setIsnullbotnicalname(newObject.isnullbotnicalname());
        realmObject.setFamily(newObject.getFamily());
        realmObject.setFmly(newObject.isFmly());
        realmObject.setIssig(newObject.issig());
        realmObject.setBot_name(newObject.getBot_name());
        realmObject.setSignificance(newObject.getSignificance());
        realmObject.setImage_url(newObject.getImage_url());
        realmObject.setName(newObject.getName());
        return realmObject;
    }

    /**
     * Builds a plain FlowerDesGtSt holding the current values of a managed one, limited by depth.
     * It returns null once currentDepth exceeds maxDepth or when given null. The cache keeps one
     * plain instance per source object together with the smallest depth at which it was filled.
     */
    public static FlowerDesGtSt createDetachedCopy(FlowerDesGtSt realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        FlowerDesGtSt unmanagedObject;
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // A cached copy made at the same or a smaller depth is reused without copying again.
            // For example, a copy first made at depth 3 has minDepth 3: reaching it again at depth
            // 1 refills the same instance and sets minDepth to 1, and reaching it at depth 2
            // afterwards returns it untouched.
            if (currentDepth >= cachedObject.minDepth) {
                return (FlowerDesGtSt)cachedObject.object;
            }
            unmanagedObject = (FlowerDesGtSt)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new FlowerDesGtSt();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        // All ten fields are plain values, so the copy is complete at any depth and shares nothing
        // with the managed row after this point.
        unmanagedObject.setSlug(realmObject.getSlug());
        unmanagedObject.setJson(realmObject.getJson());
        unmanagedObject.setIsnullbotnicalname(realmObject.isnullbotnicalname());
        unmanagedObject.setFamily(realmObject.getFamily());
        unmanagedObject.setFmly(realmObject.isFmly());
        unmanagedObject.setIssig(realmObject.issig());
        unmanagedObject.setBot_name(realmObject.getBot_name());
        unmanagedObject.setSignificance(realmObject.getSignificance());
        unmanagedObject.setImage_url(realmObject.getImage_url());
        unmanagedObject.setName(realmObject.getName());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when the object is not valid, so the getters below are reached only
     * for a valid object. Otherwise it lists every field in schema order, for example
     * FlowerDesGtSt = [{slug:rose},{json:null},{isnullbotnicalname:false},...]. Null strings are
     * written as the text null, and booleans are appended directly.
     */
    @Override
    public String toString() {
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("FlowerDesGtSt = [");
        stringBuilder.append("{slug:");
        stringBuilder.append(getSlug() != null ? getSlug() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{json:");
        stringBuilder.append(getJson() != null ? getJson() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isnullbotnicalname:");
        stringBuilder.append(isnullbotnicalname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{family:");
        stringBuilder.append(getFamily() != null ? getFamily() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fmly:");
        stringBuilder.append(isFmly());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issig:");
        stringBuilder.append(issig());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bot_name:");
        stringBuilder.append(getBot_name() != null ? getBot_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{significance:");
        stringBuilder.append(getSignificance() != null ? getSignificance() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image_url:");
        stringBuilder.append(getImage_url() != null ? getImage_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash is built from where the object lives, not from its values: Realm path, table name
     * and row index, mixed with the usual 17 and 31 factors. Two proxies for the same row
     * therefore hash alike even when they are different instances, which keeps hashCode consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; for index 5
        // the high half is 0, so this adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same Realm path, same table name and
     * same row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a plain FlowerDesGtSt is never equal to a
        // proxy, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        FlowerDesGtStRealmProxy aFlowerDesGtSt = (FlowerDesGtStRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aFlowerDesGtSt.realm.getPath();
        // Null-safe comparison: two null paths count as equal, and a null and a non-null path do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aFlowerDesGtSt.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aFlowerDesGtSt.row.getIndex()) return false;

        return true;
    }

    /**
     * Returns the same class_-prefixed table name that initTable and validateTable use to find the
     * table.
     */
    public static String getTableName() {
        return "class_FlowerDesGtSt";
    }

}
