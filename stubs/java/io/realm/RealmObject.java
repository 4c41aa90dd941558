// Stand-in for Realm Java 0.80's io.realm.RealmObject, in-memory: base of the stored model classes.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Realm realm;
    protected Row row;

    /**
     * This needs no write transaction, unlike Realm's removeFromRealm.
     */
    public void removeFromRealm() {
        realm.remove(this);
    }

    public boolean isValid() {
        return realm != null;
    }
}
