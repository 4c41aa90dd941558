// Stand-in for Realm Java 0.80's io.realm.RealmMigration.
package io.realm;

public interface RealmMigration {
    long execute(Realm realm, long version);
}
