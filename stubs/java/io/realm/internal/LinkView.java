// Stand-in for Realm Java 0.80's io.realm.internal.LinkView: the members the generated proxies call.
package io.realm.internal;

public interface LinkView {
    void add(long rowIndex);

    void clear();
}
