package com.welvoto.app60369.structure;

/**
 * Where a row sits in the tree: its depth, its position among its siblings and its expand state.
 */
public interface ItemInfo {

    /** Depth of the row; top-level rows are 0. */
    int getLevel();

    /** Position of the row among the children of its parent. */
    int getIdxInLevel();

    /** Whether the children of the row are shown. */
    boolean isExpanded();

    /** Whether the row has children. */
    boolean isExpandable();
}
