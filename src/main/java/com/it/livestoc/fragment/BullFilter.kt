/*
 * Shows a bottom sheet where the user picks filters for bull listings: milk type, price order,
 * price range, dam yield range, category and breed. Starting values come in through the argument
 * bundle built by newInstance, and initViews copies them into the widgets and the id fields.
 * Categories come from a local list narrowed to two ids. Breeds are loaded through the presenter
 * for the chosen category and cached in breddList, which setBreedList fills and a category change
 * clears. On submit the form is read back into the string fields, the ranges are completed and
 * ordered, and the bundle goes to the host activity through OnCompleteListener, which onAttach
 * requires the activity to implement.
 */
package com.it.livestoc.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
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
import com.it.livestoc.utils.hideDialog
import com.it.livestoc.utils.progressDialog
import kotlinx.android.synthetic.main.bull_filter.*

class BullFilter : BottomSheetDialogFragment(), View.OnClickListener, BullFilterView {
    // Created and attached in initViews and detached in onDestroyView. Breed lists come back from
    // it through setBreedList.
    lateinit var bullfilterPresenter: BullFilterPresenter<BullFilterView>
    // Set in onAttach from the host context. It receives the result bundle on submit.
    private lateinit var mOnCompleteListener: OnCompleteListener
    // Filter values are kept as strings, and an empty string means no filter. clearAll resets them
    // to empty, and submit writes them into the result bundle under keys of the same names.
    var milk_type = ""
    var price_min = ""
    var price_max = ""
    // "1" for low-to-high order and "0" for the other choice. It stays empty when no price order
    // is checked.
    var price_status = ""
    var dams_y_min = ""
    var dams_y_max = ""
    // category_id and breed_id are seeded from the arguments in initViews and replaced by dialog
    // selections. category_name and breed_name are set only by the selection dialogs and clearAll.
    var category_id = ""
    var breed_id = ""
    var category_name = ""
    var breed_name = ""
    // Replaced in initViews by getAnimalCategoryList, narrowed to category ids "8" and "1".
    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList<AnimalCategoryListObject>()
    // Breeds for the current category. When it is empty, a breed tap asks the presenter to load
    // them. It is cleared whenever a new category is picked.
    var breddList: ArrayList<BreedObject>? = ArrayList<BreedObject>()
    // Read from the arguments. When true, the price-order label and its radio group are hidden.
    var hidePrice = false

    companion object {
        /**
         * Packs the filter values into the fragment arguments so they survive fragment recreation,
         * and initViews reads them back. The keys match those in the submit result, so a host can
         * pass a previous result's values back in to reopen the sheet with the same filters.
         */
        fun newInstance(
            category_id: String,
            breed_id: String,
            milk_type: String,
            price_min: String,
            price_max: String,
            dams_yeild_min: String,
            dams_yeild_max: String,
            category_name: String,
            breed_name: String,
            price_status: String,
            hidePrice: Boolean
        ): BullFilter {
            val f = BullFilter()

            val args = Bundle()
            args.putString("category_id", "" + category_id)
            args.putString("breed_id", "" + breed_id)
            args.putString("category_name", "" + category_name)
            args.putString("breed_name", "" + breed_name)
            args.putString("breed_id", "" + breed_id)
            args.putString("milk_type", "" + milk_type)
            args.putString("price_min", "" + price_min)
            args.putString("price_max", "" + price_max)
            args.putString("price_status", price_status)
            args.putString("dams_y_max", dams_yeild_max)
            args.putString("dams_y_min", dams_yeild_min)
            args.putBoolean("hidePrice", hidePrice)

            f.setArguments(args)
            return f
        }
    }

    override fun showUpgradeDialog() {
        super.showUpgradeDialog()
    }

    override fun onClick(v: View?) {
        // One listener serves every view wired in initViews and dispatches on the view id. A null
        // view matches no branch.
        when (v?.getId()) {
            // clear filters
            R.id.tv_clear_all -> {
                clearAll()
            }
            R.id.tv_choose_category -> {
                openCategoryDialog(categoryList!!)
            }
            // A breed can only be chosen after a category. Cached breeds open the dialog at once.
            // Otherwise the presenter is asked to load them, and setBreedList opens the dialog
            // when it is called with showDialog true.
            R.id.tv_choose_breed -> {
                if (!isStringEmpty(category_id)) {
                    if (breddList!!.size > 0) {
                        openBreedDialog(breddList!!)
                    } else {
                        bullfilterPresenter.getBreeds(category_id, true, true)
                    }
                } else {
                    showError(getString(R.string.choose_category));
                }
            }
            R.id.img_cross -> {
                this.dialog!!.cancel()
            }

            // Reads the form back into the fields and then reports them. Milk type is taken from
            // the checked radio button's label text. With nothing checked, the field keeps its
            // current value.
            R.id.btn_submit -> {
                val selectedId  = rgGroup.checkedRadioButtonId
                if (selectedId != -1) {
                    val radioButton = view!!.findViewById(selectedId) as RadioButton
                    milk_type = radioButton.text.toString()
                }

                // The order is worked out by comparing the checked button's label with the
                // low_to_high string: a match gives "1" and any other label gives "0".
                val price_type = rgPrice.checkedRadioButtonId
                if (price_type != -1) {
                    val radioButton = view!!.findViewById(price_type) as RadioButton
                    if (radioButton.text.toString() == getString(R.string.low_to_high)) {
                        price_status = "1"
                    } else {
                        price_status = "0"
                    }
                }

                // Price range completion: a min with no max gets max = min + 100, so min 250 gives
                // max "350". The next block gives a max with no min the min "0", so max 400 yields
                // the range "0" to "400".
                if (!isStringEmpty(et_min.text.toString())) {
                    price_min = et_min.text.toString()

                    if (isStringEmpty(et_max.text.toString())) {
                        var pMax = Integer.parseInt(price_min) + 100
                        price_max = "" + pMax
                    }
                }
                if (!isStringEmpty(et_max.text.toString())) {
                    price_max = et_max.text.toString()

                    if (isStringEmpty(et_min.text.toString())) {
                        price_min = "0"
                    }
                }

                // Dam yield uses the same rule as price: min 20 with an empty max gives max "120",
                // and a max alone gets min "0".
                if (!isStringEmpty(et_dam_min.text.toString())) {
                    dams_y_min = et_dam_min.text.toString()

                    if (isStringEmpty(et_dam_max.text.toString())) {
                        var pMax = Integer.parseInt(dams_y_min) + 100
                        dams_y_max = "" + pMax
                    }
                }

                if (!isStringEmpty(et_dam_max.text.toString())) {
                    dams_y_max = et_dam_max.text.toString()

                    if (isStringEmpty(et_dam_min.text.toString())) {
                        dams_y_min = "0"
                    }
                }

                // When both price boxes are empty, the range is reset so the result carries no
                // earlier values.
                if (isStringEmpty(et_min.text.toString())) {
                    if (isStringEmpty(et_max.text.toString())) {
                        price_max = ""
                        price_min = ""
                    }
                }

                if (isStringEmpty(et_dam_min.text.toString())) {
                    if (isStringEmpty(et_dam_max.text.toString())) {
                        dams_y_max = ""
                        dams_y_min = ""
                    }
                }

                // With both prices typed, a reversed range is swapped: min 500 and max 200 become
                // price_min "200" and price_max "500".
                if (!isStringEmpty(et_min.text.toString()))
                    if (!isStringEmpty(et_max.text.toString())) {
                        val pMin = et_min.text.toString().toInt()
                        val pMax = et_max.text.toString().toInt()
                        if (pMin > pMax) {
                            price_min = pMax.toString()
                            price_max = pMin.toString()
                        }
                    }

                // The result keys mirror the argument keys written by newInstance.
                val result = Bundle()
                result.putString("milk_type", milk_type)
                result.putString("price_min", price_min)
                result.putString("price_max", price_max)
                result.putString("price_status", price_status)
                result.putString("category_id", category_id)
                result.putString("breed_id", breed_id)
                result.putString("category_name", category_name)
                result.putString("breed_name", breed_name)
                result.putString("dams_y_max", dams_y_max)
                result.putString("dams_y_min", dams_y_min)
                mOnCompleteListener.onComplete(result)
                // Closes the sheet only after the listener has received the result.
                this.dialog!!.cancel()
            }
        }
    }

    // Resets every filter field, radio group, input box and selection label, but the sheet stays
    // open. Nothing reaches the listener until submit.
    private fun clearAll() {
        view!!.findViewById<RadioGroup>(R.id.rgGroup).clearCheck()
        view!!.findViewById<RadioGroup>(R.id.rgPrice).clearCheck()
        milk_type = ""
        price_min = ""
        price_max = ""
        price_status = ""
        dams_y_max = ""
        dams_y_min = ""
        category_name = ""
        category_id = ""
        breed_name = ""
        breed_id = ""
        view!!.findViewById<EditText>(R.id.et_min).setText(null);
        view!!.findViewById<EditText>(R.id.et_max).setText(null);
        view!!.findViewById<EditText>(R.id.et_dam_max).setText(null);
        view!!.findViewById<EditText>(R.id.et_dam_min).setText(null);
        view!!.findViewById<TextView>(R.id.tv_choose_breed).setText(null);
        view!!.findViewById<TextView>(R.id.tv_choose_category).setText(null);
    }

    override  fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bottom sheet
        val rootView: View = inflater.inflate(R.layout.bull_filter, container, false)
        // Arguments are applied and listeners are wired before the view is returned, so the sheet
        // opens already filled in.
        initViews(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops presenter callbacks from reaching a view that has been torn down.
        bullfilterPresenter.detachView()
    }

    // Attaches the presenter, then copies the arguments into the widgets. Only non-empty values
    // are applied, so an empty argument leaves the layout's default state.
    private fun initViews(screen: View) {
        bullfilterPresenter = BullFilterPresenterImp()
        bullfilterPresenter?.attachView(this)
        hidePrice = arguments?.getBoolean("hidePrice",false)!!
        if (!isStringEmpty(arguments?.getString("milk_type"))) {
            // "A1", in any case, checks the A1 button. Any other non-empty value checks A2.
            if (arguments?.getString("milk_type").equals("A1", ignoreCase = true)) {
                screen.findViewById<RadioButton>(R.id.radio_a1).isChecked = true
                screen.findViewById<RadioButton>(R.id.radio_a2).isChecked = false
            } else {
                screen.findViewById<RadioButton>(R.id.radio_a1).isChecked = false
                screen.findViewById<RadioButton>(R.id.radio_a2).isChecked = true
            }
        }
        if (!isStringEmpty(arguments?.getString("price_status"))) {
            // "1" checks low-to-high and any other non-empty value checks high-to-low, mirroring
            // the encoding used on submit.
            if (arguments?.getString("price_status").equals("1", ignoreCase = true)) {
                screen.findViewById<RadioButton>(R.id.radio_low_to_high).isChecked = true
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).isChecked = false
            } else {
                screen.findViewById<RadioButton>(R.id.radio_low_to_high).isChecked = false
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).isChecked = true
            }
        }
        if (!isStringEmpty(arguments?.getString("price_min"))) {
            screen.findViewById<EditText>(R.id.et_min).setText(arguments?.getString("price_min"))
        }
        if (!isStringEmpty(arguments?.getString("price_max"))) {
            screen.findViewById<EditText>(R.id.et_max).setText(arguments?.getString("price_max"))
        }
        // Ids are copied into fields, while the names further down go only into the selection
        // labels.
        if (!isStringEmpty(arguments?.getString("category_id"))) {
            category_id = arguments?.getString("category_id")!!
        }
        if (!isStringEmpty(arguments?.getString("breed_id"))) {
            breed_id = arguments?.getString("breed_id")!!
        }
        if (!isStringEmpty(arguments?.getString("category_name"))) {
            screen.findViewById<TextView>(R.id.tv_choose_category)
                .setText(arguments?.getString("category_name"))
        }
        if (!isStringEmpty(arguments?.getString("breed_name"))) {
            screen.findViewById<TextView>(R.id.tv_choose_breed)
                .setText(arguments?.getString("breed_name"))
        }
        if (!isStringEmpty(arguments?.getString("dams_y_min"))) {
            screen.findViewById<EditText>(R.id.et_dam_min)
                .setText(arguments?.getString("dams_y_min"))
        }
        if (!isStringEmpty(arguments?.getString("dams_y_max"))) {
            screen.findViewById<EditText>(R.id.et_dam_max)
                .setText(arguments?.getString("dams_y_max"))
        }

        screen.findViewById<ImageView>(R.id.img_cross).setOnClickListener(this)
        screen.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        screen.findViewById<TextView?>(R.id.tv_clear_all).setOnClickListener(this)
        screen.findViewById<TextView?>(R.id.tv_choose_category).setOnClickListener(this)
        screen.findViewById<TextView?>(R.id.tv_choose_breed).setOnClickListener(this)

        // Sets visibility both ways so the sheet reflects the hidePrice argument either way.
        if (hidePrice) {
            screen.findViewById<TextView?>(R.id.tv_price).setVisibility(View.GONE)
            screen.findViewById<RadioGroup?>(R.id.rgPrice).setVisibility(View.GONE)
        } else {
            screen.findViewById<TextView?>(R.id.tv_price).setVisibility(View.VISIBLE)
            screen.findViewById<RadioGroup?>(R.id.rgPrice).setVisibility(View.VISIBLE)
        }
        // Only categories with id "8" or "1" are offered. The filter step is skipped when the list
        // is empty.
        categoryList = getAnimalCategoryList()
        if (categoryList!!.size > 0) {
            categoryList = categoryList!!.filter {
                (it.category_id.equals("8") || it.category_id.equals("1"))
            } as ArrayList<AnimalCategoryListObject>
        }
    }

    override  fun onAttach(context: Context) {
        super.onAttach(context)

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host activity must implement OnCompleteListener, or attaching fails with a
            // ClassCastException that names the context.
            mOnCompleteListener = context as OnCompleteListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString()
                        + " must implement NewItemDialogFragment"
            )
        }
    }

    // Our callback interface
    interface OnCompleteListener {
        /**
         * Receives the bundle of submitted filter values.
         */
        fun onComplete(bundle: Bundle?)
    }

    // Lists the category names. The chosen position indexes both categories and categoryName,
    // which line up because map keeps the order.
    private fun openCategoryDialog(categories: ArrayList<AnimalCategoryListObject>) {
        val categoryName = categories.map { it.category }
        dialogWithSingleSelection(
            -1,
            requireContext(),
            getString(R.string.choose_category),
            categoryName.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    category_id = categories.get(pos).category_id!!
                    view!!.findViewById<TextView?>(R.id.tv_choose_category)
                        .setText(categoryName.get(pos))
                    category_name = categoryName.get(pos)!!
                    // A new category makes the old breed invalid. The cache is cleared so the next
                    // breed tap loads breeds for this category, and the previous breed id, name
                    // and label are dropped.
                    breddList!!.clear()
                    breed_id = ""
                    breed_name = ""
                    view!!.findViewById<TextView?>(R.id.tv_choose_breed)
                        .setText(null)
                }

                override fun canceled() {}
            })
    }

    override fun showError(error: String?) {
        dialogWithSingle(requireContext(), getString(R.string.alert),
            error!!,
            getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override  fun negativeClick() {}
                override fun neutralClick() {}
                override  fun positiveClick() {}
            })
    }

    // Called by the presenter with the loaded breeds. They are cached so later breed taps open the
    // dialog without another request.
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        breddList = data
        if (showDialog) openBreedDialog(breddList!!)
    }

    // Uses the same index scheme as the category dialog. Picking a breed stores its id and name
    // and shows the name in the label.
    private fun openBreedDialog(breeds: ArrayList<BreedObject>) {
        val breedName = breeds.map { it.breed_name }
        dialogWithSingleSelection(
            -1,
            requireContext(),
            getString(R.string.choose_breed),
            breedName.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    breed_id = breeds.get(pos).breed_id!!
                    breed_name = breedName.get(pos)!!
                    view!!.findViewById<TextView?>(R.id.tv_choose_breed)
                        .setText(breedName.get(pos))
                }

                override fun canceled() {}
            })
    }

    // These view callbacks have empty bodies, so the calls have no effect here.
    override fun showError(stringResId: Int) {}
    override fun showSignUpDialog() {}
    override fun showMessage(srtResId: Int) {}

    // Shows the message in an alert whose buttons all have empty handlers, so any button just
    // dismisses it.
    override fun showMessage(message: String) {
        dialogWithSingle(requireContext(),
            getString(R.string.alert),
            message,
            getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override  fun negativeClick() {}
                override  fun neutralClick() {}
                override  fun positiveClick() {}
            })
    }

    // Opens a progress dialog with the alert title and an empty message. The overload below passes
    // a caller's message instead.
    override fun showProgressDialog() {
        progressDialog(requireContext(), getString(R.string.alert), "")
    }

    override fun showProgressDialog(msg: String) {
        progressDialog(requireContext(), getString(R.string.alert), msg)
    }

    // Closes the progress dialog through the shared hideDialog helper.
    override fun hideProgressDialog() {
        hideDialog()
    }
}
