/*
 * Realm proxy for RealmLong whose accessors read and write the one "val" column of the object's
 * row after checking that its Realm is still valid. initTable creates the class_RealmLong table
 * with that column and stores the column's index in the static INDEX_VAL that the accessors use.
 * The static factories make a new managed object from a JSONObject, from a JSON stream or from an
 * unmanaged object, and each sets only "val".
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalvinia.eventapp.library.data.realm_models.RealmLong;

import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmLongRealmProxy extends RealmLong {

    private static long INDEX_VAL;

    @Override
    public long getVal() {
        realm.checkIfValid();
        return row.getLong(INDEX_VAL);
    }

    @Override
    public void setVal(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_VAL, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmLong")) {
            Table table = transaction.getTable("class_RealmLong");
            // RealmLong has no primary key, so rows are only ever appended.
            INDEX_VAL = table.addColumn(ColumnType.INTEGER, "val");
            return table;
        }
        return transaction.getTable("class_RealmLong");
    }

    public static RealmLong createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Without a primary key there is nothing to update, so a new object is always created.
        RealmLong obj = realm.createObject(RealmLong.class);
        // isNull is true for a missing key as well as for a JSON null, so in both cases the new
        // row keeps its default value.
        if (!json.isNull("val")) {
            obj.setVal(json.getLong("val"));
        }
        return obj;
    }

    public static RealmLong createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmLong obj = realm.createObject(RealmLong.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Other keys and a null "val" are skipped with skipValue, which keeps the reader in
            // step and leaves the default value.
            if (name.equals("val") && reader.peek() != JsonToken.NULL) {
                obj.setVal(reader.nextLong());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RealmLong copyOrUpdate(Realm realm, RealmLong object, boolean update, Map<RealmObject, RealmObject> cache) {
        // Objects already managed by this Realm are returned unchanged; others are copied, as
        // there is no key to find an existing row by.
        if (object.realm != null && object.realm.getId() == realm.getId()) {
            return object;
        }
        RealmLong realmObject = realm.createObject(RealmLong.class);
        // The cache maps the source object to its new copy, so a caller copying several objects
        // can reuse the copy.
        cache.put(object, realmObject);
        realmObject.setVal(object.getVal());
        return realmObject;
    }
}
