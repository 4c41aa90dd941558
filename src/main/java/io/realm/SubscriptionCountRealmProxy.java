/*
 * Maps SubscriptionCount objects onto rows of the "class_SubscriptionCount" table: a string
 * primary key "entity" plus two link lists, "ids" and "counts", pointing at rows of the RealmLong
 * table. initTable builds the table and validateTable checks an existing one; validateTable also
 * caches the column indexes that every getter and setter reads, so it must run before any object
 * is accessed. The JSON and copy paths create rows or, when updating, find an existing row by
 * "entity". They then fill both link lists by delegating each element to RealmLongRealmProxy. A
 * shared cache keeps each source object mapped to exactly one managed row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalvinia.eventapp.library.data.realm_models.RealmLong;
import com.zalvinia.eventapp.library.data.realm_models.SubscriptionCount;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionCountRealmProxy extends SubscriptionCount {

    /**
     * Column positions in the backing table. They stay 0 until validateTable assigns them from the
     * real schema, and every accessor reads them.
     */
    private static long INDEX_ENTITY;
    private static long INDEX_IDS;
    private static long INDEX_COUNTS;

    /**
     * Field names in schema order; validateTable resolves each one to a column index and fails if
     * any is absent.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("entity");
        fieldNames.add("ids");
        fieldNames.add("counts");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-index map filled by validateTable; it is null until then.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getEntity() {
        // Throws if the owning Realm is closed or used from the wrong thread, before the row is
        // touched.
        realm.checkIfValid();
        return row.getString(INDEX_ENTITY);
    }

    @Override
    public void setEntity(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ENTITY, value);
    }

    @Override
    public RealmList<RealmLong> getIds() {
        // Builds a new live wrapper around the row's link list on each call, so changes made
        // through it go straight to the database.
        return new RealmList<RealmLong>(RealmLong.class, row.getLinkList(INDEX_IDS), realm);
    }

    @Override
    public void setIds(RealmList<RealmLong> value) {
        // Replaces the whole list: it is cleared first, so passing null leaves it empty rather
        // than unchanged.
        LinkView links = row.getLinkList(INDEX_IDS);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            // Only the row index is stored, so each element must already be a managed object with
            // a row in the RealmLong table.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmLong> getCounts() {
        return new RealmList<RealmLong>(RealmLong.class, row.getLinkList(INDEX_COUNTS), realm);
    }

    @Override
    public void setCounts(RealmList<RealmLong> value) {
        // Same replace-all rule as setIds: clear, then link each element by its row index; null
        // yields an empty list.
        LinkView links = row.getLinkList(INDEX_COUNTS);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // An existing table is returned as is, with no column checks; validateTable is what
        // verifies its shape.
        if(!transaction.hasTable("class_SubscriptionCount")) {
            Table table = transaction.getTable("class_SubscriptionCount");
            table.addColumn(ColumnType.STRING, "entity");
            // The RealmLong table must exist before a link column can target it, so it is created
            // on demand.
            if (!transaction.hasTable("class_RealmLong")) {
                RealmLongRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "ids", transaction.getTable("class_RealmLong"));
            if (!transaction.hasTable("class_RealmLong")) {
                RealmLongRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "counts", transaction.getTable("class_RealmLong"));
            // "entity" is both indexed and the primary key, which lets findFirstString locate rows
            // for the update paths.
            table.setIndex(table.getColumnIndex("entity"));
            table.setPrimaryKey("entity");
            return table;
        }
        return transaction.getTable("class_SubscriptionCount");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SubscriptionCount")) {
            throw new RealmMigrationNeededException("The SubscriptionCount class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_SubscriptionCount");
        // Exactly three columns are required; an extra or missing column fails here before any
        // names are compared.
        if (table.getColumnCount() != 3) {
            throw new IllegalStateException("Column count does not match");
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Builds a name-to-type map of the three columns so the checks below do not depend on
        // column order.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        if (!columnTypes.containsKey("entity")) {
            throw new IllegalStateException("Missing column 'entity'");
        }
        if (columnTypes.get("entity") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'entity'");
        }
        // The primary key must be the "entity" column itself, and the next check requires it to be
        // indexed as well.
        if (table.getPrimaryKey() != table.getColumnIndex("entity")) {
            throw new IllegalStateException("Primary key not defined for field 'entity'");
        }
        if (!table.hasIndex(table.getColumnIndex("entity"))) {
            throw new IllegalStateException("Index not defined for field 'entity'");
        }
        if (!columnTypes.containsKey("ids")) {
            throw new IllegalStateException("Missing column 'ids'");
        }
        if (columnTypes.get("ids") != ColumnType.LINK_LIST) {
            throw new IllegalStateException("Invalid type 'RealmLong' for column 'ids'");
        }
        if (!transaction.hasTable("class_RealmLong")) {
            throw new IllegalStateException("Missing table 'class_RealmLong' for column 'ids'");
        }
        if (!columnTypes.containsKey("counts")) {
            throw new IllegalStateException("Missing column 'counts'");
        }
        if (columnTypes.get("counts") != ColumnType.LINK_LIST) {
            throw new IllegalStateException("Invalid type 'RealmLong' for column 'counts'");
        }
        if (!transaction.hasTable("class_RealmLong")) {
            throw new IllegalStateException("Missing table 'class_RealmLong' for column 'counts'");
        }

        // Resolves the real position of each field name, which may differ from declaration order,
        // and publishes them for getColumnIndices and the accessors.
        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException("Field '" + fieldName + "' not found for type SubscriptionCount");
            }
            columnIndices.put(fieldName, index);
        }
        INDEX_ENTITY = table.getColumnIndex("entity");
        INDEX_IDS = table.getColumnIndex("ids");
        INDEX_COUNTS = table.getColumnIndex("counts");
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns null if validateTable has not yet run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    public static SubscriptionCount createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final SubscriptionCount obj;
        // Lookup by primary key happens only when updating and "entity" is present; a missing or
        // null "entity" always creates a new row.
        if (update) {
            Table table = realm.getTable(SubscriptionCount.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (json.isNull("entity")) {
                obj = realm.createObject(SubscriptionCount.class);
            } else {
                // For example, with update true and {"entity":"events"}, an existing "events" row
                // is wrapped in a new proxy instead of creating a duplicate.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("entity"));
                if (rowIndex != -1L) {
                    obj = new SubscriptionCountRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getRow(rowIndex);
                } else {
                    obj = realm.createObject(SubscriptionCount.class);
                }
            }
        } else {
            obj = realm.createObject(SubscriptionCount.class);
        }
        // Missing or null keys leave the field untouched, because isNull is true for both.
        if (!json.isNull("entity")) {
            obj.setEntity(json.getString("entity"));
        }
        if (!json.isNull("ids")) {
            // A present array replaces the list: it is cleared, then refilled in array order. For
            // example, "ids":[{..},{..}] leaves exactly two links, each built by the RealmLong
            // JSON path with the same update flag.
            obj.getIds().clear();
            // getJSONArray and getJSONObject throw JSONException if the value is not an array of
            // objects.
            JSONArray array = json.getJSONArray("ids");
            for (int i = 0; i < array.length(); i++) {
                RealmLong item = RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getIds().add(item);
            }
        }
        if (!json.isNull("counts")) {
            obj.getCounts().clear();
            JSONArray array = json.getJSONArray("counts");
            for (int i = 0; i < array.length(); i++) {
                RealmLong item = RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getCounts().add(item);
            }
        }
        return obj;
    }

    public static SubscriptionCount createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Always creates a new row with no primary-key lookup, so the lists start empty and items
        // are only appended.
        SubscriptionCount obj = realm.createObject(SubscriptionCount.class);
        // The reader must be positioned at the start of an object; the whole object is consumed
        // through its closing brace.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("entity")) {
                // A null value is skipped, leaving that field at its default.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setEntity(reader.nextString());
                }
            } else if (name.equals("ids")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element is read in full by the RealmLong stream reader before the
                        // next one is examined.
                        RealmLong item = RealmLongRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getIds().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("counts")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmLong item = RealmLongRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getCounts().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are skipped, so extra JSON properties are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static SubscriptionCount copyOrUpdate(Realm realm, SubscriptionCount object, boolean update, Map<RealmObject, RealmObject> cache) {
        // Objects already managed by this Realm are returned unchanged
        if (object.realm != null && object.realm.getId() == realm.getId()) {
            return object;
        }
        // Falls back to copy when updating is not requested or no row holds this object's "entity"
        // value.
        SubscriptionCount realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(SubscriptionCount.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstString(pkColumnIndex, object.getEntity());
            if (rowIndex != -1L) {
                realmObject = new SubscriptionCountRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getRow(rowIndex);
                // The source is cached before its lists are updated, so any later reference to the
                // same source resolves to this row.
                cache.put(object, realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static SubscriptionCount copy(Realm realm, SubscriptionCount newObject, boolean update, Map<RealmObject, RealmObject> cache) {
        // Creates the row with the source's "entity" as primary key, then caches it before copying
        // the lists.
        SubscriptionCount realmObject = realm.createObject(SubscriptionCount.class, newObject.getEntity());
        cache.put(newObject, realmObject);
        // A null "entity" is written as an empty string.
        realmObject.setEntity(newObject.getEntity() != null ? newObject.getEntity() : "");
        RealmList<RealmLong> idsList = newObject.getIds();
        if (idsList != null) {
            RealmList<RealmLong> idsRealmList = realmObject.getIds();
            for (int i = 0; i < idsList.size(); i++) {
                RealmLong idsItem = idsList.get(i);
                // A source item already copied in this pass reuses its managed row, so shared
                // items are not duplicated.
                RealmLong cacheids = (RealmLong) cache.get(idsItem);
                if (cacheids != null) {
                    idsRealmList.add(cacheids);
                } else {
                    // An uncached item is copied or updated with the caller's update flag, and
                    // that call records it in the cache.
                    idsRealmList.add(RealmLongRealmProxy.copyOrUpdate(realm, idsList.get(i), update, cache));
                }
            }
        }
        RealmList<RealmLong> countsList = newObject.getCounts();
        if (countsList != null) {
            RealmList<RealmLong> countsRealmList = realmObject.getCounts();
            for (int i = 0; i < countsList.size(); i++) {
                RealmLong countsItem = countsList.get(i);
                RealmLong cachecounts = (RealmLong) cache.get(countsItem);
                if (cachecounts != null) {
                    countsRealmList.add(cachecounts);
                } else {
                    countsRealmList.add(RealmLongRealmProxy.copyOrUpdate(realm, countsList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    static SubscriptionCount update(Realm realm, SubscriptionCount realmObject, SubscriptionCount newObject, Map<RealmObject, RealmObject> cache) {
        // Only the lists are rewritten; "entity" is left alone because it is the key that matched
        // this row.
        RealmList<RealmLong> idsList = newObject.getIds();
        RealmList<RealmLong> idsRealmList = realmObject.getIds();
        // Lists are cleared even when the source list is null, so a null source list ends up as an
        // empty list.
        idsRealmList.clear();
        if (idsList != null) {
            for (int i = 0; i < idsList.size(); i++) {
                RealmLong idsItem = idsList.get(i);
                RealmLong cacheids = (RealmLong) cache.get(idsItem);
                if (cacheids != null) {
                    idsRealmList.add(cacheids);
                } else {
                    // Nested items always go through the update path (true), whatever the
                    // top-level call asked for.
                    idsRealmList.add(RealmLongRealmProxy.copyOrUpdate(realm, idsList.get(i), true, cache));
                }
            }
        }
        RealmList<RealmLong> countsList = newObject.getCounts();
        RealmList<RealmLong> countsRealmList = realmObject.getCounts();
        countsRealmList.clear();
        if (countsList != null) {
            for (int i = 0; i < countsList.size(); i++) {
                RealmLong countsItem = countsList.get(i);
                RealmLong cachecounts = (RealmLong) cache.get(countsItem);
                if (cachecounts != null) {
                    countsRealmList.add(cachecounts);
                } else {
                    // Same rule as for ids: cached rows are reused and other items are copied or
                    // updated with update true.
                    countsRealmList.add(RealmLongRealmProxy.copyOrUpdate(realm, countsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints a fixed marker instead of touching its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SubscriptionCount = [");
        stringBuilder.append("{entity:");
        stringBuilder.append(getEntity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ids:");
        // Lists show only their size. For example, an object with two ids and no counts prints
        // "SubscriptionCount =
        // [{entity:events},{ids:RealmList<RealmLong>[2]},{counts:RealmList<RealmLong>[0]}]".
        stringBuilder.append("RealmList<RealmLong>[").append(getIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{counts:");
        stringBuilder.append("RealmList<RealmLong>[").append(getCounts().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity comes from the row's location (Realm file path, table, row index), not from
        // field values, matching equals.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. For example, row 5 gives 5 ^ 0 = 5, which is
        // then added to 31 times the running result.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact proxy class is required, so a plain unmanaged SubscriptionCount never equals a
        // managed one.
        if (o == null || getClass() != o.getClass()) return false;

        SubscriptionCountRealmProxy aSubscriptionCount = (SubscriptionCountRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSubscriptionCount.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSubscriptionCount.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal only when they point at the same row of the same table in the same
        // Realm file.
        if (row.getIndex() != aSubscriptionCount.row.getIndex()) return false;

        return true;
    }

}
