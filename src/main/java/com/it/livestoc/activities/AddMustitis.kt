/*
 * Shows an animal's mastitis records in a list. onCreate reads the logged-in user and the
 * animal_id and title extras, wires the header and the RecyclerView, then asks AddYieldPresenter
 * for the records. The presenter answers through gettingMastisis, which hands any rows to
 * MastisisAdapter. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.adapter.MastisisAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MastisisResult
import com.it.livestoc.presenter.AddYieldPresenter
import com.it.livestoc.presenter.AddYieldPresenterImp
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.AddYieldView

class AddMustitis : BaseActivity(), AddYieldView, View.OnClickListener {
    lateinit var mAdapter: MastisisAdapter
    lateinit var mPresenter: AddYieldPresenter<AddYieldView>
    private var users_id = ""
    var animal_id = ""
    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mastisis_screen)
        if(isLoggedIn()){
            users_id=getInitialLogin().users_id
        }
        if (intent.hasExtra("animal_id")) {
            // A missing or null extra leaves animal_id as an empty string, and that empty id is
            // still sent in the record request.
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        mPresenter = AddYieldPresenterImp()
        mPresenter.attachView(this)
        initViews()
        // This runs after initViews so that mAdapter is already set by the time the
        // gettingMastisis callback can reach it; otherwise the lateinit field would throw.
        mPresenter.getMastisisRecord(animal_id,"")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {
        // A blank title clears the header text, but the header stays visible either way.
        if (!isStringEmpty(this.title)) {
            findViewById<TextView>(R.id.title_name).text = this.title
        } else {
            findViewById<TextView>(R.id.title_name).text = ""
        }
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)

        mAdapter= MastisisAdapter(this,1, this)
        val linearLayoutManager=
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mastisis_listing).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mastisis_listing).adapter=mAdapter
        findViewById<RecyclerView>(R.id.mastisis_listing).isNestedScrollingEnabled=false
        findViewById<RecyclerView>(R.id.mastisis_listing).itemAnimator = DefaultItemAnimator()

    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_header_back->{
                onBackPressed()
            }
        }
    }

    /**
     * An empty result is ignored, so whatever the adapter already shows stays on screen.
     */
    override fun gettingMastisis(data: ArrayList<MastisisResult>) {
        if (data.isNotEmpty()){
            mAdapter.addingList(data)
        }
    }
}
