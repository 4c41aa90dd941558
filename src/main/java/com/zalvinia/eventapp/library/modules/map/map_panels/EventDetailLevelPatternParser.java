/*
 * Builds one tile's path from a pattern by inserting the tile's column and row numbers.
 */
package com.zalvinia.eventapp.library.modules.map.map_panels;

import com.qozix.tileview.detail.DetailLevelPatternParser;

/**
 * Fills in the %col% and %row% placeholders of the tile path patterns.
 */
public class EventDetailLevelPatternParser implements DetailLevelPatternParser {

    @Override
    public String parse(String pattern, int row, int column) {
        // Example: "t/%col%_%row%.png" with row 3 and column 5 gives "t/5_3.png". Every occurrence
        // is replaced.
        return pattern.replace("%col%", String.valueOf(column)).replace("%row%", String.valueOf(row));
    }
}
