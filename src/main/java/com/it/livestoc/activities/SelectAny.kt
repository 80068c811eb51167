/*
 * Shows a list of FormGetModel entries passed in as JSON and opens AddFarmerForm for the one that
 * is picked. onCreate reads the title, for_which and data extras. It decodes data into data_list
 * only when for_which equals FARM_LIST, wires the RecyclerView in initViews, and then hands the
 * list to the adapter. Picks arrive as FormGetModel events on the default EventBus, so the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.it.livestoc.FARM_LIST
import com.it.livestoc.R
import com.it.livestoc.adapter.SelectProductCatAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FormGetModel
import com.it.livestoc.utils.getInitialLogin

import kotlinx.android.synthetic.main.select_any.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectAny : BaseActivity(), View.OnClickListener {
    private var title: String = ""
    /**
     * Set only when isLoggedIn() is true; otherwise it stays an empty string.
     */
    private var users_id: String = ""
    private lateinit var  mAdapter: SelectProductCatAdapter<FormGetModel>
    private var data_list: ArrayList<FormGetModel> = ArrayList()
    private var data: String = ""
    /**
     * A value of -1 stands for a missing for_which extra.
     */
    private var for_which:Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_any)

        EventBus.getDefault().register(this)

        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("for_which")) {
            for_which = intent.getIntExtra("for_which",-1)
        }
        if (intent.hasExtra("data")) {
            data = intent.getStringExtra("data") ?: ""
        }

        mAdapter = SelectProductCatAdapter(this)
        // For any other for_which value, or an empty data string, the adapter receives the empty
        // initial list.
        if(for_which == FARM_LIST) {
            if (!data.isStringEmpty()) {
                var gson = Gson()
                // The anonymous TypeToken subclass keeps the full ArrayList<FormGetModel> type, so
                // Gson builds FormGetModel objects rather than plain maps.
                var type = object : TypeToken<ArrayList<FormGetModel>>() {
                }.type
                data_list = gson.fromJson(data, type)
            }
        }
        initViews()
        // This runs after initViews, so the adapter is already attached to selecter_list when the
        // list arrives.
        mAdapter.addingList(data_list)

    }

    private fun initViews() {
        img_header_back.setOnClickListener(this)

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.select)
        title_name.visibility = View.VISIBLE
        // The default select string stays unless a non-empty title extra was given.
        if (!title.isStringEmpty()) {
            title_name.text = title
        }
        val lManager = LinearLayoutManager(this)
        selecter_list.adapter = mAdapter
        selecter_list.setHasFixedSize(true)
        selecter_list.layoutManager = lManager
        selecter_list.itemAnimator = DefaultItemAnimator()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Called on the main thread for each FormGetModel posted to the default bus while this
     * activity is registered. The item is sent on as JSON in the data extra, together with the
     * farm detail title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemClicked(item: FormGetModel) {

            startActivity(Intent(this, AddFarmerForm::class.java).putExtra("title", getString(R.string.farm_detail))
                .putExtra("data",Gson().toJson(item)))
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops bus events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this)
    }
}
