/*
 * Shows the animal categories as a two-column grid and, when one is picked, opens ChooseBreed with
 * that category and the caller's intent settings. onCreate reads the purpose and other flags from
 * the launching intent, builds the views and adapter, then narrows the shared animalCategoryList
 * to the category ids allowed for that purpose. If the list is empty after filtering, the
 * presenter is asked to fetch one, and it replies through settingCategory. The presenter also
 * drives the shimmer placeholder through showShimmer and hideShimmer. The view is attached to the
 * presenter in onCreate and detached in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.it.livestoc.ADD_BULL
import com.it.livestoc.AI_REQUEST
import com.it.livestoc.PET_VACCINATION_PACK
import com.it.livestoc.PresenterImp.CategorySelectPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.SelectCategory
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.presenter.CategorySelectPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.animalCategoryList
import com.it.livestoc.utils.language
import com.it.livestoc.views.CategorySelectView

class ChooseCategory : BaseActivity(), CategorySelectView, View.OnClickListener {

    /**
     * Starts as the shared animalCategoryList in onCreate, is then replaced by the
     * purpose-filtered copy, and is replaced again by any non-empty list the presenter delivers.
     */
    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList()
    private lateinit var chooseCategoryPresenter: CategorySelectPresenter<CategorySelectView>
    private lateinit var categoryAdap: SelectCategory
    private var for_sell: Boolean = false
    private var livestoc_section: Boolean = false
    private var category_link: String = ""
    private var purpose: String = ""
    /**
     * Holds the category last passed to categorySelected, so float_right can repeat that choice;
     * it stays null until a category is picked.
     */
    private var selectedObejct: AnimalCategoryListObject? = null

    /**
     * Handles the header back button and float_right; float_right does nothing while no category
     * has been selected yet.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> onBackPressed()
            R.id.float_right -> {
                selectedObejct?.let { categorySelected(it) }
            }
        }
    }

    /**
     * Picks the display name by language: "hi" uses category_hindi, "pa" uses category_punjabi,
     * and "en" or any other code uses category. A null or empty result becomes "". For ADD_BULL
     * the bull string is appended after a space, giving for example name + " " + bull.
     */
    override fun categorySelected(categoryObject: AnimalCategoryListObject) {
        selectedObejct = categoryObject
        var category_name: String? = categoryObject.category
        category_name =
            if (language == "en") categoryObject.category else if (language == "hi") categoryObject.category_hindi else if (language == "pa") categoryObject.category_punjabi else categoryObject.category
        if (isStringEmpty(category_name))
            category_name = ""
        // ChooseBreed receives category_id, category_name, purpose and for_sell, plus the
        // category's logo under the key category_link.
        val intent = Intent(applicationContext, ChooseBreed::class.java)
        intent.putExtra("category_id", categoryObject.category_id)
        if (purpose == ADD_BULL) {
            var bull = getString(R.string.bull)
            intent.putExtra("category_name", category_name + " " + bull)
        } else
            intent.putExtra("category_name", category_name)

        intent.putExtra("purpose", purpose)
        intent.putExtra("for_sell", for_sell)
        intent.putExtra("category_link", categoryObject.logo)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun showSnackBarMsg(data: String) {
        val rootLayout = findViewById<LinearLayout>(R.id.rl_data)
        showSnack(rootLayout, data, false)
    }

    /**
     * Presenter callback with fetched categories; an empty list is ignored, so the adapter keeps
     * whatever it already shows.
     */
    override fun settingCategory(categoryList: ArrayList<AnimalCategoryListObject>, showDialog: Boolean) {
        if (categoryList.size > 0) {
            this.categoryList = categoryList
            categoryAdap.addingList(categoryList)
            categoryAdap.notifyDataSetChanged()
        }
    }

    override fun selectedBreed(breedObject: BreedObject) {

    }

    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {

    }

    /**
     * To hide the shimmer
     */
    override fun hideShimmer() {
        // Ends the loading state by revealing rl_data, but swaps in tv_no_data when the adapter
        // still has no items.
        findViewById<View>(R.id.place_holder).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)!!.stopShimmerAnimation()
        findViewById<LinearLayout>(R.id.rl_data).visibility = View.VISIBLE
        if (categoryAdap.itemCount <= 0) {
            findViewById<LinearLayout>(R.id.rl_data).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
        }
    }

    /**
     * Loading state: the placeholder and running shimmer replace the data layout until hideShimmer
     * is called.
     */
    override fun showShimmer() {
        findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rl_data).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)!!.startShimmerAnimation()
    }

    /**
     * The intent extras are read before initViews because the adapter is built with purpose.
     * initViews must also run before the filtering below, since that step hands the filtered list
     * to categoryAdap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryList = animalCategoryList
        if (intent.hasExtra("for_sell"))
            for_sell = intent.getBooleanExtra("for_sell", false)
        if (intent.hasExtra("category_link"))
            category_link = intent.getStringExtra("category_link") ?: ""
        if (intent.hasExtra("livestoc_section"))
            livestoc_section = intent.getBooleanExtra("livestoc_section", false)
        if (intent.hasExtra("purpose"))
            purpose = intent.getStringExtra("purpose") ?: ""
        setContentView(R.layout.choose_category)
        chooseCategoryPresenter = CategorySelectPresenterImp()
        chooseCategoryPresenter.attachView(this)
        initViews()
        if (categoryList != null) {
            if (categoryList!!.size > 0) {
                // Keep only the categories that apply to the current purpose
                if(purpose == ADD_BULL || purpose == AI_REQUEST){
                    // ADD_BULL and AI_REQUEST keep only ids "1" and "8", PET_VACCINATION_PACK
                    // keeps "3" and "14", and any other purpose keeps the wider id set. filter
                    // returns a new list, so the shared animalCategoryList itself is not changed.
                    categoryList = ArrayList(categoryList!!.filter { it.category_id == "1" || it.category_id == "8" })
                }else if(purpose == PET_VACCINATION_PACK){
                    categoryList = ArrayList(categoryList!!.filter { it.category_id == "3" || it.category_id == "14" })
                }else{
                    categoryList = ArrayList(categoryList!!.filter { it.category_id == "1" || it.category_id == "2" || it.category_id == "2" || it.category_id == "3" || it.category_id == "7" || it.category_id == "8" || it.category_id == "10" || it.category_id == "14" || it.category_id == "5" })
                }

            }
            // If no category survives the filter, or the shared list was empty, the list is
            // requested from the presenter and arrives later through settingCategory.
            if (categoryList!!.size > 0)
                categoryAdap.addingList(categoryList)
            else
                chooseCategoryPresenter.getCategoryList(false, true)
        }
    }

    /**
     * Loads the banner ad, sets up the grid with two vertical columns, and creates the adapter
     * with this activity as the selection listener. It also sets the header title and attaches the
     * back button's click handler.
     */
    private fun initViews() {
        var adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        val mLayoutManager = GridLayoutManager(this@ChooseCategory, 2, RecyclerView.VERTICAL , false)
        findViewById<RecyclerView>(R.id.animal_listing).layoutManager = (mLayoutManager)
        findViewById<RecyclerView>(R.id.animal_listing).itemAnimator = (DefaultItemAnimator())
        categoryAdap = SelectCategory(this@ChooseCategory, this, purpose)
        findViewById<RecyclerView>(R.id.animal_listing).adapter = (categoryAdap)
        categoryAdap.addingList(categoryList)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).text = getString(R.string.choose_category)
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this , R.color.white))
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
    }


    /**
     * Detaches the view that onCreate attached, pairing the two presenter calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        chooseCategoryPresenter.detachView()
    }
}
