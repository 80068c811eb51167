/*
 * A bottom sheet that lets the user pick a price sort order, an animal category and a breed, then
 * returns those choices to the hosting activity as a Bundle. newInstance packs the current filter
 * into the fragment arguments, and initViews copies them back into the fields and widgets,
 * attaches the presenter and narrows the category list. Clicks drive the rest of the flow.
 * Choosing a category resets the breed, and choosing a breed needs a category first; it reuses the
 * cached breed list or asks the presenter, which answers through setBreedList. Submit reads the
 * radio group, builds the result Bundle and delivers it through the listener captured in onAttach,
 * so onAttach must run before any submit.
 */
package com.it.livestoc.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.it.livestoc.PresenterImp.BullFilterPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.presenter.BullFilterPresenter
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getAnimalCategoryList
import com.it.livestoc.utils.progressDialog

@Suppress("UNCHECKED_CAST")
class UserBulFilter : BottomSheetDialogFragment(), View.OnClickListener,
    BullFilterView {

    /**
     * Empty means no price order is chosen, "0" means low to high and "1" means high to low;
     * submit rewrites it from the checked radio button.
     */
    var price_status = ""
    /**
     * An empty category_id means no category is chosen, and the breed picker refuses to open until
     * one is set.
     */
    var category_id = ""
    var breed_id = ""
    var category_name = ""
    var breed_name = ""
    /**
     * initViews replaces this list with a filtered copy, so the category picker only ever sees the
     * restricted categories.
     */
    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList()
    /**
     * Caches the breeds of the current category; a category change clears it, so the next breed
     * tap fetches again.
     */
    var breddList: ArrayList<BreedObject>? = ArrayList()
    /**
     * onAttach sets this from the host context; a host that does not implement the interface makes
     * onAttach throw.
     */
    private lateinit var mOnCompleteListener: OnCompleteListener

    interface OnCompleteListener {
        fun onComplete(bundle: Bundle)
    }

    lateinit var bullfilterPresenter: BullFilterPresenter<BullFilterView>

    companion object {

        // The argument keys match the ones initViews reads and the submit Bundle writes, so a host
        // can feed a returned Bundle straight back in.
        fun newInstance(
            category_id: String, breed_id: String, category_name: String, breed_name: String,
            price_status: String
        ): UserBulFilter {
            val frag = UserBulFilter()
            val args = Bundle()
            args.putString("category_id", "" + category_id)
            args.putString("breed_id", "" + breed_id)
            args.putString("category_name", "" + category_name)
            args.putString("breed_name", "" + breed_name)
            args.putString("breed_id", "" + breed_id)
            args.putString("price_status", price_status)
            frag.arguments = args
            return frag
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_clear_all -> clearAll()
            R.id.tv_choose_category -> {

                openCategoryDialog(categoryList!!)
            }
            R.id.tv_choose_breed -> {
                if (!isStringEmpty(category_id)) {
                    // A non-empty cache opens at once; otherwise the presenter fetches breeds for
                    // category_id, and the result arrives later in setBreedList.
                    if (breddList!!.size > 0) {
                        openBreedDialog(breddList!!)
                    } else {
                        bullfilterPresenter.getBreeds(category_id, true, true)
                    }
                } else showError(getString(R.string.choose_category))
            }
            R.id.btn_submit -> {
                val rg_price = requireView().findViewById<RadioGroup>(R.id.rgPrice)
                val selectedId = rg_price.checkedRadioButtonId
                // -1 means no button is checked, for example after clearAll, and price_status then
                // keeps its current value, which is empty after a clear.
                if (selectedId != -1) {
                    val radioButton = requireView().findViewById(selectedId) as RadioButton

                    // "0" sorts low to high, "1" high to low
                    if (radioButton.text.toString() == getString(R.string.low_to_high)) {
                        price_status = "0"
                    } else price_status = "1"
                }
                // Every key is always written, with empty strings standing for unset values, so
                // the host can tell a cleared filter from a missing key.
                val bundle = Bundle()
                bundle.putString("price_status", price_status)
                bundle.putString("category_id", category_id)
                bundle.putString("breed_id", breed_id)
                bundle.putString("category_name", category_name)
                bundle.putString("breed_name", breed_name)
                mOnCompleteListener!!.onComplete(bundle)
                // The dialog closes only after the listener has received the Bundle.
                dialog!!.cancel()
            }
            R.id.img_cross -> {
                dialog!!.cancel()
            }
        }
    }

    /**
     * Resets the selections and labels but keeps breddList, and with category_id empty the breed
     * button then shows the choose-category error.
     */
    private fun clearAll() {
        val rg_price = requireView().findViewById<RadioGroup>(R.id.rgPrice)
        rg_price.clearCheck()
        price_status=""
        category_id=""
        category_name=""
        breed_id=""
        breed_name=""
        requireView().findViewById<TextView>(R.id.tv_choose_breed).text=null
        requireView().findViewById<TextView>(R.id.tv_choose_category).text=null
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.user_bull_filter, container, false)

        initViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in initViews, so presenter callbacks stop once the view is gone.
        bullfilterPresenter.detachView()
    }

    private fun initViews(screen: View) {
        bullfilterPresenter = BullFilterPresenterImp()
        bullfilterPresenter.attachView(this)
        // Restoring the sort order: "0", compared ignoring case, checks low to high, and any other
        // non-empty value checks high to low.
        if (!isStringEmpty(arguments!!.getString("price_status"))) {
            price_status = arguments!!.getString("price_status") ?: ""
            if (arguments!!.getString("price_status").equals("0", ignoreCase = true)) {
                screen.findViewById<RadioButton>(R.id.radio_low_to_high).setChecked(true)
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).setChecked(false)
            } else {
                screen.findViewById<RadioButton>(R.id.radio_low_to_high).setChecked(false)
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).setChecked(true)
            }
        }
        // Ids are restored without touching labels, while names also fill their TextViews, so an
        // id passed without its name leaves the label blank.
        if (!isStringEmpty(arguments!!.getString("category_id"))) {
            category_id = arguments!!.getString("category_id") ?: ""
        }
        if (!isStringEmpty(arguments!!.getString("breed_id"))) {
            breed_id = arguments!!.getString("breed_id") ?: ""
        }
        if (!isStringEmpty(arguments!!.getString("category_name"))) {
            category_name = arguments!!.getString("category_name") ?: ""
            screen.findViewById<TextView>(R.id.tv_choose_category).text=  arguments!!.getString("category_name")
        }
        if (!isStringEmpty(arguments!!.getString("breed_name"))) {
            breed_name = arguments!!.getString("breed_name") ?: ""
            screen.findViewById<TextView>(R.id.tv_choose_breed).text=   arguments!!.getString("breed_name")
        }
        screen.findViewById<ImageView>(R.id.img_cross).setOnClickListener(this)
        screen.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_choose_category).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_choose_breed).setOnClickListener(this)
        // For example, a list with ids "1", "3" and "8" becomes ["1", "8"] in the same order. An
        // empty list is left as it is.
        categoryList = getAnimalCategoryList()
        if (categoryList!!.size > 0) {
            // only categories "8" and "1" are offered in this filter
            val bull_and_bullock = categoryList!!.filter { it.category_id == "8" || it.category_id == "1" }
            categoryList = ArrayList(bull_and_bullock)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Rethrows the cast failure with the context included in the message.
            mOnCompleteListener = context as OnCompleteListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement NewItemDialogFragment")
        }
    }

    /**
     * Builds a names list parallel to categoryList, so the picked index points to the same entry
     * in both lists.
     */
    private fun openCategoryDialog(categoryList: ArrayList<AnimalCategoryListObject>) {
        var categoryName: List<String> = ArrayList(categoryList.size)
        for (content in categoryList) {
            categoryName = categoryName.plus(content.category)
        }
        val ss = categoryName.toTypedArray()
        dialogWithSingleSelection(
            -1,
            context!!,
            getString(R.string.choose_category),
            ss
            ,
            object : DialogInterfaces.AlertWithSelectionPosition {

                override fun clicked(`object`: Int) {
                    // Takes the id from the model and the label from the names list, using the
                    // same index for both.
                    category_id = categoryList[`object`].category_id!!
                    requireView().findViewById<TextView>(R.id.tv_choose_category).text=  categoryName[`object`]
                    category_name = categoryName[`object`]
                    // Switching category drops the cached breeds and the chosen breed, so the
                    // breed label cannot show a breed from another category.
                    breddList!!.clear()
                    breed_id = ""
                    breed_name = ""
                    requireView().findViewById<TextView>(R.id.tv_choose_breed).text=null
                }

                override fun canceled() {

                }
            }

        )

    }

    /**
     * Shows the text in a single-button alert, and the buttons do nothing. The !! on error means a
     * null message throws.
     */
    override fun showError(error: String?) {
        dialogWithSingle(
            context!!,
            context!!.getString(R.string.alert),
            error!!,
            getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {

                }

                override fun neutralClick() {

                }

                override fun negativeClick() {

                }
            }
        )
    }

    /**
     * This resource-id overload does nothing, and neither do showMessage(Int) and
     * showSignUpDialog.
     */
    override fun showError(stringResId: Int) {

    }

    override fun showMessage(message: String) {
        dialogWithSingle(
            context!!,
            getString(R.string.alert),
            message,
            getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {

                }

                override fun neutralClick() {

                }

                override fun negativeClick() {

                }
            }
        )
    }

    override fun showMessage(srtResId: Int) {

    }

    /**
     * Uses the alert string as the title with an empty message. hideProgressDialog closes the
     * dialog through the shared utility.
     */
    override fun showProgressDialog() {
        progressDialog(context!!, getString(R.string.alert), "")

    }

    override fun showProgressDialog(msg: String) {
        progressDialog(context!!, getString(R.string.alert), msg)

    }

    override fun hideProgressDialog() {
        com.it.livestoc.utils.hideDialog()

    }

    override fun showSignUpDialog() {

    }

    /**
     * Replaces the breed cache; showDialog decides whether the picker opens right away or the list
     * is only stored.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        breddList = data
        if (showDialog) openBreedDialog(breddList!!)
    }

    /**
     * Uses the same parallel-list indexing as the category picker. Choosing a breed leaves the
     * category untouched.
     */
    private fun openBreedDialog(breedList: ArrayList<BreedObject>) {
        var breedName: List<String> = ArrayList(breedList.size)
        for (content in breedList) {
            breedName = breedName.plus(content.breed_name)
        }
        val ss = breedName.toTypedArray()
        dialogWithSingleSelection(
            -1,
            context!!,
            getString(R.string.choose_breed),
            ss
            ,
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(`object`: Int) {
                    breed_id = breedList[`object`].breed_id
                    breed_name = breedName[`object`]
                    requireView().findViewById<TextView>(R.id.tv_choose_breed).text= breedName[`object`]
                }

                override fun canceled() {

                }
            }

        )

    }

}
