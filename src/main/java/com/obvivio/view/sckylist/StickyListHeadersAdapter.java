package com.obvivio.view.sckylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter class you need to implement for your data to work with
 * StickyListHeadersListView.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * @return The same values as {@link android.widget.Adapter#getView(int, View, ViewGroup)}.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get a header id that is related to the item at 'position'. Items with the same header id will appear 
     * under the same section header during rendering. 
     *
     *@param position The position in the list (like 'getView' when implementing an Adapter).
     *@return An id that all items under the same section header share. All items with the same 
     *        header id will be under the same section header. 
     */
    long getHeaderId(int position);
}
