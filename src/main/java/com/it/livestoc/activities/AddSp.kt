/*
 * Lets a logged-in user link to a service provider by referral code, or change the linked one.
 * onCreate attaches AddSpPresenter and loads the current provider for users_id. The presenter
 * reports back through setProvider, clearEditText and showSnackBarMsg. The submit button's text
 * doubles as the screen's mode: it picks between adding a provider and sending an update request.
 * setProvider switches that mode to update once a provider is known.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.PresenterImp.AddSpPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ServiceProviderAdap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SpModel
import com.it.livestoc.presenter.AddSpPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.AddSpView

class AddSp : BaseActivity(), View.OnClickListener, AddSpView {
    private lateinit var mAdap: ServiceProviderAdap
    private lateinit var mPresenter: AddSpPresenter<AddSpView>
    private var users_id = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_sp)
        mPresenter= AddSpPresenterImp()
        mPresenter.attachView(this)
        if(isLoggedIn()){
            users_id=getInitialLogin().users_id
        }
        initViews()
        // If no user is logged in, users_id is still the empty string when it is passed here.
        mPresenter.getServiceProvider(users_id)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {
        mAdap= ServiceProviderAdap(this)
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).text=getString(R.string.add_service_provider)
        findViewById<TextView>(R.id.title_name).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.img_center).visibility= View.GONE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)

        val linearLayoutManager=
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.vet_listing).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.vet_listing).adapter=mAdap
        // Declaring a fixed size lets RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        findViewById<RecyclerView>(R.id.vet_listing).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.vet_listing).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.vet_listing).visibility=View.VISIBLE

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_header_back->{
                onBackPressed()
            }
            R.id.btn_submit->{
                // An empty referral code stops here: an error is shown, the field gets focus, and
                // no request is sent.
                if(isStringEmpty(findViewById<EditText>(R.id.et_reff).text.toString())){
                    showError(getString(R.string.please_enter_referal_code))
                    findViewById<EditText>(R.id.et_reff).requestFocus()
                }else{
                    // Compares the label with the localized add string. While it still reads add,
                    // the code goes to addServiceProvider. After setProvider has relabelled it as
                    // update, the same tap calls updateRequest instead.
                    if(findViewById<Button>(R.id.btn_submit).text.toString()==getString(R.string.add)){
                        mPresenter.addServiceProvider(users_id,findViewById<EditText>(R.id.et_reff).text.toString())
                    }else{
                        mPresenter.updateRequest(users_id,findViewById<EditText>(R.id.et_reff).text.toString(),"")
                    }

                }
            }
        }
    }


    override fun settingData(data: ArrayList<SpModel>) {
    }

    /**
     * Called once a provider is set. It shows the message only if one came back, moves the heading
     * and button into change/update mode, clears the input and appends the provider to the list.
     */
    override fun setProvider(spModel: SpModel,msg:String) {
        if(!isStringEmpty(msg)){
            showSnackBarMsg(msg)
        }
        findViewById<TextView>(R.id.tv_add_sp).text = getString(R.string.change_service_provider)
        findViewById<Button>(R.id.btn_submit).text=getString(R.string.update)
        findViewById<EditText>(R.id.et_reff).setText(null)
        mAdap.addingListData(spModel)
    }

    override fun showShimmer() {

    }

    override fun hideShimmer() {

    }

    override fun clearEditText() {
        findViewById<EditText>(R.id.et_reff).setText(null)
    }

    override fun showSnackBarMsg(data: String) {
        // Snackbars are anchored to the root lnParent layout; the false argument is passed through
        // to showSnack as given.
        showSnack(findViewById<LinearLayout>(R.id.lnParent),data,false)
    }
}
