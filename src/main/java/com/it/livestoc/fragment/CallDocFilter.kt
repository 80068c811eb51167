/*
 * Presents a bottom-sheet filter for a doctor listing and sends the user's language, expertise and
 * price-order choices back to the hosting context as a Bundle. Earlier choices come in through the
 * arguments that newInstance builds. They are restored into the views and fields in initViews, and
 * onAttach requires the host context to implement OnCompleteListener. Language and expertise lists
 * load on first tap through the presenter, which calls setLanguage or setExpertise; those cache
 * the list and open the picker, so later taps reuse the cache. The presenter is attached in
 * onCreateView and detached in onDestroyView.
 */
package com.it.livestoc.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.it.livestoc.PresenterImp.CallingDoctorsPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.presenter.CallingDoctorsPresenter
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.hideDialog
import com.it.livestoc.utils.multilpleLanguagesSelect
import com.it.livestoc.utils.progressDialog
import com.it.livestoc.views.BaseView
import com.it.livestoc.views.CallingDoctorsView

class CallDocFilter : BottomSheetDialogFragment(), View.OnClickListener, CallingDoctorsView {

    /**
     * Assigned in onAttach, before any click can happen, so the submit branch can call it without
     * a check.
     */
    private lateinit var mOnCompleteListener: CallDocFilter.OnCompleteListener
    private lateinit var mPresenter: CallingDoctorsPresenter<CallingDoctorsView>
    /**
     * Empty means no price order chosen; submit sends it unchanged when no radio button is
     * checked.
     */
    var price_status = ""
    var language = ""
    /**
     * Holds the comma-joined ids from the multi-select language picker, in the same order as the
     * names in language.
     */
    var language_id = ""
    var expertise = ""
    /**
     * A single id, because the expertise picker allows one choice only.
     */
    var expertise_id = ""
    /**
     * An empty list means not fetched yet; onClick then asks the presenter instead of opening a
     * picker.
     */
    var expertise_list = ArrayList<SectionsObject>()
    var language_list = ArrayList<LanguageModel>()
    /**
     * Read from the arguments; when false, onActivityCreated relabels the price section.
     */
    private var calling_module : Boolean = false

    fun getCalling_module(): Boolean {
        return calling_module
    }

    fun setCalling_module(calling_module: Boolean) {
        this.calling_module = calling_module
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {

            R.id.img_cross -> {
                dialog!!.cancel()
            }
            R.id.tv_language -> {
                // A cached list opens the picker at once; otherwise chooseLanguage fetches it and
                // the reply arrives in setLanguage, which opens the picker.
                if (language_list.size > 0) {
                    openLangDialog(language_list)
                } else {
                    mPresenter.chooseLanguage()
                }
            }

            R.id.tv_expertise -> {
                if (expertise_list.size > 0) {
                    openExpertise(expertise_list)
                } else {
                    mPresenter.getExpertSections()
                }
            }

            R.id.tv_clear_all -> {
                clearAll()
            }


            R.id.btn_submit -> {
                val radio: RadioGroup = requireView().findViewById(R.id.rgPrice)
                // Returns -1 when nothing is checked, e.g. after clearAll; price_status then keeps
                // its current value.
                val radio_id: Int = radio.checkedRadioButtonId
                if (radio_id != -1) {
                    val radioButton: RadioButton = requireView().findViewById(radio_id)
                    // "0" = price low to high, "1" = price high to low
                    if (radioButton.text.toString() == getString(R.string.low_to_high)) {
                        // Any checked button whose text is not the low-to-high string maps to "1".
                        price_status = "0"
                    } else {
                        price_status = "1"
                    }
                }



                // These keys match the ones newInstance writes, so the host can pass the values
                // straight back to reopen the sheet with the same state.
                val result: Bundle = Bundle()
                result.putString("language", language)
                result.putString("language_id", language_id)
                result.putString("expertise_id", expertise_id)
                result.putString("expertise", expertise)
                result.putString("price_status", price_status)
                mOnCompleteListener.onComplete(result)
                // Runs only after the listener has received the result.
                dialog!!.cancel()
            }
        }

    }

    /**
     * Resets the fields and views but keeps the cached lists, and sends nothing to the host; only
     * submit delivers a result.
     */
    private fun clearAll() {
        requireView().findViewById<RadioGroup>(R.id.rgPrice).clearCheck()
        expertise = ""
        language = ""
        price_status = ""
        language_id = ""
        expertise_id = ""
        requireView().findViewById<TextView>(R.id.tv_language).text = null
        requireView().findViewById<TextView>(R.id.tv_expertise).text = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = inflater.inflate(R.layout.call_doc_filter, container, false)
        initViews(screen)
        return screen
    }

    private fun initViews(screen: View) {

        mPresenter = CallingDoctorsPresenterImp()
        mPresenter.attachView(this)
        // Needs arguments set, as newInstance does; the !! throws if the fragment is created any
        // other way.
        val mArgs = arguments!!
        if (!isStringEmpty(mArgs.getString("price_status"))) {
            // "0" in any letter case checks low-to-high, and any other non-empty value, such as
            // "1", checks high-to-low.
            if (mArgs.getString("price_status").equals("0", true)) {

                screen.findViewById<RadioButton>(R.id.radio_low_to_high).isChecked = true
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).isChecked = false
            } else {
                screen.findViewById<RadioButton>(R.id.radio_low_to_high).isChecked = false
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).isChecked = true
            }

        }


        if (!isStringEmpty(mArgs.getString("language"))) {
            screen.findViewById<TextView>(R.id.tv_language).text = mArgs.getString("language")
            // The !! on language_id is reached only when language is non-empty; newInstance always
            // writes both keys, so the id is present then.
            language = mArgs.getString("language")!!
            language_id = mArgs.getString("language_id")!!
        }
        // A missing key yields false, which leads onActivityCreated to relabel the price section.
        calling_module = mArgs.getBoolean("calling_module")

        if (!isStringEmpty(mArgs.getString("expertise"))) {
            screen.findViewById<TextView>(R.id.tv_expertise).text = mArgs.getString("expertise")
            expertise = mArgs.getString("expertise")!!
            expertise_id = mArgs.getString("expertise_id")!!
        }

        screen.findViewById<ImageView>(R.id.img_cross).setOnClickListener(this)
        screen.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_language).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_expertise).setOnClickListener(this)

    }

    companion object {
        /**
         * Every key written here is read back in initViews; an empty string for a value means that
         * filter starts unset.
         */
        fun newInstance(expertise: String, expertise_id: String, price_status: String, language: String, language_id: String, calling_module:Boolean): CallDocFilter {
            val mFragment = CallDocFilter()
            val bundle = Bundle()
            bundle.putString("expertise", expertise)
            bundle.putString("expertise_id", expertise_id)
            bundle.putString("price_status", "$price_status")
            bundle.putString("language", language)
            bundle.putString("language_id", language_id)
            bundle.putBoolean("calling_module", calling_module)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the view exists and calling_module is already read from the
        // arguments.
        if (!calling_module)
        requireView().findViewById<TextView>(R.id.tv_price).text = getString(R.string.visit_charges)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // that includes the context in its message.
            mOnCompleteListener = context as OnCompleteListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement NewItemDialogFragment")
        }
    }

    /**
     * Receives the Bundle built in the submit branch, with keys language, language_id, expertise,
     * expertise_id and price_status.
     */
    interface OnCompleteListener {
        fun onComplete(result: Bundle)
    }

    /**
     * The presenter calls this after getExpertSections; caching data.data means later taps skip
     * the fetch.
     */
    override fun setExpertise(data: SectionsResponse) {
        expertise_list = data.data
        openExpertise(expertise_list)
    }

    /**
     * Called after chooseLanguage; the stored list is then reused by later taps on the language
     * field.
     */
    override fun setLanguage(data: ArrayList<LanguageModel>) {
        language_list = data
        openLangDialog(language_list)
    }

    /**
     * Shows an alert with a single OK button whose callbacks do nothing, so it only closes.
     */
    override fun showMessage(message: String) {
        requireContext().dialogWithSingle(getString(R.string.alert), message, getString(R.string.ok), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
            }

            override fun neutralClick() {
            }

            override fun negativeClick() {
            }
        })
    }

    override fun setListing(data: ArrayList<CallingDocModel>, total_count: Int) {

    }

    override fun showProgressDialog() {
        // Uses the alert string as the title with an empty message; hideProgressDialog closes it.
        requireContext().progressDialog(getString(R.string.alert), "")
    }

    override fun showProgressDialog(msg: String) {
        requireContext().progressDialog(getString(R.string.alert), msg)
    }

    override fun hideProgressDialog() {
        hideDialog()
    }

    override fun showError(stringResId: Int) {
    }

    override fun showError(error: String?) {
    }

    override fun showMessage(srtResId: Int) {
    }

    override fun showSignUpDialog() {
    }

    override fun showSnackBarMsg(data: String) {
    }

    private fun openLangDialog(langList: ArrayList<LanguageModel>) {
        // The multi-select picker is attached to the activity's content view, not to this sheet's
        // view.
        requireActivity().findViewById<View>(android.R.id.content).let {
            (it as ViewGroup).multilpleLanguagesSelect(requireActivity(), getString(R.string.languages_known) + "(" + getString(R.string.you_can_pick_multiple) + ")", "", getString(R.string.ok), getString(R.string.cancel), true, langList, object : DialogInterfaces.AlertWithLanguageSelection {
                override fun canceled() {
                }

                override fun clicked(dataList: ArrayList<LanguageModel>, ids: ArrayList<String>) {

                    // Confirming with nothing selected leaves the previous language values and
                    // label unchanged.
                    if (dataList.size > 0) {
                        // The displayed label and the language field are built from the same name
                        // list, so the text shown always equals what submit sends.
                        val list = ArrayList(dataList.map { it.lang_name })
                        requireView().findViewById<TextView>(R.id.tv_language).text = CommonMethods.getCommaSepratedStrings(ArrayList(list))
                        language_id = CommonMethods.getCommaSepratedStrings(ids)
                        language = CommonMethods.getCommaSepratedStrings(ArrayList(list))
                        Log.e("breed_id", language_id)
                        Log.e("breed_name", language)
                    }
                }
            })
        }
    }

    private fun openExpertise(expertiseList: ArrayList<SectionsObject>) {
        dialogWithSingleSelection(
                        -1,
                        requireContext(),
                        getString(R.string.choose_doc_expertise),
                        expertiseList.map { it.name }.toTypedArray(),
                        object : DialogInterfaces.AlertWithSelectionPosition {
                            override fun clicked(pos: Int) {
                                // pos indexes the same list whose names were shown as choices, so
                                // label, id and name stay in step; the id must be non-null or the
                                // !! throws.
                                expertise_id = expertiseList[pos].id!!
                                expertise = expertiseList[pos].name
                                requireView().findViewById<TextView>(R.id.tv_expertise).text = expertiseList[pos].name
                            }

                            override fun canceled() {
                            }

                        })
    }

    override fun docTypeSelected(speci_id: String) {

    }

    override fun showCallConfirmation(msg: String) {
    }


}
