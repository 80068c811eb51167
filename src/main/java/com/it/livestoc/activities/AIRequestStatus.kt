/*
 * Lists the logged-in user's AI requests of the type named by the "request_type" extra. onCreate
 * reads the user id and request type, sets the layout, attaches a MyRequestPresenterImp, builds
 * the list and then calls getAIRequest. Results come back through setRequestData and are added to
 * the adapter. The settingRequestData override from the same view interface does nothing here.
 * openDetail handles a chosen request and opens a detail screen only for one treatment type.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.PresenterImp.MyRequestPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.AiRequestAdapter
import com.it.livestoc.model.AIRequestModel
import com.it.livestoc.model.RequestModel
import com.it.livestoc.presenter.MyRequestPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.isLoggedIn
import com.it.livestoc.views.MyRequestView

import java.util.ArrayList

class AIRequestStatus : BaseActivity(),MyRequestView, View.OnClickListener {
    private lateinit var mPresenter: MyRequestPresenter<MyRequestView>
    private var users_id = ""
    private lateinit var mAdapter: AiRequestAdapter
    private var request_type = ""
    private var purpose = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(isLoggedIn()){
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("request_type"))
            request_type = intent.getStringExtra("request_type")!!
        // The user id and extras are read before the layout is set, because nothing in the layout
        // depends on them.
        setContentView(R.layout.my_request)
        mPresenter = MyRequestPresenterImp()
        mPresenter.attachView(this)
        mAdapter = AiRequestAdapter(this, this)
        initViews()
        // The user id and request type are passed as read above, even when empty. The empty string
        // and true are fixed arguments here.
        mPresenter.getAIRequest(users_id, request_type, "",true)
    }


    private fun initViews() {
        val title_name = findViewById<TextView>(R.id.title_name)
        val img_header_back = findViewById<ImageView>(R.id.img_header_back)
        val req_listing = findViewById<RecyclerView>(R.id.req_listing)
        title_name.text = getString(R.string.my_request)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        val mLayoutManager = LinearLayoutManager(this)
        req_listing.layoutManager = mLayoutManager
        req_listing.adapter = mAdapter
        // Tells RecyclerView that adapter changes never resize the list itself, so it can skip a
        // full relayout.
        req_listing.setHasFixedSize(true)
        req_listing.itemAnimator = DefaultItemAnimator()
        req_listing.visibility = View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * This screen gets its data only through setRequestData. This override just meets the
     * MyRequestView contract.
     */
    override fun settingRequestData(data: ArrayList<RequestModel>) {

    }

    override fun setRequestData(data: ArrayList<AIRequestModel>) {
        // An empty result never reaches the adapter, so whatever it already holds stays on screen.
        if(data.size>0) {
            mAdapter.addingList(data)
        }
    }

    override fun openDetail(pos: Int, data: AIRequestModel) {
        // Only treat_type "1" opens PetVaccListing. Any other value, for example "2", makes the
        // choice do nothing.
        if (data.treat_type == "1") {
            val mainIntent = Intent(applicationContext, PetVaccListing::class.java)
            // A null log_id is sent as "", so the "purchase_id" extra is always a non-null string.
            mainIntent.putExtra("purchase_id", data.log_id ?: "")
            mainIntent.putExtra("animal_id", data.animal_id)
            startActivity(mainIntent)
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }    }


}
