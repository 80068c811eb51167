/*
 * Shows the signed-in user's saved addresses in a list and lets them add, edit, delete or choose a
 * default one. The fragment is the view for a presenter. It creates and attaches the presenter in
 * onCreateView and asks it for the listing once the activity exists. Results come back through the
 * MyAddressView callbacks, which update the adapter, the empty-state views and the stored login
 * object. Delete and make-default ask for confirmation in a two-button dialog before the presenter
 * is called. An EventBus subscription reloads the list, so registering in onCreateView must be
 * paired with unregistering in onDestroyView.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.MyAddressPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.AddAddress
import com.it.livestoc.adapter.SavedAddressAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.MyAddressPresenter
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveEditAddress
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.views.MyAddressView

import java.util.ArrayList

import kotlinx.android.synthetic.main.my_address.*
import kotlinx.android.synthetic.main.my_address.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAddress : BaseFragment(), MyAddressView, View.OnClickListener {

    /**
     * Created and attached in onCreateView, so the callbacks and the adapter can use it only after
     * that point.
     */
    lateinit var addressPresenter: MyAddressPresenter<in MyAddressView>
    private lateinit var myAddressAdapter: SavedAddressAdapter
    /**
     * Assigned in onActivityCreated. The dialogs and the adapter force it non-null with !!, so
     * they must not run before then.
     */
    private var activity: Activity? = null
    private var tv_add_address: TextView? = null

    /**
     * Called by the presenter once the new default is accepted. Besides moving the default mark in
     * the adapter, it replaces the stored login's default_address with a one-item list holding
     * this address, so later getInitialLogin reads see the new default.
     */
    override fun makeDefaultSucccess(addressObject: AddressLisitingObject, pos: Int) {
        showSnack(parent, getString(R.string.updated_successfully), false)
        myAddressAdapter.makeDefault(pos)

        val initialObject = getInitialLogin()
        val list = ArrayList<AddressLisitingObject>()
        list.add(addressObject)
        initialObject.default_address = list
        saveInitialLogin(initialObject)

    }

    /**
     * Only asks for confirmation. The presenter request is sent from positiveClick, and the "no"
     * button does nothing.
     */
    override fun makeDefault(addressObject: AddressLisitingObject, pos: Int) {
        dialogWithTwoButtons(activity!!,
                getString(R.string.alert),
                getString(R.string.are_you_sure_you_want_make_it_default),
                getString(R.string.yes),
                getString(R.string.no),
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        addressPresenter.makeDefault(addressObject, pos)
                    }

                    override fun negativeClick() {
                    }

                    override fun neutralClick() {
                    }
                })
    }

    /**
     * Removes the row, then rebuilds the header from the adapter's remaining count. For example, 3
     * addresses minus one shows "2 " followed by the saved_address text. At zero, the list is
     * hidden and the no-data text is shown instead.
     */
    override fun deletedSuccessfully(addressObject: AddressLisitingObject, pos: Int) {
        showSnack(parent, getString(R.string.deleted_successfully), false)
        myAddressAdapter.delete(addressObject.address_id, pos)
        if (myAddressAdapter.itemCount > 0) {
            requireView().ll_list.visibility = View.VISIBLE
            requireView().tv_no_data.visibility = View.GONE
            requireView().tv_no_saved_add.text = "" + myAddressAdapter.itemCount + " " + getString(R.string.saved_address)
        } else {
            requireView().ll_list.visibility = View.GONE
            requireView().tv_no_data.visibility = View.VISIBLE
        }

    }

    /**
     * Uses the same confirmation pattern as makeDefault. pos passes unchanged to the presenter and
     * comes back in deletedSuccessfully.
     */
    override fun deleteAddress(addressObject: AddressLisitingObject, pos: Int) {
        dialogWithTwoButtons(activity!!,
                getString(R.string.alert),
                getString(R.string.are_you_sure_you_want_to_delete),
                getString(R.string.delete),
                getString(R.string.cancel),
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        addressPresenter.deleteAddress(addressObject, pos)
                    }

                    override fun negativeClick() {
                    }

                    override fun neutralClick() {
                    }
                })

    }

    /**
     * The address itself is stored through saveEditAddress, not put in the intent. The intent
     * carries only the "is_edit" flag.
     */
    override fun editAddress(addressObject: AddressLisitingObject) {
        saveEditAddress(addressObject)
        val intent = Intent(activity, AddAddress::class.java)
        intent.putExtra("is_edit", true)
        startActivity(intent)
    }

    /**
     * Fills the adapter from the presenter's listing and shows the count in the header. When
     * exactly one address comes back, it is written as the stored default. With several addresses,
     * the stored default is left unchanged. An empty list hides the list and shows the no-data
     * view.
     */
    override fun addingList(data: ArrayList<AddressLisitingObject>) {
        if (data.size > 0) {
            myAddressAdapter.addingList(data)
            requireView().ll_list.visibility = View.VISIBLE
            requireView().tv_no_data.visibility = View.GONE
            requireView().tv_no_saved_add.text = "" + data.size +" "+ getString(R.string.saved_address)

            if (data.size == 1) {
                val initialObject = getInitialLogin()
                val list = ArrayList<AddressLisitingObject>()
                list.add(data.get(0))
                initialObject.default_address = list
                saveInitialLogin(initialObject)
            }
        } else {
            requireView().ll_list.visibility = View.GONE
            requireView().tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun showSnackBarMsgTop(data: String) {
        showSnack(parent, data, false)
    }


    override fun showProgressDialog(msg: String) {
    }

    override fun showSignUpDialog() {
    }


    /**
     * Registers this fragment on the default EventBus and builds the presenter. onDestroyView
     * undoes both.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screens = inflater.inflate(R.layout.my_address, container, false)
        EventBus.getDefault().register(this)
        addressPresenter = MyAddressPresenterImp()
        addressPresenter.attachView(this)
        initViews(screens)
        return screens
    }

    private fun initViews(screens: View) {

        screens.findViewById<TextView>(R.id.tv_add_address).setOnClickListener(this)

    }

    /**
     * The adapter needs both the activity and the presenter, so it is built here, after
     * onCreateView has set up the presenter. The listing is requested only when the stored login
     * has a non-empty users_id. This call passes true, while the refresh event passes false.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()
        myAddressAdapter = SavedAddressAdapter(activity!!,this, addressPresenter)
        settingRecyclerView()
        if (getInitialLogin()!! != null && !isStringEmpty(getInitialLogin().users_id)) {
            addressPresenter.getAddressListing(getInitialLogin().users_id, true)
        }

    }

    private fun settingRecyclerView() {
        recyclerView.adapter = myAddressAdapter
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.visibility = View.VISIBLE
    }

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
    }

    override fun addressAdded(msg: String, id: String) {
    }


    /**
     * Only tv_add_address is registered in initViews. It opens AddAddress without the "is_edit"
     * extra, unlike editAddress.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add_address -> {
                startActivity(Intent(activity, AddAddress::class.java))
            }
        }
    }

    /**
     * Mirrors onCreateView. Detaching the presenter and unregistering from EventBus stop results
     * and refresh events from reaching this fragment after its view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addressPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    // Reloads the address list when a "refresh address" event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCountryDialog(string: String) {
        // Every String posted on the bus arrives here on the main thread. Only this exact text
        // triggers a reload, and any other String is ignored.
        if (string.equals("refresh address")) {
            addressPresenter.getAddressListing(getInitialLogin().users_id, false)
        }
    }

}
