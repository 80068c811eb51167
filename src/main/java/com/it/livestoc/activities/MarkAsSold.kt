/*
 * Lists users from the locally stored getMarkAsSold data so the current user can record who an
 * animal was sold to, then closes. onCreate registers with EventBus, attaches the presenter, reads
 * the logged-in id and the animal_id extra, builds the list and fills it. When markAsSold is
 * invoked, it calls CommonApiHit.keepRecord with the chosen user's id, the logged-in id and the
 * animal id, then calls closeApp. The ll_normal card closes the screen through closeApp without
 * recording anything. EventBus registration and the presenter are released in onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.AnimalLisitingPresenterImp
import com.it.livestoc.adapter.MarkAsSoldAdapter
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.model.SoldAnimalAction
import com.it.livestoc.presenter.AnimalLisitingPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getMarkAsSold
import com.it.livestoc.isLoggedIn
import com.it.livestoc.views.AnimalLisitingView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarkAsSold : BaseActivity(), AnimalLisitingView, View.OnClickListener {

    private lateinit var mAdapter: MarkAsSoldAdapter
    private lateinit var animalPresenter: AnimalLisitingPresenter<AnimalLisitingView>
    private var users_id = ""
    private var animal_id = ""
    private var data: String = ""
    /**
     * Filled from getMarkAsSold in onCreate rather than from the presenter, so the list reflects
     * whatever was stored before this screen opened.
     */
    private var dataList: ArrayList<MarkAsSoldModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.mark_as_sold)
        animalPresenter = AnimalLisitingPresenterImp()
        animalPresenter.attachView(this)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("animal_id")) {
            // Without the extra, animal_id stays empty, and that empty value is what keepRecord
            // later receives.
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        dataList = getMarkAsSold()
        // initViews must run before seetingData, because mAdapter is created inside initViews.
        // Reversing the order would make seetingData touch an uninitialized lateinit.
        initViews()
        seetingData(dataList)
    }

    private fun seetingData(allData: ArrayList<MarkAsSoldModel>) {
        // An empty stored list adds nothing, leaving the RecyclerView visible but with no rows.
        if (allData.size > 0) {
            mAdapter.addingList(allData)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        animalPresenter.detachView()
    }

    private fun initViews() {

        // Hidden at start and shown only briefly while one of the two closing paths runs.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this@MarkAsSold,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).text = getString(R.string.sold_to)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        mAdapter = MarkAsSoldAdapter(this, this)
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.user_listing).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.user_listing).adapter = mAdapter
        findViewById<RecyclerView>(R.id.user_listing).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.user_listing).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.user_listing).visibility = View.VISIBLE

        // This path shows progress and goes straight to closeApp without calling keepRecord, so no
        // sale record is made.
        findViewById<CardView>(R.id.ll_normal).setOnClickListener {
            showProgressDialog()
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            closeApp()
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MakeSold(likeEvent: SoldAnimalAction) {
        likeEvent.makeApiCall
    }

    /**
     * userss_id is the user picked in the list and goes first, the logged-in users_id goes second,
     * and the animal id comes from the intent field.
     */
    override fun markAsSold(userss_id: String, animals_id: String, animal_purpose: String) {
        showProgressDialog()
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        // The call is fired and closeApp follows at once, with no wait for any result.
        CommonApiHit.keepRecord(userss_id, users_id, animal_id, "1", "1")
        closeApp()
    }

    /**
     * Both progress indicators are hidden immediately, so they are visible only for the instant
     * between being shown and this call. finish then runs about 1000 ms later on the main thread.
     */
    fun closeApp() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        hideProgressDialog()
        // Close the screen after a short delay
        Handler().postDelayed(
            {
                finish()
            },
            1000
        )
    }

    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }

    override fun showSnackBarMsg(data: String) {
    }
}
