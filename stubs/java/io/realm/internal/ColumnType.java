// Stand-in for Realm Java 0.80's io.realm.internal.ColumnType (the column types the schema code uses).
package io.realm.internal;

public enum ColumnType {
    INTEGER, FLOAT, STRING, LINK_LIST
}
