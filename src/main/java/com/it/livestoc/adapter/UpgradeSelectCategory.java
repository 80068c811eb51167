/*
 * Shows animal categories as checkable rows and lets the user tick at most two, each with a chosen
 * breed. addingList supplies the list, and onBindViewHolder fills each row in the current language
 * and wires its clicks. Each row click flips the item's selected flag, redraws every row and calls
 * setSelected to rebuild the selection lists from those flags. The breed link sends the row's
 * position to chooseBreed, and setSelectedBreed later writes the chosen breed into the item at
 * that position.
 */
package com.it.livestoc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.it.livestoc.R;
import com.it.livestoc.model.AnimalCategoryListObject;
import com.it.livestoc.utils.SharedPrefKt;
import com.it.livestoc.views.CategorySelectView;
import com.it.livestoc.views.UpgradeUserView;

import java.util.ArrayList;

import static com.it.livestoc.HelperKt.isStringEmpty;

public class UpgradeSelectCategory extends RecyclerView.Adapter<UpgradeSelectCategory.MyViewHolder> {
    Context context;
    CategorySelectView mView;
    private UpgradeUserView mUpgradeView;
    /**
     * Replaced wholesale by addingList; rows index into it by adapter position, and the item
     * objects are changed in place.
     */
    private ArrayList<AnimalCategoryListObject> animals = new ArrayList<>();
    /**
     * Set to the position of the last selected row that was bound, or by setPreviousIndex.
     */
    private int prevSelected = 0;

    private String category_name = "", category_decode_name = "";


    /**
     * Rebuilt from the items' selected flags by setSelected. The two-item cap in the row click
     * reads its size, so the cap sees the state left by the previous click.
     */
    private ArrayList<AnimalCategoryListObject> selected = new ArrayList<>();
    private ArrayList<String> selected_id = new ArrayList<>();
    private ArrayList<String> selected_name = new ArrayList<>();


    public UpgradeSelectCategory(Context context, CategorySelectView mView, UpgradeUserView mUpgradeView) {
        this.context = context;
        this.mView = mView;
        this.mUpgradeView = mUpgradeView;
    }

    /**
     * Takes the caller's list as it is and redraws every row; the selection lists are not
     * recomputed until setSelected next runs.
     */
    public void addingList(ArrayList<AnimalCategoryListObject> animals) {
        this.animals = animals;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, parent, false);
        return new MyViewHolder(itemRow);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        AnimalCategoryListObject animalCategory = animals.get(position);

        category_name = animalCategory.getCategory();

        // With language "hi" the Hindi name is used if it is non-empty. "en" and any other
        // language fall back to the English category, and so does a Hindi setting whose Hindi name
        // is empty.
        if (SharedPrefKt.getLanguage().equals("en")) {
            category_decode_name = "";
            holder.tv_name.setText(animalCategory.getCategory());
        } else if (SharedPrefKt.getLanguage().equals("hi")) {
            category_decode_name = animalCategory.getCategory_hindi();
        } else {
            category_decode_name = "";
            holder.tv_name.setText(animalCategory.getCategory());
        }

        // Keep this row's translated name; the field is overwritten by later binds
        final String decodeName = category_decode_name;

        if (!isStringEmpty(category_decode_name)) {

            holder.tv_name.setText(category_decode_name);
        } else {
            holder.tv_name.setText(animalCategory.getCategory());
        }

        // The checkbox and breed label follow the item's own flag, so a recycled row is always
        // reset; a selected row without a breed name shows the choose-breed prompt.
        if (animalCategory.isSelected()) {
            holder.chk_box.setChecked(true);
            prevSelected = position;
            if (!isStringEmpty(animalCategory.getBreeds_name()))
                holder.breeds_name.setText(animalCategory.getBreeds_name());
            else
                holder.breeds_name.setText(context.getString(R.string.please_choose_breed));
        } else {
            holder.chk_box.setChecked(false);
            holder.breeds_name.setText(context.getString(R.string.please_choose_breed));
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselecting also clears the breed, so a category that is ticked again needs its
                // breed chosen again.
                if (animalCategory.isSelected()) {
                    AnimalCategoryListObject nn = animals.get(position);
                    nn.setSelected(false);
                    nn.setBreeds_id("");
                    nn.setBreeds_name("");
                    animals.set(position, nn);
                    notifyDataSetChanged();
                } else if (selected.size() < 2) {
                    // At most two categories can be selected
                    AnimalCategoryListObject nn = animals.get(position);
                    nn.setSelected(true);
                    animals.set(position, nn);
                    notifyDataSetChanged();
                }

                // Runs after both branches, including a refused third selection, so selected
                // matches the flags after every click.
                setSelected();

            }
        });


        holder.tv_choose_breed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animalCategory.isSelected()) {
                    // Passes the row position so the caller can hand it back to setSelectedBreed;
                    // the Hindi name captured for this row is sent when it is present.
                    if (!isStringEmpty(decodeName)) {
                        mUpgradeView.chooseBreed(position, animalCategory.getCategory_id(), decodeName, animalCategory.getLogo());
                    } else {
                        mUpgradeView.chooseBreed(position, animalCategory.getCategory_id(), animalCategory.getCategory(), animalCategory.getLogo());
                    }
                } else
                    mView.showError(context.getString(R.string.please_select_category_first));
            }
        });
    }

    @Override
    public int getItemCount() {
        return animals.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView tv_name, tv_choose_breed;
        public LinearLayout ll_item;
        public CheckBox chk_box;
        public TextView breeds_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_choose_breed = itemView.findViewById(R.id.tv_choose_breed);
            tv_name = itemView.findViewById(R.id.tv_name);
            breeds_name = itemView.findViewById(R.id.breeds_name);
            ll_item = itemView.findViewById(R.id.ll_item);
            chk_box = itemView.findViewById(R.id.chk_box);
        }

        @Override
        public void onClick(View v) {


        }
    }


    public void setPreviousIndex(int prev) {
        prevSelected = prev;
    }

    /**
     * Walks all items in order and refills the three parallel lists from the selected flags,
     * picking each name by the same language rule as onBindViewHolder.
     */
    public void setSelected() {

        selected.clear();
        selected_id.clear();
        selected_name.clear();

        for (int i = 0; i < animals.size(); i++) {
            if (animals.get(i).isSelected()) {
                selected.add(animals.get(i));
                selected_id.add(animals.get(i).getCategory_id());
                category_name = animals.get(i).getCategory();
                String decode_name = "";
                if (SharedPrefKt.getLanguage().equals("en")) {
                    decode_name = "";
                } else if (SharedPrefKt.getLanguage().equals("hi")) {
                    decode_name = animals.get(i).getCategory_hindi();
                }

                if (!isStringEmpty(decode_name)) {

                    selected_name.add(decode_name);
                } else {
                    selected_name.add(category_name);
                }
            }
        }

    }

    /**
     * Returns the adapter's own list, which the next setSelected call clears and refills.
     */
    public ArrayList<AnimalCategoryListObject> getSelectedItem() {
        return selected;
    }


    public void setSelectedBreed(int pos, String breed_name, String breed_id) {


        // Out-of-range positions are ignored; an empty breed name or id leaves the stored value
        // unchanged.
        if (pos >= 0 && pos < animals.size()) {
            AnimalCategoryListObject animalCategory = this.animals.get(pos);

            if (!isStringEmpty(breed_name))
                animalCategory.setBreeds_name(breed_name);

            if (!isStringEmpty(breed_id))
                animalCategory.setBreeds_id(breed_id);

            this.animals.set(pos, animalCategory);

            this.notifyDataSetChanged();
        }
    }
}
