package com.welvoto.app60369.structure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list of a tree's rows in which tapping a group row opens or closes it. It wraps a ListView
 * that shows the rows its MultiLevelListAdapter makes visible.
 */
public class MultiLevelListView extends FrameLayout {

    private final ListView listView;
    private MultiLevelListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean alwaysExpanded;
    private NestType nestType = NestType.SINGLE;

    public MultiLevelListView(Context context) {
        this(context, null);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClicked(view, position);
            }
        });
    }

    public MultiLevelListAdapter getAdapter() {
        return adapter;
    }

    /** Shows adapter's tree; null empties the list. */
    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter == null ? null : adapter.attach(this));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean isAlwaysExpanded() {
        return alwaysExpanded;
    }

    /** When true every group is shown open and taps do not close it. */
    public void setAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void setNestType(NestType nestType) {
        this.nestType = nestType;
    }

    /**
     * A group row is opened or closed first, then the listener hears of it with the new state; a
     * row without children is only reported.
     */
    private void onRowClicked(View view, int position) {
        MultiLevelListAdapter.Node node = adapter.getRow(position);
        if (node.isExpandable()) {
            if (!alwaysExpanded) {
                adapter.toggle(node, nestType);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onGroupItemClicked(this, view, node.object, node);
            }
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(this, view, node.object, node);
        }
    }
}
