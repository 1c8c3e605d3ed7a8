/*
 * Wraps every adapter so the grid shows a header row, then the items padded to whole rows, then a
 * footer row. Position arithmetic maps each cell to an item index, a header or footer container,
 * or an invisible filler. Only item cells are enabled and recycled. Fillers copy a row's height so
 * rows line up. refreshItems scales the children by their distance from the centre when the screen
 * is round.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with a header row above the items and a footer row below them, each a full-width
 * PaddedGridFrameLayout in the first cell of its row.
 */
public class LauncherGridView extends GridView {

    /**
     * Each holder keeps the view and the container that shows it as a grid cell.
     */
    private ItemHolder header;
    private ItemHolder footer;
    private boolean isRound;
    /**
     * Kept because getNumColumns can still report AUTO_FIT (-1) before the grid's first layout.
     */
    private int requestedColumns;

    public LauncherGridView(Context context) {
        super(context);
    }

    public LauncherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        requestedColumns = numColumns;
    }

    public void setHeaderView(View view) {
        header = holderFor(view);
    }

    public void setFooterView(View view) {
        footer = holderFor(view);
    }

    private ItemHolder holderFor(View view) {
        ItemHolder holder = new ItemHolder();
        holder.view = view;
        holder.container = new PaddedGridFrameLayout(this, getContext());
        holder.container.addView(view);
        return holder;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Even a null adapter is wrapped, and then it counts as no items.
        super.setAdapter(new HeaderFooterAdapter(adapter));
    }

    public void setIsRound(boolean round) {
        isRound = round;
        // The new shape is applied to the visible children at once.
        refreshItems();
    }

    /** On a round screen the items shrink towards the top and bottom edge. */
    public void refreshItems() {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = 1f;
            if (isRound && centerY > 0) {
                // With height 400 the centre is 200. A child centred at 100 has distance 0.5 and
                // scale 0.875, and one at the edge has distance 1 and scale 0.5, which is the
                // floor. Before layout the height is 0 and every scale stays 1.
                float distance = Math.abs((child.getTop() + child.getBottom()) / 2f - centerY) / centerY;
                scale = Math.max(0.5f, 1f - distance * distance / 2);
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private int columns() {
        int columns = getNumColumns();
        if (columns <= 0)
            columns = requestedColumns;
        // Falls back to one column if neither count is known.
        return columns <= 0 ? 1 : columns;
    }

    private class HeaderFooterAdapter extends BaseAdapter {

        final ListAdapter adapter;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // The header fills a whole row of cells, one per column.
            return header == null ? 0 : columns();
        }

        private int itemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        /** the items and the empty cells that fill their last row */
        private int itemCells() {
            int columns = columns();
            // Seven items in 3 columns give (7+2)/3*3 = 9 cells, two of them fillers.
            return (itemCount() + columns - 1) / columns * columns;
        }

        private int itemIndex(int position) {
            int index = position - headerCells();
            // Header cells give a negative index, and fillers and footer cells give -1. With a
            // 3-cell header, position 1 gives -2 and position 3 gives item 0.
            return index < itemCount() ? index : -1;
        }

        @Override
        public int getCount() {
            // Header, 7 items and footer in 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCells() + (footer == null ? 0 : columns());
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index >= 0 ? adapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index >= 0 ? adapter.getItemId(index) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and filler cells are never enabled, so they cannot be tapped.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            return index >= 0 && adapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            if (index >= 0)
                return adapter.getItemViewType(index);
            // The first cell of the header or footer row is marked header-or-footer. All other
            // extra cells are IGNORE, so the grid never recycles them as item views.
            return holderAt(position) != null && position % columns() == 0
                    ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : ITEM_VIEW_TYPE_IGNORE;
        }

        private ItemHolder holderAt(int position) {
            int index = position - headerCells();
            // Negative means the header row. Past the item cells means the footer row. null means
            // an item cell or a filler in the last item row.
            if (index < 0)
                return header;
            return index >= itemCells() ? footer : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = itemIndex(position);
            if (index >= 0)
                return adapter.getView(index, convertView, parent);
            ItemHolder holder = holderAt(position);
            if (holder != null && position % columns() == 0)
                return holder.container;
            // GridView spaces its rows by their last cell, so the empty cells take the row's height
            View filler = new View(parent.getContext());
            filler.setVisibility(View.INVISIBLE);
            if (holder != null) {
                // A header or footer filler takes its container's measured height, which is 0
                // until the container has been measured.
                filler.setMinimumHeight(holder.container.getMeasuredHeight());
            } else {
                // A filler in the last item row measures the last item at the column width. This
                // only happens when there are items, since itemCells is 0 without them.
                View item = adapter.getView(itemCount() - 1, null, parent);
                item.measure(MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                filler.setMinimumHeight(item.getMeasuredHeight());
            }
            return filler;
        }
    }
}
