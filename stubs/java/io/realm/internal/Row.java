// Stand-in for Realm Java 0.80's io.realm.internal.Row: the members the generated proxies call.
package io.realm.internal;

public interface Row {
    long getIndex();

    Table getTable();

    long getLong(long columnIndex);

    void setLong(long columnIndex, long value);

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    LinkView getLinkList(long columnIndex);
}
