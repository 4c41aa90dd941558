/*
 * Compares every static int in the two committed R classes with the id the packaged resource table
 * gives for the same type and name, collecting every mismatch. A stale inlined constant would
 * point code at the wrong resource without raising any error. Listing all mismatched names at once
 * shows every drifted entry in a single run.
 */
package com.zalvinia.eventapp.gampel;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The committed R constants are inlined by javac: aapt's table must hold the same values. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void committedRClassesMatchThePackagedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int found = 0;
        for (Class<?> r : new Class<?>[]{com.zalvinia.eventapp.library.R.class, com.zalvinia.eventapp.airbuddy_apps_library.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    // Skips int arrays, such as styleable groups, and non-static fields.
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    // Looks the name up in the app's package; 0 means no such resource, and that
                    // entry is skipped rather than reported.
                    int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.zalvinia.eventapp.gampel");
                    if (id != 0) {
                        found++;
                        try {
                            if (id != f.getInt(null)) {
                                wrong.add(type.getSimpleName() + "/" + f.getName());
                            }
                        } catch (IllegalAccessException e) {
                            throw new AssertionError(e);
                        }
                    }
                }
            }
        }
        // Requiring more than 100 matches guards against lookups that return 0 for everything,
        // which would otherwise pass with an empty mismatch list.
        assertTrue("resources found: " + found, found > 100);
        assertEquals(new ArrayList<String>(), wrong);
    }
}
