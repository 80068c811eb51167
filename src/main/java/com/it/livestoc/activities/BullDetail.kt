/*
 * Shows the detail screen for one bull record, loaded by the id passed in the launching Intent.
 * onCreate registers with EventBus, attaches the presenter, reads bull_id and the logged-in user
 * id, prepares the static views and asks the presenter for the record. The presenter answers
 * through settListData, which hands the first record to settingDetail; that method fills every
 * view, rebuilds the media and statistics lists and rebinds the click listeners. EventBus events
 * then either swap the main image (changeImage) or update the like data of the shown record and
 * re-render it (likeDislike).
 */
package com.it.livestoc.activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.SemenListPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.DamsAdapter
import com.it.livestoc.adapter.MultipleBullImagesAdap
import com.it.livestoc.getBitmap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.BullImagesModel
import com.it.livestoc.model.DamsObject
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.model.LikeDislikeData
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.shareImage
import com.it.livestoc.showSnack
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the SemenListView for the presenter, so the presenter's callbacks land in the overrides
 * below.
 */
class BullDetail : BaseActivity(), View.OnClickListener, SemenListView {

    private lateinit var myPresenter: SemenListPresenter<SemenListView>
    /**
     * Label/value rows for the statistics list; cleared and refilled on every settingDetail call.
     */
    var damsList = ArrayList<DamsObject>()
    private lateinit var damsAdap: DamsAdapter
    private lateinit var subscriptionAdap: MultipleBullImagesAdap
    /**
     * Media entries for the horizontal strip, rebuilt on every render; only the bull_image entry
     * is created with the flag true.
     */
    private val all_list = ArrayList<BullImagesModel>()
    /**
     * The record currently on screen; null until the first render, and likeDislike ignores events
     * while it is null.
     */
    private var semenModelData: SemenModel? = null
    /**
     * Stays empty when no user is logged in, and is sent to fetchBullDoc in that form.
     */
    private var users_id: String = ""
    /**
     * Stays empty if the launching Intent has no bull_id extra.
     */
    private var bull_id: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
        // events for the whole life of the screen.
        EventBus.getDefault().register(this)
        setContentView(R.layout.bull_detail)
        myPresenter = SemenListPresenterImp()
        // The view must be attached before fetchBullDoc, because the presenter reports results
        // back through this activity.
        myPresenter.attachView(this)
        if (intent.hasExtra("bull_id")) {
            bull_id = intent.getStringExtra("bull_id") ?: ""
        }
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        // subscriptionAdap is lateinit and settingDetail uses it, so initViews has to run before
        // any presenter callback can reach settingDetail.
        initViews()
        myPresenter.fetchBullDoc(bull_id, users_id, true)
    }


    private fun initViews() {
        // The platinum badge and the statistics header start hidden; settingDetail shows them only
        // when the record qualifies.
        findViewById<LinearLayout>(R.id.ll_platinum).visibility = View.GONE
        findViewById<TextView>(R.id.tv_dams_detail).visibility = View.GONE
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this@BullDetail, R.color.white))
        findViewById<TextView>(R.id.title_name).text = getString(R.string.bull_deail)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        // The description block is also hidden here and shown by settingDetail only for a
        // non-empty description.
        findViewById<LinearLayout>(R.id.ll_description).visibility = View.GONE

        subscriptionAdap = MultipleBullImagesAdap(this@BullDetail, this)
        // Despite its name this is a horizontal LinearLayoutManager, so the media strip scrolls
        // sideways.
        val gridLayoutManager = LinearLayoutManager(this@BullDetail, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_images).adapter = subscriptionAdap
        findViewById<RecyclerView>(R.id.recycler_images).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_images).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recycler_images).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycler_images).itemAnimator = DefaultItemAnimator()
    }


    /**
     * Runs on the main thread for each posted ImagePickerModeil and replaces only the large image;
     * a non-empty link is loaded from that link, otherwise the no_image drawable is shown
     * center-cropped at 500x500.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeImage(semenModel: ImagePickerModeil) {
        Log.e("link", "" + semenModel.link)
        if (!isStringEmpty(semenModel.link)) {
            Picasso.get()
                    .load(semenModel.link)
                    .placeholder(R.drawable.no_image)
                    .into(findViewById<ImageView>(R.id.item_image))
        } else {
            Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .centerCrop()
                    .resize(500, 500)
                    .into(findViewById<ImageView>(R.id.item_image))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's view reference and the EventBus registration made in onCreate.
        myPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Applies a like/unlike result only when its id matches the shown record. Example: shown id
     * "12", event id "12", count "5", status 1 gives like count "5" and the red thumb. The record
     * is changed in place and then fully re-rendered, including lists, adapters and listeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeDislike(data: LikeDislikeData) {
        if (semenModelData != null) {
            val semenModel: SemenModel = semenModelData as SemenModel
            if (semenModel.id.equals(data.id)) {
                semenModel.like = data.count
                semenModel.like_status = data.status
                settingDetail(semenModel)
            }
        }
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

        }
    }


    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }

    override fun call(phone: String) {

    }

    override fun openDetail(data: SemenModel) {

    }

    /**
     * Snack bars are anchored to the rl_data view of this layout.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(findViewById(R.id.rl_data), data, false)

    }

    override fun openLink(link: String, data: String) {

    }

    /**
     * Only the first record is rendered and count is not used; an empty list leaves the screen as
     * initViews set it up.
     */
    override fun settListData(data: ArrayList<SemenModel>, count: Int) {
        if (data.size > 0) {
            val semenModel: SemenModel = data[0]
            settingDetail(semenModel)
        }
    }

    override fun settingObjectDetail(data: SemenModel) {

    }

    /**
     * Can run several times (first load, then each matching like event), so both lists are cleared
     * first and every listener is bound again to the current record.
     */
    override fun settingDetail(sValue: SemenModel) {
        semenModelData = sValue
        all_list.clear()
        damsList.clear()
        // Media order is bull_image, video, registration certificate, brochure, health
        // certificate, then the championship images in their own order. For example, an image, no
        // video and two championship images give three entries.
        if (!isStringEmpty(sValue!!.bull_image)) {
            all_list.add(BullImagesModel(sValue.bull_image, true))
        }
        if (!isStringEmpty(sValue!!.video)) {
            all_list.add(BullImagesModel(sValue.video, false))
        }
        if (!isStringEmpty(sValue!!.registration_certificate)) {
            all_list.add(BullImagesModel(sValue.registration_certificate, false))
        }
        if (!isStringEmpty(sValue!!.brochure)) {
            all_list.add(BullImagesModel(sValue.brochure, false))
        }
        if (!isStringEmpty(sValue!!.health_certificate)) {
            all_list.add(BullImagesModel(sValue.health_certificate, false))
        }
        // The null check comes first, so a missing championship list adds nothing instead of
        // failing on size.
        if (sValue!!.championship_images != null && sValue!!.championship_images.size > 0) {
            val cCount = sValue!!.championship_images.size
            var i = 0
            while (i < cCount) {
                all_list.add(BullImagesModel(sValue!!.championship_images[i], false))
                i++
            }
        }
        // An empty like value is shown as "0".
        if (!isStringEmpty(sValue!!.like)) {
            findViewById<TextView>(R.id.tv_like_count).text = sValue!!.like
        } else {
            findViewById<TextView>(R.id.tv_like_count).text = "0"
        }


        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Captures ll_parent as it is drawn at click time, so the shared image shows the
                // details currently on screen.
                val bm: Bitmap = getBitmap(findViewById(R.id.ll_parent))
                shareImage(this@BullDetail, bm, "")
            }
        })


        findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // like_status -1 makes the button do nothing; 0 sends "1" (like) and any other
                // value sends "0". A logged-out user gets the sign-up dialog instead of a request.
                if (sValue!!.like_status != -1) {
                    if (isLoggedIn()) {
                        if (sValue!!.like_status == 0) {
                            myPresenter.likeDislike(sValue!!.id, initialLogin.users_id, "1", "0", "0", true)
                        } else {
                            myPresenter.likeDislike(sValue!!.id, initialLogin.users_id, "0", "0", "0", true)
                        }
                    } else {
                        showSignUpDialog()
                    }
                }
            }
        })

        findViewById<TextView>(R.id.tv_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens PlayVideo with the remote video path (isLocalVideo false); with no video
                // only a snack bar message is shown.
                if (!isStringEmpty(sValue!!.video)) {
                    startActivity(Intent(this@BullDetail, PlayVideo::class.java).putExtra("path", sValue!!.video).putExtra("isLocalVideo", false))

                } else {
                    showSnackBarMsg(getString(R.string.video_is_not_available_for_this_bull))
                }
            }
        })



        // Each statistic becomes a row only when its value is non-empty, and the rows keep this
        // order.
        if (!isStringEmpty(sValue!!.lat_yield))
            damsList.add(DamsObject(getString(R.string.milk_yield_litre), sValue!!.lat_yield))
        if (!isStringEmpty(sValue!!.avvg_milk_fat))
            damsList.add(DamsObject(getString(R.string.avg_yield_percentage), sValue!!.avvg_milk_fat))
        if (!isStringEmpty(sValue!!.total_milk_fat))
            damsList.add(DamsObject(getString(R.string.total_milk_kg), sValue!!.total_milk_fat))
        if (!isStringEmpty(sValue!!.avg_milk_proteen))
            damsList.add(DamsObject(getString(R.string.avg_milk_protin), sValue!!.avg_milk_proteen))

        if (!isStringEmpty(sValue.daughter_yield))
            damsList.add(DamsObject(getString(R.string.daughter_yield), sValue.daughter_yield))

        if (!isStringEmpty(sValue!!.description)) {
            findViewById<TextView>(R.id.tv_description).text = sValue!!.description
            findViewById<LinearLayout>(R.id.ll_description).visibility = View.VISIBLE
        }


        // A new adapter and layout manager are created on every render and replace the previous
        // ones on the invoice list.
        damsAdap = DamsAdapter(this@BullDetail, 0)
        val linearLayoutManager = LinearLayoutManager(this@BullDetail)
        findViewById<RecyclerView>(R.id.invoice).adapter = damsAdap
        findViewById<RecyclerView>(R.id.invoice).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.invoice).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.invoice).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.invoice).itemAnimator = DefaultItemAnimator()
        damsAdap.addingList(damsList)

        // The statistics header is shown only when at least one row was added above.
        if (damsList.size > 0) {
            findViewById<TextView>(R.id.tv_dams_detail).visibility = View.VISIBLE

        }


        if (!isStringEmpty(sValue!!.total_milk_proteen)) {
            damsList.add(DamsObject(getString(R.string.total_milk_protein), sValue!!.total_milk_proteen))
        }


        // tv_prem_name is written up to three times and the last non-empty value wins: bull_no
        // over bull_name over "# " plus id. Example: bull_name "Star", bull_no "H-7" shows "H-7";
        // with both empty it shows "# 12".
        findViewById<TextView>(R.id.tv_prem_name).text = "# " + sValue!!.id

        // Only ispremium values "1", "2" or "3" show the platinum badge; anything else, including
        // empty, hides it.
        if (!isStringEmpty(sValue!!.ispremium) && (sValue!!.ispremium.equals("3", true) || sValue!!.ispremium.equals("2", true) || sValue!!.ispremium.equals("1", true))) {
            findViewById<LinearLayout>(R.id.ll_platinum).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_platinum).visibility = View.GONE
        }


        if (!isStringEmpty(sValue!!.bull_name)) {
            findViewById<TextView>(R.id.tv_prem_name).text = sValue!!.bull_name
        }
        if (!isStringEmpty(sValue!!.bull_no)) {
            findViewById<TextView>(R.id.tv_prem_name).text = sValue!!.bull_no
        }
        if (!isStringEmpty(sValue!!.bull_bread_name)) {
            findViewById<TextView>(R.id.tv_prem_breed).text = sValue!!.bull_bread_name
        } else {
            // Setting null clears any breed left from an earlier render of the screen.
            findViewById<TextView>(R.id.tv_prem_breed).text = null
        }


        if (!isStringEmpty(sValue!!.price)) {
            // The price gets the CURRENCY_SYMBAL prefix, and "N.A" is shown when there is no
            // price.
            findViewById<TextView>(R.id.tv_prem_price_val).text = CURRENCY_SYMBAL + sValue!!.price
        } else {
            findViewById<TextView>(R.id.tv_prem_price_val).text = "N.A"
        }


        if (!isStringEmpty(sValue!!.lat_yield)) {
            // The litres text is appended straight after the number, e.g. "12" followed by the
            // litres string.
            findViewById<TextView>(R.id.tv_dam_yeild_val).text = sValue!!.lat_yield + getString(R.string.litres)
        } else {
            findViewById<TextView>(R.id.tv_dam_yeild_val).text = null
        }


        // The semen type view is hidden instead of left blank when there is no value.
        if (!isStringEmpty(sValue!!.semen_type)) {
            findViewById<TextView>(R.id.tv_semen_type).text = sValue!!.semen_type
            findViewById<TextView>(R.id.tv_semen_type).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_semen_type).visibility = View.GONE
        }



        // The progeny, certified and imported tags appear only for a value equal to "yes" ignoring
        // case, so "Yes" shows the tag while "no" or empty hides it.
        if (!isStringEmpty(sValue!!.progini_test) && sValue!!.progini_test.equals("yes", true)) {
            findViewById<TextView>(R.id.tv_progeny_tested).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_progeny_tested).visibility = View.GONE
        }


        if (!isStringEmpty(sValue!!.is_certified) && sValue!!.is_certified.equals("yes", true)) {
            findViewById<TextView>(R.id.tv_certified).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_certified).visibility = View.GONE
        }


        if (!isStringEmpty(sValue!!.is_imported) && sValue!!.is_imported.equals("yes", true)) {
            findViewById<TextView>(R.id.tv_imported).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_imported).visibility = View.GONE
        }
        // Only like_status 1 shows the red thumb; -1, 0 and any other value show the plain one.
        if (sValue!!.like_status == -1) {
            findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like)
        } else {
            if (sValue!!.like_status == 0) {
                findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like)
            } else if (sValue!!.like_status == 1) {
                findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like_red)
            } else {
                findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like)

            }
        }

        if (!isStringEmpty(sValue!!.semen_bank_name)) {
            findViewById<TextView>(R.id.tv_prem_semen_bank).text = sValue!!.semen_bank_name
        } else {
            // Cleared for the same reason as the breed: no value from an earlier render is kept.
            findViewById<TextView>(R.id.tv_prem_semen_bank).text = null
        }





        // Logs the media list as JSON.
        Log.e("all_list", "" + Gson().toJson(all_list))

        // Gives the rebuilt media list to the strip adapter set up in initViews.
        subscriptionAdap.addingList(all_list)


        // The large image starts as bull_image; later changeImage events replace it without
        // rebuilding the rest of the screen.
        if (!isStringEmpty(sValue!!.bull_image)) {
            Picasso.get()
                    .load(sValue!!.bull_image)
                    .placeholder(R.drawable.no_image)
                    .into(findViewById<ImageView>(R.id.item_image))

        } else {
            Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .centerCrop()
                    .resize(500, 500)
                    .into(findViewById<ImageView>(R.id.item_image))


        }

    }


}
