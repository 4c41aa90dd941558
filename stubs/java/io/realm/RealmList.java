// Stand-in for Realm Java 0.80's io.realm.RealmList, in-memory: a plain list of model objects.
package io.realm;

import io.realm.internal.LinkView;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }

    // Used by generated proxies only; the stand-in keeps plain objects and never makes proxies.
    RealmList(Class<E> clazz, LinkView links, Realm realm) {
        // Realm wraps the given LinkView in a managed list; this stub always throws instead.
        throw new UnsupportedOperationException("Rows are not kept by the in-memory Realm stand-in");
    }
}
