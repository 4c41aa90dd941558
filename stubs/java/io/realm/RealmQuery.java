// Stand-in for Realm Java 0.80's io.realm.RealmQuery, in-memory: equality filters over the stored objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<RealmObject> objects;
    private final List<String> fields = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Class<E> clazz, List<RealmObject> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    /**
     * The value is boxed as a Long, so an int or short field never matches here, unlike Realm,
     * which compares integer fields of any width.
     */
    public RealmQuery<E> equalTo(String fieldName, long value) {
        return equal(fieldName, value);
    }

    RealmQuery<E> equal(String fieldName, Object value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        try {
            for (RealmObject object : objects) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = Objects.equals(Realm.field(clazz, fields.get(i)).get(object), values.get(i));
                }
                if (match) {
                    results.add(clazz.cast(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
