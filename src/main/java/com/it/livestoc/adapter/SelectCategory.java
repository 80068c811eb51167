/*
 * Backs a single-choice list of animal category rows, each showing a localized name, a logo and a
 * radio button. The checked row is the one whose model flag is set, and prevSelected points at it
 * so a tap can clear it without scanning the list. Every tap, on a checked row or an unchecked
 * one, is passed to the CategorySelectView.
 */
package com.it.livestoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.it.livestoc.HelperKt;
import com.it.livestoc.R;
import com.it.livestoc.model.AnimalCategoryListObject;
import com.it.livestoc.utils.SharedPrefKt;
import com.it.livestoc.views.CategorySelectView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectCategory extends RecyclerView.Adapter<SelectCategory.MyViewHolder> {
    Context context;
    CategorySelectView view;
    private ArrayList<AnimalCategoryListObject> animals = new ArrayList<>();
    /**
     * Index of the row treated as currently checked; onBindViewHolder sets it whenever it binds a
     * checked row, and setPreviousIndex lets the caller seed it.
     */
    private int prevSelected = 0;
    private String category_name = "";
    private String category_decode_name = "";
    /**
     * When this equals HelperKt's ADD_BULL value, each label gets the bull string appended after a
     * space.
     */
    private String purpose = "";

    public SelectCategory(Context context, CategorySelectView view, String purpose) {
        this.context = context;
        this.view = view;
        this.purpose = purpose;
    }

    public void addingList(ArrayList<AnimalCategoryListObject> animalList) {
        this.animals = animalList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final AnimalCategoryListObject animalCategory = animals.get(position);

        category_name = animalCategory.getCategory();

        // Same fallback as the breed list: "en" or any unlisted language shows the English
        // category, otherwise the Hindi or Punjabi name is shown unless it is empty.
        if (SharedPrefKt.getLanguage().equals("en")) {
            category_decode_name = "";
            holder.rb_breed.setText(animalCategory.getCategory());
        } else if (SharedPrefKt.getLanguage().equals("hi")) {
            category_decode_name = animalCategory.getCategory_hindi();
        } else if (SharedPrefKt.getLanguage().equals("pa")) {
            category_decode_name = animalCategory.getCategory_punjabi();
        } else {
            category_decode_name = "";
            holder.rb_breed.setText(animalCategory.getCategory());
        }

        if (!(HelperKt.isStringEmpty(category_decode_name))) {
            holder.rb_breed.setText(category_decode_name);
        } else {
            holder.rb_breed.setText(animalCategory.getCategory());
        }

        if (!HelperKt.isStringEmpty(purpose)) {

            if (purpose.equals(HelperKt.getADD_BULL())) {
                holder.rb_breed.append(" " + context.getString(R.string.bull));
            }
        }

        if (animalCategory.isSelected()) {
            holder.rb_breed.setChecked(true);
            prevSelected = position;

        } else {
            holder.rb_breed.setChecked(false);
        }

        // The logo is center-cropped to at most 200 by 200 pixels, and onlyScaleDown keeps smaller
        // images from being enlarged.
        Picasso.get().load(animalCategory.getLogo()).centerCrop().resize(200, 200).onlyScaleDown().placeholder(R.drawable.no_image).into(holder.category_icon);

        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switch: clear the row at prevSelected, check this one, then rebind all rows;
                // when the newly checked row is rebound, prevSelected moves to it. For example,
                // with row 2 checked and row 5 tapped, row 2 is cleared, row 5 is set, and
                // rebinding row 5 makes prevSelected 5.
                if (!animalCategory.isSelected()) {

                    AnimalCategoryListObject old = animals.get(prevSelected);
                    old.setSelected(false);

                    AnimalCategoryListObject booleanValue = animals.get(position);
                    booleanValue.setSelected(true);
                    animals.set(prevSelected, old);
                    animals.set(position, booleanValue);
                    notifyDataSetChanged();
                }
                // Called even when the tapped row was already checked, so the view is also
                // notified on repeat taps.
                view.categorySelected(animalCategory);
            }
        });
    }

    @Override
    public int getItemCount() {
        return animals.size();
    }

    public void setPreviousIndex(int position) {
        this.prevSelected = position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public RadioButton rb_breed;
        public ImageView category_icon;
        public LinearLayout ll_parent;

        public MyViewHolder(View view) {
            super(view);
            rb_breed = (RadioButton) view.findViewById(R.id.rb_breed);
            category_icon = (ImageView) view.findViewById(R.id.category_icon);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
