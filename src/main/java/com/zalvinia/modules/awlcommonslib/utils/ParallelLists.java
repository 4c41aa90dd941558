/*
 * Pairs two lists item by item so one list can be reordered by the values of the other. The
 * constructor zips the lists into one shared pair list, sortDescBySecond reorders it in place, and
 * the getters read each side out in the current order.
 */
package com.zalvinia.modules.awlcommonslib.utils;

import android.util.Pair;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ParallelLists<A, B extends Comparable> {
    private List<Pair<A, B>> mPairs = new ArrayList<Pair<A, B>>();

    public ParallelLists(List<A> list1, List<B> list2) {
        Iterator<A> i1 = list1.iterator();
        Iterator<B> i2 = list2.iterator();

        // Stops at the shorter list, so sizes 3 and 5 give 3 pairs.
        while (i1.hasNext() && i2.hasNext()) {
            mPairs.add(new Pair<A, B>( i1.next(), i2.next() ));
        }
    }

    public ParallelLists sortDescBySecond() {
        Collections.sort(mPairs, new Comparator<Pair<A, B>>() {
            @Override
            public int compare(Pair<A, B> lhs, Pair<A, B> rhs) {
                // Comparing rhs to lhs gives descending order, and equal values keep their input
                // order.
                return rhs.second.compareTo(lhs.second);
            }
        });
        return this;
    }

    public ArrayList<A> getFirstList() {
        // Copying the transformed view means later sorting does not change a list already
        // returned.
        return new ArrayList<A>( Collections2.transform(mPairs, new Function<Pair<A,B>, A>(){
            @Override
            public A apply(Pair<A, B> input) {
                return input.first;
            }
        }));
    }

    public ArrayList<B> getSecondList(){
        return new ArrayList<B>(Collections2.transform(mPairs, new Function<Pair<A,B>, B>(){
            @Override
            public B apply(Pair<A, B> input) {
                return input.second;
            }
        }));
    }
}
