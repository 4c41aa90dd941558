// Stand-in for Realm Java 0.80's io.realm.RealmResults, in-memory: the stored objects a query matched, as a list.
package io.realm;

import java.util.ArrayList;

/**
 * Adding works here, while Realm's RealmResults rejects add with UnsupportedOperationException.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
