/*
 * Shows four record categories in a two-column grid and reacts to a chosen position. onCreate must
 * run its steps in order: initScreen sets up the header, addingListData builds codeList,
 * addingRecyclerView creates recordAdapter, and only then can the list be handed to the adapter,
 * since both are lateinit. The adapter receives this activity as its RecordView. Position 0 opens
 * ChoosePet for vaccination history, and every other position shows a coming-soon snackbar.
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
import com.it.livestoc.R
import com.it.livestoc.VACCINE_HISTORY
import com.it.livestoc.adapter.RecordAdapter
import com.it.livestoc.model.RecordItem
import com.it.livestoc.showSnack
import com.it.livestoc.views.RecordView

class RecordsScreen : BaseActivity(), View.OnClickListener, RecordView {


    lateinit var codeList: ArrayList<RecordItem>

    private lateinit var recordAdapter: RecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.record_screen)
        initScreen()
        addingListData()
        addingRecyclerView()
        // This must come after both builders; calling it earlier would throw, because codeList or
        // recordAdapter would not yet be initialized.
        recordAdapter.addingList(codeList)


    }




    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.img_header_back -> onBackPressed()

        }
    }


    private fun initScreen() {
        findViewById<TextView>(R.id.title_name).text = getString(R.string.record_caps)
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this,R.color.white))
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
    }

    private fun addingListData(
    ) {
        codeList = ArrayList()
        // The order of adds fixes the positions: 0 is vaccination, 1 treatment, 2 breeding and 3
        // AI records, which gotoScreen relies on.
        var diet_object=RecordItem("",false,getString(R.string.vaccination_record),)
        var minerals_obj=RecordItem("",false,getString(R.string.treatment_record),)
        var vitamins_obj=RecordItem("",false,getString(R.string.breeding_record_title),)
        var direclty_bought=RecordItem("",false,getString(R.string.ai_record),)


        codeList.add(diet_object)
        codeList.add(minerals_obj)
        codeList.add(vitamins_obj)
        codeList.add(direclty_bought)
    }

    private fun addingRecyclerView() {
        // Two columns, so the four items fill two rows.
        val mLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.animal_listing).layoutManager = mLayoutManager
        recordAdapter = RecordAdapter(this, this as RecordView)
        findViewById<RecyclerView>(R.id.animal_listing).adapter = recordAdapter
        findViewById<RecyclerView>(R.id.animal_listing).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.animal_listing).itemAnimator = DefaultItemAnimator()


    }


    override fun gotoScreen(position: Int,title:String) {
       // Only index 0, the vaccination record, navigates; for example, position 2 (breeding) just
       // shows the snackbar.
       if (position == 0) {
            var intent = Intent(applicationContext, ChoosePet::class.java)
            // ChoosePet receives VACCINE_HISTORY as its purpose along with the same title string
            // that is shown on the grid card.
            intent.putExtra("purpose", VACCINE_HISTORY)
            intent.putExtra("title", getString(R.string.vaccination_record))
            startActivity(intent)
        } else {
            showSnack(findViewById<LinearLayout>(R.id.ll_parent), getString(R.string.comming_soon), false)
        }



    }
}
