/*
 * Shows the user's own animals so that one or more can be picked for a follow-up flow, with the
 * flow chosen by the "purpose" extra. onCreate copies the intent extras into fields, attaches a
 * SelectAnimalPresenter and builds the list. onResume then fills the list, either by parsing a
 * JSON list passed in the intent (deworming) or by asking the presenter for page 1 of the user's
 * listings, which returns through settListData. The adapter holds the selection (selectedId,
 * selected) and calls changeButtonText, so btn_add acts as "next" once something is chosen and as
 * an "add" shortcut otherwise. Chosen ids go on as JSON, either in intent extras or saved in the
 * shared AI request model.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.it.livestoc.AI_REQUEST
import com.it.livestoc.ADD_BULL
import com.it.livestoc.CAT_DOG
import com.it.livestoc.DEWORMING
import com.it.livestoc.DOG_MATING
import com.it.livestoc.PET_VACCINATION_PACK
import com.it.livestoc.PresenterImp.SelectAnimalPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.SelectAnimalAdapter
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.presenter.SelectAnimalPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.aiRequestSendModel
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.views.SelectAnimalView
import kotlinx.android.synthetic.main.select_animal.*
import java.io.Serializable

/**
 * Implements SelectAnimalView so that both the presenter and SelectAnimalAdapter can call back
 * into it for data, the shimmer, button text and row navigation.
 */
class SelectAnimal : BaseActivity(), SelectAnimalView, View.OnClickListener {

    /**
     * Attached in onCreate and detached in onDestroy; as a lateinit, any use before onCreate
     * throws.
     */
    private lateinit var selectAnimalPresenter: SelectAnimalPresenter<in SelectAnimalView>

    /**
     * Set in initView from the category or purpose, and shown by showError when "next" is pressed
     * with nothing selected.
     */
    private var choose_animal_msg = ""

    /**
     * Overwritten with the count passed to the paginated settListData callback.
     */
    private var total_page_count = 10

    /**
     * Defaults to "1" unless the intent carries a listing_type; it is sent to the presenter and
     * passed on to the detail screen.
     */
    private var listing_type = "1"
    /**
     * Stays empty for a guest, so the listing request is then made without a user id.
     */
    private var users_id = ""
    /**
     * These filter values are sent as they stand to getMyLisiting on every resume.
     */
    private var category_id = ""
    private var breed_id = ""
    private var gender = ""
    private var price_min = ""
    private var price_max = ""
    private var purpose = ""
    /**
     * JSON array of AnimalListingData, used in DEWORMING mode in place of a network request.
     */
    private var gson_list = ""

    private var title = ""

    private lateinit var animalListingAdapter: SelectAnimalAdapter

    private var mainScrollListener: EndlessRVScrollListener? = null

    /**
     * Image of the first selected animal, passed to AddBull in the ADD_BULL flow.
     */
    private var animal_image = ""
    /**
     * Starts as a fresh model but is replaced in onCreate by the saved aiRequestSendModel when one
     * exists, so values set earlier in the AI or vaccination flow are kept when animal_id is
     * added.
     */
    var aiModel: AIRequestSendModel = AIRequestSendModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_animal)
        aiRequestSendModel?.let {
            aiModel = it
        }

        // users_id is only filled for a logged-in user; otherwise it keeps its empty default.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }

        // Each extra is read only when present, so missing ones keep their defaults, and a null
        // string becomes "".
        intent.apply {
            if (hasExtra("category_id")) {
                category_id = getStringExtra("category_id") ?: ""
            }

            if (hasExtra("title")) {
                title = getStringExtra("title") ?: ""
            }

            if (hasExtra("gender")) {
                gender = getStringExtra("gender") ?: ""
            }

            if (hasExtra("listing_type")) {
                listing_type = getStringExtra("listing_type") ?: ""
            }

            if (hasExtra("purpose")) {
                purpose = getStringExtra("purpose") ?: ""
            }

            if (hasExtra("gson_list")) {
                gson_list = getStringExtra("gson_list") ?: ""
            }

        }
        // The presenter is attached before the first onResume, which is where the first request is
        // made.
        selectAnimalPresenter = SelectAnimalPresenterImp()
        selectAnimalPresenter.attachView(this)
        // initView must run here because onResume uses the lateinit animalListingAdapter right
        // after onCreate.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        selectAnimalPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        Log.e("onResume", "called")
        // The list is reloaded on every resume, so returning from an add screen shows the new
        // animal without a manual refresh.
        animalListingAdapter.refresh()

        if (purpose==DEWORMING) {
            // The anonymous TypeToken subclass keeps the generic ArrayList element type for Gson;
            // malformed JSON makes Gson throw here.
            val emailsResponse: ArrayList<AnimalListingData> = Gson().fromJson(gson_list, object : TypeToken<ArrayList<AnimalListingData?>?>() {}.type)
            settListData(emailsResponse)
        } else {
            // Always asks for page 1; results come back through settListData.
            selectAnimalPresenter.getMyLisiting(users_id, listing_type, 1, category_id, breed_id, gender, price_min, price_max, true)
        }


    }

    private fun initView() {

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.choose_animal)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        btn_add.setOnClickListener(this)
        btn_skip.setOnClickListener(this)

        if (!isStringEmpty(title)) {
            title_name.text = title
        }

        val layoutManager = LinearLayoutManager(this)
        animal_listing.layoutManager = layoutManager
        // The adapter receives this activity as its view callback, so selections drive
        // changeButtonText, nextScreen and openDetail.
        animalListingAdapter = SelectAnimalAdapter(this, true, users_id, this, purpose)
        animal_listing.adapter = animalListingAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.itemAnimator = DefaultItemAnimator()
        animal_listing.visibility = View.VISIBLE
        btn_skip.visibility = View.GONE
        // Skip is offered only for AI_REQUEST and PET_VACCINATION_PACK; DEWORMING hides the whole
        // bottom bar, so rows are opened only through nextScreen.
        if (purpose == AI_REQUEST || purpose == PET_VACCINATION_PACK) {
            btn_skip.visibility = View.VISIBLE
        } else if (purpose== DEWORMING) {
            ll_bottom.visibility=View.GONE
        }



        // Category checks run before the purpose check, so a pet category wins over ADD_BULL:
        // category_id "14" with purpose ADD_BULL gets the add_pet label and pet message and keeps
        // the normal title.
        if (category_id == "3" || category_id == "14") {
            btn_add.text = getString(R.string.add_pet)
            choose_animal_msg = getString(R.string.please_select_pet)
        } else if (category_id==CAT_DOG) {
            btn_add.text = getString(R.string.add_pet)
            choose_animal_msg = getString(R.string.please_select_pet)
        } else if (purpose == ADD_BULL) { //bull
            title_name.text=getString(R.string.select_bull)
            btn_add.text = getString(R.string.add_bull)
            choose_animal_msg = getString(R.string.please_select_bull_first)
        } else {
            btn_add.text = getString(R.string.add_animal)
            choose_animal_msg = getString(R.string.please_select_animal)
        }

        img_header_back.setOnClickListener(this)

        // Removes a listener left by an earlier call, so the list never holds two endless-scroll
        // listeners.
        if (mainScrollListener != null) {
            animal_listing.removeOnScrollListener(mainScrollListener!!)
        }

        // The listener shares layoutManager with the list so it can tell when the end is reached;
        // each page it reports goes to loadMore.
        mainScrollListener = object : EndlessRVScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                loadMore(page)
            }
        }
        animal_listing.addOnScrollListener(mainScrollListener as EndlessRVScrollListener)
    }

    // No further pages are loaded on this screen.
    fun loadMore(pages: Int) {
    }

    /**
     * btn_add has two modes, chosen by comparing its current text with the "next" string that
     * changeButtonText sets once something is selected.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.btn_add -> {
                if (btn_add.text.toString() == getString(R.string.next)) {

                    // Every "next" branch first refuses an empty selection and shows
                    // choose_animal_msg.
                    if (purpose == DOG_MATING) {

                        if (animalListingAdapter.selectedId.size <= 0) {
                            showError(choose_animal_msg)
                            return
                        }

                        if (btn_add.text.toString() == getString(R.string.next)) {
                            // The selected ids are sent twice, as a Gson JSON string and as the
                            // Serializable list itself.
                            startActivity(Intent(this, DogMating::class.java)
                                .putExtra("animal_id", Gson().toJson(animalListingAdapter.selectedId))
                                .putExtra("animal_id_string", animalListingAdapter.selectedId as Serializable))
                        }

                    } else if(purpose == AI_REQUEST){
                        if (animalListingAdapter.selectedId.size <= 0) {
                            showError(choose_animal_msg)
                            return
                        }

                        // The whole selection goes into the shared model as JSON and is saved
                        // through saveAiRequestSendModel before the confirmation screen starts.
                        aiModel.apply {
                            animal_id = Gson().toJson(animalListingAdapter.selectedId)
                        }
                        saveAiRequestSendModel(aiModel)

                        startActivity(Intent(this, AiRequestConfirmation::class.java))

                    } else if(purpose == ADD_BULL){
                        if (animalListingAdapter.selectedId.size <= 0) {
                            showError(choose_animal_msg)
                            return
                        }

                        if (btn_add.text.toString() == getString(R.string.next)) {

                            // Only the first selected animal is checked, and only its first image;
                            // with no images or an empty image string, animal_image keeps its
                            // earlier value.
                            if (animalListingAdapter.selected[0].animals_images != null && animalListingAdapter.selected[0].animals_images.size > 0) {
                                if (!isStringEmpty(animalListingAdapter.selected[0].animals_images[0].images)) {
                                    animal_image = animalListingAdapter.selected[0].animals_images[0].images
                                }
                            }

                            startActivity(Intent(this,AddBull::class.java).putExtra("animal_id",Gson().toJson(animalListingAdapter.selectedId)).putExtra("animal_image",animal_image))
                        }

                    } else if (purpose == PET_VACCINATION_PACK) {
                        if (animalListingAdapter.selectedId.size <= 0) {
                            showError(choose_animal_msg)
                            return
                        }

                        aiModel.apply {
                            animal_id = Gson().toJson(animalListingAdapter.selectedId)
                        }
                        saveAiRequestSendModel(aiModel)

                        // aiModel stores the JSON of all selected ids, while the animal_id extra
                        // holds only the first selected animal's id.
                        startActivity(Intent(this, DoctorForVisit::class.java).putExtra("listing_type", "").putExtra("vacc_term", "1").putExtra("animal_id", animalListingAdapter.selected[0].animal_id))


                    }

                } else {
                    // In "add" mode DOG_MATING goes straight to ChooseBreed with fixed dog values.
                    // The other three purposes open ChooseCategory with empty category fields and
                    // pass purpose on, and any other purpose does nothing.
                    if (purpose == DOG_MATING) {
                        startActivity(
                            Intent(
                                applicationContext,
                                ChooseBreed::class.java
                            )
                                .putExtra("category_id", category_id)
                                .putExtra("category_name", "Dog")
                                .putExtra("for_sell", false)
                                .putExtra("category_link", "https:\\/\\/www.pets.example\\/uploads\\/logo\\/1509358782.png")
                        )

                    } else if (purpose == ADD_BULL) {
                        startActivity(
                                Intent(this, ChooseCategory::class.java)
                                        .putExtra("category_id", "")
                                        .putExtra("category_name", "")
                                        .putExtra("for_sell", false)
                                        .putExtra("category_link", "")
                                        .putExtra("purpose", purpose)
                                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        )
                    } else if (purpose == AI_REQUEST) {
                        startActivity(
                                Intent(this, ChooseCategory::class.java)
                                        .putExtra("category_id", "")
                                        .putExtra("category_name", "")
                                        .putExtra("for_sell", false)
                                        .putExtra("category_link", "")
                                        .putExtra("purpose", purpose)
                                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        )
                    } else if (purpose == PET_VACCINATION_PACK) {
                        startActivity(
                                Intent(this, ChooseCategory::class.java)
                                        .putExtra("category_id", "")
                                        .putExtra("category_name", "")
                                        .putExtra("for_sell", false)
                                        .putExtra("category_link", "")
                                        .putExtra("purpose", purpose)
                                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        )
                    }
                }
            }

            // Skip works with or without a selection; the shared model is saved in both cases.
            R.id.btn_skip -> {
                if (purpose == AI_REQUEST) {
                    val intent = Intent(applicationContext, SelectBullForAi::class.java)
                    // With nothing selected, aiModel keeps any animal_id it already had; only a
                    // selection overwrites it.
                    if (animalListingAdapter.selectedId.size <= 0) {
                        intent.putExtra("category_id","")
                    } else {
                        aiModel.apply {
                            animal_id = Gson().toJson(animalListingAdapter.selectedId)
                        }
                        intent.putExtra("category_id",animalListingAdapter.selected[0].category_id)
                    }
                    saveAiRequestSendModel(aiModel)
                    startActivity(Intent(this, AiRequestConfirmation::class.java))
                } else if (purpose == PET_VACCINATION_PACK) {
                    // Without a selection, DoctorForVisit gets an empty animal_id; otherwise it
                    // gets the first selected animal's id, while aiModel gets all of them.
                    val intent = Intent(this, DoctorForVisit::class.java).putExtra("listing_type", "").putExtra("vacc_term", "1")
                    if (animalListingAdapter.selectedId.size <= 0) {
                        intent.putExtra("animal_id", "")
                    } else {
                        aiModel.apply {
                            animal_id = Gson().toJson(animalListingAdapter.selectedId)
                        }
                        intent.putExtra("animal_id", animalListingAdapter.selected[0].animal_id)
                    }
                    saveAiRequestSendModel(aiModel)
                    startActivity(intent)
                }

            }
        }
    }

    /**
     * Receives the unpaginated result. In DEWORMING mode it also sends every animal id as one JSON
     * array to viewDewormingStatus, so three rows give an array of three ids; an empty list sends
     * nothing.
     */
    override fun settListData(data: ArrayList<AnimalListingData>) {

        if (purpose==DEWORMING) {
            if (data.size>0) {
                val idList = ArrayList(data.map { it.animal_id })
                CommonApiHit.viewDewormingStatus(Gson().toJson(idList))
            }
        }

        // Both branches do the same thing: a non-empty list goes to firstAdd and is shown, and an
        // empty one hides the list and shows tv_no_data.
        if (animalListingAdapter.itemCount > 0) {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                animal_listing.visibility = View.VISIBLE
                tv_no_data.visibility = View.GONE
            } else {
                animal_listing.visibility = View.GONE
                tv_no_data.visibility = View.VISIBLE
            }
        } else {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                animal_listing.visibility = View.VISIBLE
                tv_no_data.visibility = View.GONE
            } else {
                animal_listing.visibility = View.GONE
                tv_no_data.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Breed lists are not used on this screen, so the callback is left empty.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {

    }

    /**
     * Paginated callback: once the adapter has items, a later page is appended with
     * afterPagination, and an empty page leaves the screen as it is. Only the first load switches
     * between the list and the no-data text.
     */
    override fun settListData(data: ArrayList<AnimalListingData>, count: Int) {
        total_page_count = count
        if (animalListingAdapter.itemCount > 0) {
            if (data.size > 0) {
                animalListingAdapter.afterPagination(data)
            }
        } else {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                animal_listing.visibility = View.VISIBLE
                tv_no_data.visibility = View.GONE
            } else {
                animal_listing.visibility = View.GONE
                tv_no_data.visibility = View.VISIBLE
            }
        }
    }

    /**
     * place_holder with its shimmer and rl_data are shown in turn; this switches back to the real
     * content.
     */
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    /**
     * Hides the content while loading; the non-null assertion throws if the shimmer view is
     * missing from the layout.
     */
    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    /**
     * Opens the detail screen with the current listing_type and the tapped animal's ids, using a
     * slide animation.
     */
    override fun openDetail(data: AnimalListingData) {
        val intent = Intent(applicationContext, AnimalDetailChanged::class.java)
                .putExtra("category_id", data.category_id)
                .putExtra("listing_type", listing_type)
                .putExtra("animal_id", data.animal_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Called by the adapter: the "next" label switches btn_add into selection mode, and any other
     * value restores the add label with the same category and purpose order as initView.
     */
    override fun changeButtonText(name: String) {
        if (name == getString(R.string.next)) {
            btn_add.text = getString(R.string.next)
        } else {

            if (category_id == "3" || category_id == "14") {
                btn_add.text = getString(R.string.add_pet)
            }  else if (purpose == ADD_BULL) { //bull
                btn_add.text = getString(R.string.add_bull)
            } else {
                btn_add.text = getString(R.string.add_animal)
            }
        }
    }

    /**
     * Acts only in DEWORMING mode, where the bottom bar is hidden: tapping a row opens its
     * vaccination profile with medicine_type "1" and the deworming history title, and in any other
     * mode a tap here does nothing.
     */
    override fun nextScreen(data: AnimalListingData) {
      if (purpose==DEWORMING) {
          val intent = Intent(applicationContext, AnimalProfileVaccination::class.java)
              .putExtra("category_id", category_id)
              .putExtra("animal_id", data.animal_id)
              .putExtra("medicine_type", "1")
              .putExtra("title",getString(R.string.dewarming_history))
          startActivity(intent)
          overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
      }
    }

    /**
     * Snackbar messages from the presenter are not shown on this screen.
     */
    override fun showSnackBarMsg(data: String) {

    }

    /**
     * Updates the screen values from the extras of the new intent
     * @param intent receive intent
     */
    override fun onNewIntent(intent: Intent?) {
        // Fields are read from the new intent argument, not from getIntent, which still returns
        // the intent that started the activity. Because onResume follows onNewIntent, the next
        // reload uses the new category, gender, listing type and purpose, while initView's labels
        // are not rebuilt and gson_list is not reread.
        super.onNewIntent(intent)
        val mIntent = getIntent()
        if (mIntent != null) {
            if (intent!!.hasExtra("category_id")) {
                category_id = intent.getStringExtra("category_id") ?: ""
            }

            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title") ?: ""
            }

            if (intent.hasExtra("gender")) {
                gender = intent.getStringExtra("gender") ?: ""
            }

            if (intent.hasExtra("listing_type")) {
                listing_type = intent.getStringExtra("listing_type") ?: ""
            }

            if (intent.hasExtra("purpose")) {
                purpose = intent.getStringExtra("purpose") ?: ""
            }
        }
    }

}
