/*
 * Backs a list of breed radio rows that runs in single-choice or multi-choice mode and can be
 * narrowed by a text filter. Selection state lives in each BreedObject's selected flag, and rows
 * are rebound from that flag after every change. In single mode, a tap on an unchecked row clears
 * the others, checks that row and reports the breed to the ChooseBreedView. In multi mode, taps
 * toggle rows and record ids and shown labels in two parallel lists, capped by selection_count.
 * The filter swaps the displayed list, while the full list stays in animalsFiltered.
 */
package com.it.livestoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.it.livestoc.HelperKt;
import com.it.livestoc.R;
import com.it.livestoc.model.BreedObject;
import com.it.livestoc.utils.SharedPrefKt;
import com.it.livestoc.views.ChooseBreedView;

import java.util.ArrayList;

public class ChooseBreedAdapter extends RecyclerView.Adapter<ChooseBreedAdapter.MyViewHolder> implements Filterable {
    Context context;
    ChooseBreedView view;
    /**
     * The list currently shown; after filtering it is the filtered subset, so bind positions index
     * into it, not into the full list.
     */
    private ArrayList<BreedObject> animals = new ArrayList<>();
    /**
     * Parallel lists that are only built in multi mode: each checked row adds its breed id to
     * selected_id and its label here, and each unchecked row removes them.
     */
    private ArrayList<String> selected_name = new ArrayList<>();
    private ArrayList<String> selected_id = new ArrayList<>();
    /**
     * Holds the full list from addingList; the filter always searches it, and an empty query makes
     * it the shown list again.
     */
    private ArrayList<BreedObject> animalsFiltered = new ArrayList<>();
    private int prevSelected = 0;
    private String breed_name = "";
    private String breed_decode_name = "";
    private boolean is_for_signle = true;
    private ChooseBreedAdapter chooseBreedAdapter;
    private int selection_count = 1000;
    private PreferredLocationAdapter.NewFilter mfilter = null;

    public ChooseBreedAdapter(Context context, ChooseBreedView view, boolean is_for_signle, int selection_coount) {
        this.context = context;
        this.view = view;
        this.is_for_signle = is_for_signle;
        this.selection_count = selection_coount;
        chooseBreedAdapter = this;
    }

    /**
     * Both fields get the same list reference, so until a filter runs the shown list and the full
     * list are one object.
     */
    public void addingList(ArrayList<BreedObject> animalList) {
        this.animals = animalList;
        this.animalsFiltered = animalList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.breed_list_item, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final BreedObject animalCategory = animals.get(position);

        breed_name = animalCategory.getBreed_name();
        holder.rb_breed.setText(breed_name);

        // Label choice: "en" and any other unlisted language show the English name, while "hi" and
        // "pa" show the Hindi or Punjabi name. If that name is empty, breed_name is shown instead;
        // for example, with language "pa" and an empty Punjabi name, the row shows breed_name.
        if (SharedPrefKt.getLanguage().equals("en")) {
            breed_decode_name = "";
            holder.rb_breed.setText(animalCategory.getBreed_name());
        } else if (SharedPrefKt.getLanguage().equals("hi")) {
            breed_decode_name = animalCategory.getBreed_name_hindi();
        } else if (SharedPrefKt.getLanguage().equals("pa")) {
            breed_decode_name = animalCategory.getBreed_name_punjabi();
        } else {
            breed_decode_name = "";
            holder.rb_breed.setText(animalCategory.getBreed_name());
        }

        if (!(HelperKt.isStringEmpty(breed_decode_name))) {
            holder.rb_breed.setText(breed_decode_name);
        } else {
            holder.rb_breed.setText(breed_name);
        }

        // The radio's checked state comes only from the model flag; without this, a recycled row
        // would keep the previous row's check.
        if (animalCategory.isSelected()) {
            holder.rb_breed.setChecked(true);
            prevSelected = position;

        } else {
            holder.rb_breed.setChecked(false);
        }
        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a checked row unchecks it only in multi mode; in single mode the tap is
                // ignored, so a single choice can be changed but not cleared.
                if (animalCategory.isSelected()) {
                    if (!(is_for_signle)) {
                        BreedObject old = animals.get(position);
                        old.setSelected(false);
                        animals.set(position, old);
                        chooseBreedAdapter.notifyDataSetChanged();

                        RadioButton rb = (RadioButton) v.findViewById(R.id.rb_breed);
                        // The recorded label is the text on screen, which may be Hindi or Punjabi,
                        // and the English name is used only when that text is empty; a removal
                        // must pass the same string to find a match.
                        String selectedItem = rb.getText().toString();
                        if (!(HelperKt.isStringEmpty(selectedItem))) {
                            setSelectedList(animals.get(position).getBreed_id(), selectedItem, false);
                        } else {
                            setSelectedList(animals.get(position).getBreed_id(), animals.get(position).getBreed_name(), false);
                        }

                    }
                } else {

                    if (is_for_signle) {

                        // Every row of the full list is unchecked, so a checked row hidden by the
                        // filter is cleared as well.
                        for (BreedObject old : animalsFiltered) {
                            old.setSelected(false);
                        }

                        BreedObject booleanValue = animals.get(position);
                        booleanValue.setSelected(true);
                        animals.set(position, booleanValue);
                        prevSelected = position;
                        chooseBreedAdapter.notifyDataSetChanged();

                        // Only single mode reports to the view; multi-mode picks are read back
                        // through getSelectedBreed and getSelectedBreedId.
                        view.selectedCategory(animalCategory);
                    } else {
                        // Limit check: with selection_count 3 and three ids already recorded, a
                        // fourth tapped row stays unchecked and nothing is added.
                        if (selected_id.size() < selection_count) {
                            BreedObject booleanValue = animals.get(position);
                            booleanValue.setSelected(true);
                            animals.set(position, booleanValue);
                            chooseBreedAdapter.notifyDataSetChanged();

                            RadioButton rb = (RadioButton) v.findViewById(R.id.rb_breed);
                            String selectedItem = rb.getText().toString();

                            if (!(HelperKt.isStringEmpty(selectedItem))) {
                                setSelectedList(animals.get(position).getBreed_id(), selectedItem, true);
                            } else {
                                setSelectedList(animals.get(position).getBreed_id(), animals.get(position).getBreed_name(), true);
                            }
                        }
                    }
                }
            }
        });
    }

    public void setPreviousIndex(int position) {
        this.prevSelected = position;
    }

    /**
     * Adds to or removes from both lists together; a removal drops the first equal entry from each
     * list, and an add does not check for duplicates.
     */
    public void setSelectedList(String item_id, String itemName, boolean isSelected) {
        if (isSelected) {
            selected_id.add(item_id);
            selected_name.add(itemName);

        } else {
            selected_id.remove(item_id);
            selected_name.remove(itemName);

        }
    }

    public ArrayList<String> getSelectedBreed() {
        return selected_name;
    }

    public ArrayList<String> getSelectedBreedId() {
        return selected_id;
    }

    @Override
    public int getItemCount() {
        return animals.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Matching is a case-insensitive substring test on the English breed_name, even
                // when rows show a localized label; for example, the query "sahi" keeps a breed
                // named "Sahiwal".
                String charString = charSequence.toString();
                ArrayList<BreedObject> result;
                if (charString.isEmpty()) {
                    result = animalsFiltered;
                } else {
                    ArrayList<BreedObject> filteredList = new ArrayList<>();
                    for (BreedObject row : animalsFiltered) {

                        // case-insensitive match on the breed name
                        if (row.getBreed_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list with the result; the filtered rows are the same
                // BreedObject instances, so their selection flags carry over.
                animals = (ArrayList<BreedObject>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public RadioButton rb_breed;
        public LinearLayout ll_parent;

        public MyViewHolder(View view) {
            super(view);
            rb_breed = (RadioButton) view.findViewById(R.id.rb_breed);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
