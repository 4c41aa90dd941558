// Stand-in for TileView 1.x's DetailLevelPatternParser (com.qozix.tileview; served by no registry):
// turns a detail level's tile pattern plus a tile's row and column into the tile's asset path.
package com.qozix.tileview.detail;

public interface DetailLevelPatternParser {
    String parse(String pattern, int row, int column);
}
