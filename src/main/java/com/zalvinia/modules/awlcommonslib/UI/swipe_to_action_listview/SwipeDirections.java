/*
 * Supplies a fixed, ordered list of five integer direction codes to classes in this package.
 */
package com.zalvinia.modules.awlcommonslib.UI.swipe_to_action_listview;

import java.util.Arrays;
import java.util.List;

public class SwipeDirections {
    static List<Integer> getAllDirections() {
        // The list from Arrays.asList has a fixed size, so adding or removing items throws.
        return Arrays.asList(
                -2,
                2,
                0,
                -1,
                1
        );
    }
}
