/*
 * Persistable holder for one long value, created empty or with its value and changed only through
 * setVal.
 */
package com.zalvinia.eventapp.library.data.realm_models;

import io.realm.RealmObject;

/**
 * wraps a long so it can be held in a RealmList
 */
public class RealmLong extends RealmObject {

    private long val;

    /**
     * Realm needs a public no-argument constructor to build instances itself.
     */
    public RealmLong() {
    }

    /**
     * Lets Jackson read a plain JSON number into a RealmLong.
     */
    public RealmLong(long val) {
        this.val = val;
    }

    public long getVal() {
        return val;
    }

    public void setVal(long val) {
        this.val = val;
    }
}
