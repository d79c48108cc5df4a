/*
 * Backs the searchable lists. The adapter displays its own copy of the rows, while the filter
 * always searches the caller's full list and publishes the matches into that copy.
 */
package com.meldevia.android.supermanagement_fms;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/** Shows each row of text in a list item; its filter keeps the rows that contain the typed text, any case. */
public class PsAdapter extends ArrayAdapter<String> {

    private final ArrayList<String> rows;
    /**
     * The search runs over rows, not over the shown copy, so narrowing and then widening works:
     * "kandi" followed by "" shows every row again, in the original order. Empty text matches
     * every row.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            String typed = text.toString().toLowerCase();
            ArrayList<String> kept = new ArrayList<>();
            for (String row : rows) {
                if (row.toLowerCase().contains(typed)) {
                    kept.add(row);
                }
            }
            FilterResults results = new FilterResults();
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence text, FilterResults results) {
            clear();
            addAll((ArrayList<String>) results.values);
        }
    };

    public PsAdapter(Context context, ArrayList<String> rows) {
        // Because of this copy, clear() in publishResults never empties the caller's list.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(rows));
        this.rows = rows;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
