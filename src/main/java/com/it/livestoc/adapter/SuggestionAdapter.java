package com.it.livestoc.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.it.livestoc.model.SearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion adapter that keeps its own list; count and items come from mlistData, not from
 * ArrayAdapter's storage.
 */
public class SuggestionAdapter extends ArrayAdapter<SearchData> implements Filterable {

    private List<SearchData> mlistData = new ArrayList<>();

    public SuggestionAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * Replaces the data in the backing collection.
     *
     * @param data a {@link List} of {@link SearchData} objects to add to the backing
     *             collection.
     */
    public void setData(List<SearchData> data) {

        // Copies the elements into the same list instance and does not notify. The dropdown
        // refreshes when the filter publishes.
        mlistData.clear();
        mlistData.addAll(data);
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Override
    public SearchData getItem(int position) {
        return mlistData.get(position);
    }

    public SearchData getObject(int position) {
        return mlistData.get(position);
    }

    /**
     * Returns a filter that can be used to constrain data with a filtering
     * pattern
     *
     * @return a filter used to constrain data
     */
    public Filter getFilter() {
        Filter filter = new Filter() {

            // No narrowing happens here: non-null text returns the whole list, so setData should
            // supply matches. Null text gives a count of 0.
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                if (constraint != null) {
                    results.values = mlistData;
                    results.count = mlistData.size();
                }


                return results;
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {

                // An empty result invalidates the adapter, which closes the dropdown.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }
}
