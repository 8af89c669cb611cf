package com.welvoto.app60369.structure;

import android.view.View;

/**
 * Told about taps on the rows of a MultiLevelListView.
 */
public interface OnItemClickListener {

    /** A row without children was tapped. */
    void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);

    /** A row with children was tapped; itemInfo already shows its new expand state. */
    void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);
}
