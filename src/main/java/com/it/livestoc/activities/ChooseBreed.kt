/*
 * Shows a two-column grid of breeds for one livestock category and lets the user pick one breed,
 * or several when the screen is opened for multiple selection. onCreate reads the launch extras,
 * builds the grid, adapter and listeners in initView, then asks the presenter for the breeds while
 * a shimmer placeholder is shown; the presenter answers through setBreedList and hideShimmer. In
 * single mode, a chosen breed opens a category-specific add screen. In multi mode, the selected
 * names and ids go back to the caller as the activity result. The activity is registered on the
 * default EventBus between onCreate and onDestroy, so a "kill" AnimalCount event can close it.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.ChooseBreedPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ChooseBreedAdapter
import com.it.livestoc.model.AnimalCount
import com.it.livestoc.model.BreedObject
import com.it.livestoc.presenter.ChooseBreedPresenter
import com.it.livestoc.utils.saveBreeds
import com.it.livestoc.views.ChooseBreedView
import com.squareup.picasso.Picasso

import java.util.ArrayList

import kotlinx.android.synthetic.main.choose_breed.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseBreed() : BaseActivity(), ChooseBreedView, View.OnClickListener {
    /**
     * Used when the extra is absent; a present extra whose value is null becomes "" instead.
     */
    private var listing_type: String = "1"
    private var category_id: String = "1"
    private var category_name: String = ""
    private var breed_id: String = ""
    private var category_link: String = ""
    private var for_sell: Boolean = false
    /**
     * True means single selection: the button stays disabled until a breed is picked, and a pick
     * navigates onward. False means multi-select with a Done button that returns a result.
     */
    private var is_for_signle: Boolean = true
    private var breedObject: BreedObject? = null
    private var breedList: ArrayList<BreedObject>? = null
    /**
     * Passed to the adapter as its selection limit; 1000 is used when the caller gives none.
     */
    private var selection_count: Int = 1000
    private var purpose: String = ""
    private lateinit var breedAdapter: ChooseBreedAdapter
    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    private lateinit var chooseBreedPresenter: ChooseBreedPresenter<ChooseBreedView>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_breed)
        EventBus.getDefault().register(this)
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (intent.hasExtra("listing_type")) {
            listing_type = intent.getStringExtra("listing_type") ?: ""
        }
        if (intent.hasExtra("for_sell")) {
            for_sell = intent.getBooleanExtra("for_sell", false)
        }
        if (intent.hasExtra("purpose")) {
            purpose = intent.getStringExtra("purpose") ?: ""
        }
        if (intent.hasExtra("selection_count")) {
            selection_count = intent.getIntExtra("selection_count", 1000)
        }
        if (intent.hasExtra("is_for_signle")) {
            is_for_signle = intent.getBooleanExtra("is_for_signle", true)
        }
        if (intent.hasExtra("category_name")) {
            category_name = intent.getStringExtra("category_name") ?: ""
        }
        if (intent.hasExtra("category_link")) {
            category_link = intent.getStringExtra("category_link") ?: ""
        }
        // initView must run after the extras are read, because it builds the adapter from
        // is_for_signle and selection_count. It must also run before getBreeds, because
        // setBreedList and hideShimmer use the lateinit breedAdapter.
        initView()
        chooseBreedPresenter = ChooseBreedPresenterImp()
        chooseBreedPresenter.attachView(this)
        // The placeholder goes up before the request; hideShimmer later hides it and shows either
        // the grid or the no-data text.
        showShimmer()
        chooseBreedPresenter.getBreeds(
            category_id
            , ""
            , false
            , false
        )
    }

    private fun initView() {
        val mLayoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL, false
        )
        animal_listing.layoutManager = mLayoutManager
        breedAdapter = ChooseBreedAdapter(this,this,is_for_signle,selection_count)
        animal_listing.adapter = breedAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.itemAnimator = DefaultItemAnimator()
        // Single mode keeps the button disabled until selectedCategory enables it. Multi mode
        // enables it at once and relabels it Done.
        if (is_for_signle)   btn_signIn.isEnabled = false else { btn_signIn.isEnabled = true
            btn_signIn.text = getString(R.string.done)
        }

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.choose_breed)
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        btn_signIn.setOnClickListener(this)
        et_sub_cat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every change re-filters the adapter with the whole current text, so clearing the
                // field filters with "".
                breedAdapter.filter.filter(s.toString())
            }
        })
    }

    /**
     * Stores the breed and routes on its category_id, compared ignoring case. The first matching
     * branch wins: "10" goes to SheepGoat because that test comes before the PiggeryAdd one. An id
     * outside 1, 2, 3, 5, 7, 8, 10 and 14 opens nothing, but the breed is still stored and the
     * button is still enabled. Only the AddAnimalCow screen receives purpose.
     */
    override fun selectedCategory(breedObject: BreedObject) {
        btn_signIn.isEnabled = true
        this.breedObject = breedObject
        if (breedObject.category_id.equals("14",true) || breedObject.category_id.equals("3",true)){
                var intent = Intent(applicationContext, CatScreen::class.java)
                intent.putExtra("category_id", breedObject.category_id)
                intent.putExtra("category_name", category_name)
                intent.putExtra("breed_id", breedObject.breed_id)
                intent.putExtra("breed_name", breedObject.breed_name)
                intent.putExtra("for_sell", for_sell)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            } else if (breedObject.category_id.equals("1",true) ||
                    breedObject.category_id.equals("8",true)
                ){
                var intent = Intent(applicationContext, AddAnimalCow::class.java)
                intent.putExtra("category_id", breedObject.category_id)
                intent.putExtra("category_name", category_name)
                intent.putExtra("breed_id", breedObject.breed_id)
                intent.putExtra("breed_name", breedObject.breed_name)
                intent.putExtra("for_sell", for_sell)
                intent.putExtra("purpose", purpose)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            } else if(breedObject.category_id.equals("2",true) ){
                var intent = Intent(applicationContext, HorseRegister::class.java)
                intent.putExtra("category_id", breedObject.category_id)
                intent.putExtra("category_name", category_name)
                intent.putExtra("breed_id", breedObject.breed_id)
                intent.putExtra("breed_name", breedObject.breed_name)
                intent.putExtra("for_sell", for_sell)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            } else if((breedObject.category_id.equals("7",true) || breedObject.category_id.equals("10",true)) ){
                val intent = Intent(applicationContext, SheepGoat::class.java)
                intent.putExtra("category_id", breedObject.category_id)
                intent.putExtra("category_name", category_name)
                intent.putExtra("breed_id", breedObject.breed_id)
                intent.putExtra("breed_name", breedObject.breed_name)
                intent.putExtra("for_sell", for_sell)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            } else if((breedObject.category_id.equals("5",true) || breedObject.category_id.equals("10",true))){
                val intent = Intent(applicationContext, PiggeryAdd::class.java)
                intent.putExtra("category_id", breedObject.category_id)
                intent.putExtra("category_name", category_name)
                intent.putExtra("breed_id", breedObject.breed_id)
                intent.putExtra("breed_name", breedObject.breed_name)
                intent.putExtra("for_sell", for_sell)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            }

    }
    override fun onClick(v: View?) {
        when (v?.id) {
            // In single mode, the button re-runs selectedCategory with the last stored breed and
            // does nothing if none has been chosen yet. In multi mode, it returns the adapter's
            // selected names and ids as two lists under separate keys, then closes.
            R.id.btn_signIn->{
                if (is_for_signle){
                    breedObject?.let { selectedCategory(it) }
                } else {
                    val intent = Intent()
                    intent.putStringArrayListExtra("selected_name",breedAdapter.getSelectedBreed())
                    intent.putStringArrayListExtra("selected_id",breedAdapter.getSelectedBreedId())
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }
    /**
     * Mirrors onCreate: the presenter view is detached and the EventBus subscription is removed,
     * so neither keeps this finished activity as a target.
     */
    override fun onDestroy() {
        super.onDestroy()
        chooseBreedPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun setBreedList(
        data: ArrayList<BreedObject>,
        showDialog: Boolean
    ) {
        // A non-empty list is saved through saveBreeds and appended to the adapter, and it loads
        // the category image if a link was passed. An empty list hides the grid and shows the
        // no-data text.
        if (data.size > 0) {
            saveBreeds(data)
            if (!isStringEmpty(category_link)) {
                // The image is centre-cropped to 200x200 only when the source is larger, with a
                // stub shown while it loads.
                Picasso.get().load(category_link).centerCrop().resize(200, 200)
                    .onlyScaleDown().placeholder(R.drawable.profile_stub)
                    .into(img_cat)
            }
            breedAdapter.addingList(data)

            rl_data.visibility = View.VISIBLE
            tv_no_data.visibility = View.GONE
        } else {
            rl_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        rl_search.visibility = View.VISIBLE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
        // The result depends on whether setBreedList has already filled the adapter. If this runs
        // first, the no-data text appears even if breeds arrive later.
        if (breedAdapter.itemCount <= 0) {
            rl_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }

    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        rl_search.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    /**
     * Runs on the main thread for every posted AnimalCount, whichever sender posted it. Only an
     * actual value of "kill", ignoring case, finishes the screen; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCountryDialog(forceUpdate: AnimalCount) {
        if (forceUpdate.actual.equals("kill", true)) {
            finish()
        }
    }

}
