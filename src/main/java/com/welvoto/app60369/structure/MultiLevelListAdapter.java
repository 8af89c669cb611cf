package com.welvoto.app60369.structure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a tree to a MultiLevelListView. Subclasses say what the children of an object are,
 * whether it has any, and how its row looks; this class keeps the tree and hands the ListView the
 * rows that are currently visible, in order: each row followed by the rows of its children when it
 * is expanded.
 */
public abstract class MultiLevelListAdapter {

    private final List<Node> roots = new ArrayList<>();
    private final List<Node> rows = new ArrayList<>();
    private final RowAdapter rowAdapter = new RowAdapter();
    private MultiLevelListView view;

    /** The children of object, in display order. */
    public abstract List<?> getSubObjects(Object object);

    /** Whether object has children, so that its row opens and closes. */
    public abstract boolean isExpandable(Object object);

    /** The row view for object; convertView is a recycled row or null. */
    public abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /** Replaces the whole tree with these top-level objects, all closed. */
    public void setDataItems(List<?> dataItems) {
        roots.clear();
        roots.addAll(createNodes(null, dataItems));
        refresh();
    }

    /** Connects this adapter to view and returns what its ListView shows. */
    ListAdapter attach(MultiLevelListView view) {
        this.view = view;
        refresh();
        return rowAdapter;
    }

    Node getRow(int position) {
        return rows.get(position);
    }

    /** Opens a closed group or closes an open one; SINGLE first closes the group's siblings. */
    void toggle(Node node, NestType nestType) {
        if (node.expanded) {
            collapse(node);
        } else {
            if (nestType == NestType.SINGLE) {
                for (Node sibling : node.parent == null ? roots : node.parent.children) {
                    collapse(sibling);
                }
            }
            node.expanded = true;
        }
        refresh();
    }

    /** Rebuilds the visible rows from the tree and tells the ListView. */
    void refresh() {
        rows.clear();
        addRows(roots, view != null && view.isAlwaysExpanded());
        rowAdapter.notifyDataSetChanged();
    }

    private void addRows(List<Node> nodes, boolean alwaysExpanded) {
        for (Node node : nodes) {
            rows.add(node);
            if (alwaysExpanded && node.expandable) {
                node.expanded = true;
            }
            if (node.expanded) {
                addRows(childrenOf(node), alwaysExpanded);
            }
        }
    }

    /** Children are asked for once, when the group first opens, and kept for later openings. */
    private List<Node> childrenOf(Node node) {
        if (node.children == null) {
            node.children = createNodes(node, getSubObjects(node.object));
        }
        return node.children;
    }

    private List<Node> createNodes(Node parent, List<?> objects) {
        List<Node> nodes = new ArrayList<>();
        int level = parent == null ? 0 : parent.level + 1;
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            nodes.add(new Node(object, parent, level, i, isExpandable(object)));
        }
        return nodes;
    }

    /** Closing a group also closes every group below it. */
    private void collapse(Node node) {
        node.expanded = false;
        if (node.children != null) {
            for (Node child : node.children) {
                collapse(child);
            }
        }
    }

    /** One object of the tree with its place in it. */
    static class Node implements ItemInfo {
        final Object object;
        final Node parent;
        final int level;
        final int idxInLevel;
        final boolean expandable;
        boolean expanded;
        List<Node> children;

        Node(Object object, Node parent, int level, int idxInLevel, boolean expandable) {
            this.object = object;
            this.parent = parent;
            this.level = level;
            this.idxInLevel = idxInLevel;
            this.expandable = expandable;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public int getIdxInLevel() {
            return idxInLevel;
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public boolean isExpandable() {
            return expandable;
        }
    }

    /** The visible rows as a ListView adapter. */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position).object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Node node = rows.get(position);
            return getViewForObject(node.object, convertView, node);
        }
    }
}
