/*
 * Shows the AI records of one animal in a list. onCreate attaches an AddYieldPresenterImp, takes
 * the user id if logged in, reads the "title" and "animal_id" extras, builds the list and then
 * asks the presenter for records through getAiRecord. Results arrive in settingAiRecord, which
 * hands them to the adapter. onDestroy detaches the presenter, pairing with the attach in
 * onCreate.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.adapter.AIAnimalRecordAdap
import com.it.livestoc.model.AIRecordsModel
import com.it.livestoc.presenter.AddYieldPresenter
import com.it.livestoc.presenter.AddYieldPresenterImp
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.views.AddYieldView

import java.util.ArrayList

class AIAnimalRecord : BaseActivity(), AddYieldView, View.OnClickListener {
    lateinit var mPresenter: AddYieldPresenter<AddYieldView>
    lateinit var mAdapter: AIAnimalRecordAdap
    /**
     * Stays an empty string when no user is logged in, and is sent to the presenter that way.
     */
    private var users_id = ""
    var category_id = ""
    var animal_id = ""
    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yield_record_screen)
        mPresenter = AddYieldPresenterImp()
        mPresenter.attachView(this)
        // The adapter must exist before initViews runs, because initViews sets it on the
        // RecyclerView.
        mAdapter = AIAnimalRecordAdap(this)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("title"))
            title = intent.getStringExtra("title")!!
        if (intent.hasExtra("animal_id"))
            animal_id = intent.getStringExtra("animal_id")!!
        initViews()
        // Runs after initViews so the list already has its adapter. Without an "animal_id" extra
        // the request is sent with an empty id.
        mPresenter.getAiRecord(animal_id, users_id)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {
        val ll_date = findViewById<LinearLayout>(R.id.ll_date)
        val title_name = findViewById<TextView>(R.id.title_name)
        val img_header_back = findViewById<ImageView>(R.id.img_header_back)
        val yield_listing = findViewById<RecyclerView>(R.id.yield_listing)
        // The date row of this layout is hidden, since this screen only lists records.
        ll_date.visibility = View.GONE
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        if (!isStringEmpty(title))
            title_name.text = title
        else
            title_name.text = ""
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        val mLayoutManager = LinearLayoutManager(this)
        yield_listing.layoutManager = mLayoutManager
        yield_listing.adapter = mAdapter
        // Nested scrolling is turned off on the list.
        yield_listing.isNestedScrollingEnabled = false
        yield_listing.itemAnimator = DefaultItemAnimator()

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Presenter callback: the whole received list goes to the adapter's addingList.
     */
    override fun settingAiRecord(data: ArrayList<AIRecordsModel>) {
        mAdapter.addingList(data)
    }


}
