/*
 * Shows the logged-in user's notifications in a RecyclerView, with a shimmer placeholder while
 * they load. onCreate attaches the presenter, reads the user id from the stored login and then
 * calls initViews. initViews builds the list and adapter before it asks the presenter for
 * notifications, so the presenter's later calls to settListData and hideShimmer find the adapter
 * ready. Those two callbacks decide between the list and the empty-state text. The presenter is
 * detached in onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.NotificationPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.NotificationAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.NotificationMainObject
import com.it.livestoc.presenter.NotificationPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.NotificationView
import com.razorpay.Checkout
import kotlinx.android.synthetic.main.notification.*

class Notification : BaseActivity(), NotificationView,
    View.OnClickListener {

    private lateinit var users_id: String
    // Attached in onCreate and detached in onDestroy, so it only reports to this activity while
    // the activity is alive.
    private lateinit var myPresenter: NotificationPresenter<NotificationView>
    private lateinit var myPackageAdapter: NotificationAdapter

    override fun onClick(p0: View?) {

        when (p0?.id) {

            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    // Only a non-empty list reaches the adapter. For example, 3 items show the list, while 0 items
    // show tv_no_data and hide animal_listing without changing rl_data.
    override fun settListData(data: java.util.ArrayList<NotificationMainObject>) {

        if (data.size > 0) {

            myPackageAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            animal_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE

        } else {

            tv_no_data.visibility = View.VISIBLE
            animal_listing.visibility = View.GONE

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Checkout.preload(applicationContext)
        setContentView(R.layout.notification)

        // Set before the login check so the lateinit id is never read uninitialised. When the user
        // is not logged in, the request goes out with this value.
        users_id = ""

        myPresenter = NotificationPresenterImp()
        myPresenter.attachView(this)

        if (isLoggedIn()) {
            val docInfo = getInitialLogin()

            users_id = docInfo.users_id


        }
        // Must run after users_id is settled, because initViews starts the fetch.
        initViews()

    }

    private fun initViews() {

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.notification)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE

        val manager = LinearLayoutManager(this)
        animal_listing.layoutManager = manager

        // Created before getMyNotification runs, since the presenter callbacks use
        // myPackageAdapter and it is lateinit.
        myPackageAdapter = NotificationAdapter(this)
        animal_listing.adapter = myPackageAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.itemAnimator = DefaultItemAnimator()
        animal_listing.visibility = View.VISIBLE

        img_header_back.setOnClickListener(this)

        // The placeholder stays up until the presenter calls hideShimmer.
        showShimmer()
        myPresenter.getMyNotification(users_id, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
    }

    override fun showSnackBarMsg(data: String) {

        showSnack(rl_data, data, false)
    }

    override fun hideShimmer() {

        // Hides the placeholder and reveals rl_data, unless the adapter is still empty.
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE


        // No notifications loaded: show the empty state instead of the list
        if (myPackageAdapter.itemCount <= 0) {

            rl_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE

        }
    }

    override fun showShimmer() {

        // Hides rl_data while loading, so the list and the placeholder never show together.
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }
}
