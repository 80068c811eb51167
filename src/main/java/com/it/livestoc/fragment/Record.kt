/*
 * Shows four record categories in a two-column grid and reacts to taps on them. onActivityCreated
 * stores the activity, builds the item list from string resources, creates the RecyclerView and
 * RecordAdapter, then hands the list over. The lateinit adapter and the activity!! calls depend on
 * that order. The adapter receives this fragment as its RecordView, and gotoScreen opens ChoosePet
 * for the first item while every other item only shows a coming-soon snackbar.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.VACCINE_HISTORY
import com.it.livestoc.activities.ChoosePet
import com.it.livestoc.adapter.RecordAdapter
import com.it.livestoc.model.RecordItem
import com.it.livestoc.showSnack
import com.it.livestoc.views.RecordView

class Record : BaseFragment(),RecordView {

    /**
     * Position 0 matches the first entry of codeList, the vaccination record; ChoosePet is started
     * with VACCINE_HISTORY as its purpose and that same title string.
     */
    override fun gotoScreen(position: Int, title: String) {

        if(position==0){

            startActivity(Intent(activity!!.applicationContext, ChoosePet::class.java)
                .putExtra("purpose", VACCINE_HISTORY)
                .putExtra("title", activity!!.getString(R.string.vaccination_record)))
        } else{
            showSnack(view!!.findViewById<LinearLayout>(R.id.parent), activity!!.getString(R.string.comming_soon), false)
        }
    }

    override fun showProgressDialog(msg: String) {

    }

    override fun showSignUpDialog() {

    }

    private var activity: Activity? = null
    private lateinit var recordAdapter : RecordAdapter

    /**
     * Filled by addingListData; its order decides which position gotoScreen receives for each
     * card.
     */
    lateinit var codeList :ArrayList<RecordItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.record, container, false)
        initViews(view)
        return view
    }

    private fun addingListData(){
        codeList = ArrayList()

        codeList.add(RecordItem("",false,activity!!.getString(R.string.vaccination_record)))
        codeList.add(RecordItem("",false,activity!!.getString(R.string.treatment_record)))
        codeList.add(RecordItem("",false,activity!!.getString(R.string.breeding_record_title)))
        codeList.add(RecordItem("",false,activity!!.getString(R.string.ai_record)))
    }


    private fun initViews(screen: android.view.View) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()
        addingListData()
        addingRecyclerView()
        // Must follow addingRecyclerView, which initializes recordAdapter; calling it earlier
        // throws for an uninitialized lateinit property.
        recordAdapter.addingList(codeList)
    }

    private fun addingRecyclerView(){
        val gridLayoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        // view is non-null here because onCreateView has already returned the inflated layout
        // before onActivityCreated runs.
        val mRecyclerView = view!!.findViewById<View>(R.id.animal_listing) as RecyclerView
        mRecyclerView.layoutManager = gridLayoutManager
        recordAdapter = RecordAdapter(this.activity!!,this)
        mRecyclerView.adapter = recordAdapter
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true)

        mRecyclerView.itemAnimator = DefaultItemAnimator()
    }
}
