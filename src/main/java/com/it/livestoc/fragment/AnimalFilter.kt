/*
 * A bottom-sheet filter form for animal listings that is opened through newInstance with the
 * current filter values and restores them into its radio buttons, text fields and pickers. When
 * Submit passes validation, it returns the edited set to the host activity as a Bundle through
 * OnCompleteListener.onComplete. The chosen filter lives in the fragment's string fields, which
 * the pickers and the gender listener update as the user works, while prices and ages stay in the
 * EditTexts until Submit reads them. Category and gender together decide, through showLactation,
 * whether the lactation and pregnancy rows appear, and show_basic keeps those rows and the age
 * block hidden. Breeds are loaded per category through a BullFilterPresenter that calls back into
 * setBreedList.
 */
package com.it.livestoc.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getAnimalCategoryList
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.utils.hideDialog
import com.it.livestoc.utils.multilpleBreedPicker
import com.it.livestoc.utils.progressDialog

/**
 * The host activity must implement OnCompleteListener, which onAttach checks. The presenter is
 * attached in initViews and detached in onDestroyView.
 */
class AnimalFilter : BottomSheetDialogFragment(), View.OnClickListener, BullFilterView {
    lateinit var bullfilterPresenter: BullFilterPresenter<BullFilterView>
    private lateinit var mOnCompleteListener: OnCompleteListener
    //gender
    var gender = ""
    /**
     * Holds "1" for pregnant, "0" for not, and "" for no answer. It keeps its last value if Submit
     * finds no pregnancy button checked.
     */
    var is_pragnant = ""
    /**
     * The age and price bounds hold the text typed into the matching EditText and are filled only
     * at Submit.
     */
    var age_min = ""
    var age_max = ""
    var lactation = ""
    var price_min = ""
    var price_max = ""
    /**
     * Set by the category picker or from the arguments. Changing the category clears breed_id,
     * breed_name and the cached breddList.
     */
    var category_id = ""
    /**
     * breed_id and breed_name hold the picked breeds joined by
     * CommonMethods.getCommaSepratedStrings, since the breed picker allows several choices.
     */
    var breed_id = ""
    var category_name = ""
    var breed_name = ""
    /**
     * Filled from getAnimalCategoryList in initViews and then narrowed to the allowed ids.
     * openCategoryDialog indexes this list with the picker position.
     */
    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList<AnimalCategoryListObject>()
    /**
     * Holds the ten lactation choices "1" to "10", built by addingLactations.
     */
    var lactationList = ArrayList<String>()
    /**
     * Holds the breeds of the current category. They are cached after the first presenter load so
     * later breed clicks reuse them, and emptied when the category changes so the next click loads
     * them again.
     */
    var breddList: ArrayList<BreedObject>? = ArrayList<BreedObject>()
    /**
     * When true, the age block, lactation row and pregnancy row stay hidden whatever the category
     * or gender.
     */
    var show_basic = false
    companion object {
        /**
         * Stores every filter value under the same keys that initViews reads back, so a sheet
         * reopened with the last onComplete values shows the previous selection.
         */
        fun newInstance(category_id: String,breed_id: String, gender: String,price_min: String,
                        price_max: String,age_max: String,age_min: String,is_pragnant: String,
                        lactation: String, category_name: String, breed_name: String,show_basic: Boolean): AnimalFilter {
            val fragment = AnimalFilter()
            val args = Bundle()
            args.putString("category_id", "" + category_id)
            args.putString("breed_id", "" + breed_id)
            args.putString("gender", "" + gender)
            args.putString("price_min", "" + price_min)
            args.putString("price_max", "" + price_max)
            args.putString("age_max", "" + age_max)
            args.putString("age_min", "" + age_min)
            args.putString("is_pragnant", "" + is_pragnant)
            args.putString("category_name", "" + category_name)
            args.putString("breed_name", "" + breed_name)
            args.putString("lactation", "" + lactation)
            args.putBoolean("show_basic", show_basic)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Dispatches clicks from the close icon, the pickers, the clear link and Submit, all of which
     * are registered with this listener at the end of initViews.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_cross->dialog!!.cancel()
            R.id.tv_choose_category-> openCategoryDialog(categoryList!!)
            R.id.rv_lactation-> openLactation()
            R.id.tv_choose_breed->{
                // Breeds depend on the category, so without one the user gets an error. With a
                // category, the cached list is reused if present; otherwise the presenter loads it
                // and setBreedList opens the picker.
                if (!isStringEmpty(category_id)) {
                    if (breddList!!.size > 0) {
                        openBreedDialog(breddList!!)
                    } else
                        bullfilterPresenter.getBreeds(category_id, true, true)
                } else
                    showError(getString(R.string.choose_category))
            }
            R.id.tv_clear_all->clearAll()
            R.id.btn_submit->{
                // A value of -1 means no pregnancy button is checked, which leaves is_pragnant at
                // its earlier value.
                val selectedId: Int = requireView().findViewById<RadioGroup>(R.id.rgPregnant).checkedRadioButtonId
                if (selectedId != -1) {
                    val radioButton: RadioButton = requireView().findViewById<RadioButton>(selectedId)
                    // The answer is stored as a flag by comparing the button text with the
                    // localized yes string, so any other checked button counts as "0".
                    if (radioButton.text.toString().equals("" + getString(R.string.yes)))
                        is_pragnant = "1"
                    else
                        is_pragnant = "0"
                }
                // Each bound is copied from its EditText, or reset to "" when blank, so deleting
                // the text also clears a value kept from before.
                if (!isStringEmpty("" + requireView().findViewById<EditText>(R.id.et_min).text.toString())) {
                    price_min = "" + requireView().findViewById<EditText>(R.id.et_min).text.toString()
                } else
                    price_min=""
                // A max price without a min fills the min with "0" in both the field and the
                // EditText. For example, a blank min with max 5000 becomes 0 to 5000.
                if (!isStringEmpty("" + requireView().findViewById<EditText>(R.id.et_max).text.toString())) {
                    price_max = "" + requireView().findViewById<EditText>(R.id.et_max).text.toString()
                    if(isStringEmpty(""+requireView().findViewById<EditText>(R.id.et_min).text.toString())) {
                        price_min = "0"
                        requireView().findViewById<EditText>(R.id.et_min).setText("" + "0")
                    }
                } else
                    price_max = ""
                if (!isStringEmpty("" + requireView().findViewById<EditText>(R.id.et_age_min).text.toString())) {
                    age_min = "" + requireView().findViewById<EditText>(R.id.et_age_min).text.toString()
                } else
                    age_min = ""
                // Ages follow the same rule: a max age without a min sets the min to "0".
                if (!isStringEmpty("" + requireView().findViewById<EditText>(R.id.et_age_max).text.toString())) {
                    age_max = "" + requireView().findViewById<EditText>(R.id.et_age_max).text.toString()
                    if(isStringEmpty(""+requireView().findViewById<EditText>(R.id.et_age_min).text.toString())) {
                        age_min = "0"
                        requireView().findViewById<EditText>(R.id.et_age_min).setText("" + "0")
                    }
                } else
                    age_max = ""
                // Validation checks price first, then age. If either pair has only a min entered,
                // the click stops, focuses that pair's max field and asks for it.
                if(!isStringEmpty(price_min)&&isStringEmpty(price_max)){
                    requireView().findViewById<EditText>(R.id.et_max).requestFocus()
                    showError(getString(R.string.please_enter_max_price))
                }else if(!isStringEmpty(price_min)&&!isStringEmpty(price_max)) {
                   try {
                       // The comparison is strict less-than, so equal bounds are refused. For
                       // example, min 500 with max 500 shows the min-price message.
                       if(price_min.toDouble()<price_max.toDouble()) {
                           // Once the price range is valid, the ages are checked the same way
                           // before sending. With no ages entered, the filter is sent straight
                           // away.
                           if(!isStringEmpty(age_min)&&isStringEmpty(age_max)){
                                requireView().findViewById<EditText>(R.id.et_age_max).requestFocus()
                               showError(getString(R.string.please_enter_max_age))
                           }else if(!isStringEmpty(age_min)&&!isStringEmpty(age_max)){
                               if(age_min.toDouble()<age_max.toDouble())
                                   sendParameters()
                               else
                                   showError(getString(R.string.min_age_should_not_more_than_max))
                           }else
                               sendParameters()
                       }
                        else
                           showError(getString(R.string.min_price_should_not_more_than_max))
                   }catch (e:Exception){

                   }
                }else if(!isStringEmpty(age_min)&&isStringEmpty(age_max)){
                    // This branch is reached only when price_min is blank, which means price_max
                    // is blank too, because a lone max fills the min with "0". The age pair alone
                    // decides here.
                    requireView().findViewById<EditText>(R.id.et_age_max).requestFocus()
                    showError(getString(R.string.please_enter_max_age))
                }else if(!isStringEmpty(age_min)&&!isStringEmpty(age_max)){
                   try{
                       if(age_min.toDouble()<age_max.toDouble())
                           sendParameters()
                       else
                           showError(getString(R.string.min_age_should_not_more_than_max))
                   }catch (e:Exception){

                   }
                }else
                    sendParameters()
            }
        }
    }

    /**
     * Hands the whole filter to the host in one Bundle, using keys that match newInstance, and
     * then closes the sheet. It runs only after Submit validation passes.
     */
    private fun sendParameters() {
        val bundle=Bundle()
        bundle.putString("gender", gender)
        bundle.putString("price_min", price_min)
        bundle.putString("price_max",price_max)
        bundle.putString("age_max", age_max)
        bundle.putString("age_min", age_min)
        bundle.putString("is_pragnant", is_pragnant)
        bundle.putString("category_id", category_id)
        bundle.putString("category_name", category_name)
        bundle.putString("breed_name",breed_name )
        bundle.putString("breed_id", breed_id)
        bundle.putString("lactation", lactation)
        bundle.putString("category_name", category_name)
        mOnCompleteListener.onComplete(bundle)
        // Cancelling after onComplete means the host already has the data when the sheet goes
        // away.
        dialog!!.cancel()

    }

    /**
     * Resets every filter field and clears the matching inputs, but leaves the lactation and
     * pregnancy rows at whatever visibility they had. Nothing is sent until Submit.
     */
    private fun clearAll() {
        // The rgGroup listener has no branch for a cleared group, so gender is reset explicitly
        // below.
        requireView().findViewById<RadioGroup>(R.id.rgGroup).clearCheck()
        requireView().findViewById<RadioButton>(R.id.radioMale).isChecked=false
        requireView().findViewById<RadioButton>(R.id.radioFemale).isChecked=false
        requireView().findViewById<RadioGroup>(R.id.rgPregnant).clearCheck()
        gender = ""
        price_min = ""
        price_max = ""
        age_max = ""
        age_min = ""
        is_pragnant = ""
        lactation = ""
        category_id = ""
        category_name = ""
        breed_name = ""
        breed_id = ""
        requireView().findViewById<EditText>(R.id.et_min).setText(null)
        requireView().findViewById<EditText>(R.id.et_max).setText(null)
        requireView().findViewById<EditText>(R.id.et_age_min).setText(null)
        requireView().findViewById<EditText>(R.id.et_age_max).setText(null)
        requireView().findViewById<TextView>(R.id.tv_choose_breed).setText(null)
        requireView().findViewById<TextView>(R.id.tv_choose_category).setText(null)
        requireView().findViewById<TextView>(R.id.tv_lactation).setText(null)
    }

    /**
     * Inflates filter_animal and fills it from the arguments before returning it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view= inflater.inflate(R.layout.filter_animal, container, false)
        initViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in initViews.
        bullfilterPresenter.detachView()
    }

    /**
     * Creates and attaches the presenter, then restores each non-empty argument into its widget.
     * Gender, breed, category and lactation are also stored in fields, while prices and ages only
     * fill the EditTexts, which Submit reads later.
     */
    private fun initViews(screen: View) {
        bullfilterPresenter=BullFilterPresenterImp()
        bullfilterPresenter.attachView(this)
        if(!isStringEmpty(requireArguments().getString("gender"))){
            // Matches "male" ignoring case, and any other non-empty value checks Female. These
            // checks run before the rgGroup listener is set, so they do not trigger showLactation
            // here.
            if(requireArguments().getString("gender").equals("male",true)) {
                screen.findViewById<RadioButton>(R.id.radioMale).isChecked=true
                screen.findViewById<RadioButton>(R.id.radioFemale).isChecked=false
            }
            else {
                screen.findViewById<RadioButton>(R.id.radioMale).isChecked=false
                screen.findViewById<RadioButton>(R.id.radioFemale).isChecked=true
            }
            gender = requireArguments().getString("gender")!!
        }
        show_basic = requireArguments().getBoolean("show_basic",false)
        if(!isStringEmpty(requireArguments().getString("price_min"))){
            screen.findViewById<EditText>(R.id.et_min).setText(requireArguments().getString("price_min"))
        }
        if(!isStringEmpty(requireArguments().getString("price_max"))){
            screen.findViewById<EditText>(R.id.et_max).setText(requireArguments().getString("price_max"))
        }


        // The pregnancy row starts visible only when a value was passed in and show_basic is off;
        // otherwise it starts hidden.
        if(!isStringEmpty(requireArguments().getString("is_pragnant"))){
            if(!show_basic) {
                screen.findViewById<TextView>(R.id.tv_is_pragnant).visibility=View.VISIBLE
                screen.findViewById<RadioGroup>(R.id.rgPregnant).visibility=View.VISIBLE
            }
            if(requireArguments().getString("is_pragnant").equals("1",true)){
                screen.findViewById<RadioButton>(R.id.radio_yes).isChecked=true
                screen.findViewById<RadioButton>(R.id.radio_no).isChecked=false
            }
            else {
                screen.findViewById<RadioButton>(R.id.radio_yes).isChecked=false
                screen.findViewById<RadioButton>(R.id.radio_no).isChecked=true
            }
        }else{
            screen.findViewById<TextView>(R.id.tv_is_pragnant).visibility=View.GONE
            screen.findViewById<RadioGroup>(R.id.rgPregnant).visibility=View.GONE
        }

        if(!isStringEmpty(requireArguments().getString("breed_name"))) {
            screen.findViewById<TextView>(R.id.tv_choose_breed).setText(
                requireArguments().getString("breed_name")
            )
            breed_name =requireArguments().getString("breed_name")!!
            // breed_id is read with !!, so a non-empty breed_name needs a breed_id argument as
            // well; newInstance always stores one.
            breed_id =requireArguments().getString("breed_id")!!
        }

        if(!isStringEmpty(requireArguments().getString("category_name"))) {
            screen.findViewById<TextView>(R.id.tv_choose_category).setText(
                requireArguments().getString("category_name")
            )

            category_name=requireArguments().getString("category_name")!!
            category_id=requireArguments().getString("category_id")!!
        }

        if(!isStringEmpty(requireArguments().getString("age_min"))){
            screen.findViewById<EditText>(R.id.et_age_min).setText(requireArguments().getString("age_min"))
        }

        if(!isStringEmpty(requireArguments().getString("age_max"))){
            screen.findViewById<EditText>(R.id.et_age_max).setText(requireArguments().getString("age_max"))
        }
        if(!isStringEmpty(requireArguments().getString("lactation"))) {
            screen.findViewById<TextView>(R.id.tv_lactation).setText(
                requireArguments().getString("lactation")
            )
            lactation = requireArguments().getString("lactation")!!
            if(!show_basic)
                screen.findViewById<LinearLayout>(R.id.rv_lactation).visibility=View.VISIBLE

        }else{
            screen.findViewById<LinearLayout>(R.id.rv_lactation).visibility=View.GONE
            lactation=""
        }


          // Choosing a gender runs showLactation again, because the lactation and pregnancy rows
          // depend on gender and category together.
          screen.findViewById<RadioGroup>(R.id.rgGroup).setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.radioMale -> {
                        gender="Male"
                        showLactation()
                    }
                    R.id.radioFemale -> {
                        gender="Female"
                        showLactation()
                    }
                }
            }
        })

        screen.findViewById<ImageView>(R.id.img_cross).setOnClickListener(this)
        screen.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_choose_category).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_choose_breed).setOnClickListener(this)
        screen.findViewById<LinearLayout>(R.id.rv_lactation).setOnClickListener(this)
        // When show_basic is set, the age inputs are hidden.
        if(!show_basic)
            screen.findViewById<LinearLayout>(R.id.ll_age).visibility=View.VISIBLE
        else
            screen.findViewById<LinearLayout>(R.id.ll_age).visibility=View.GONE
        categoryList = getAnimalCategoryList()
      if(categoryList!!.size>0) {
          // keep only the categories offered in this filter
          val filteredCategories = categoryList!!.filter {
              it.category_id in listOf("1", "2", "2", "3", "7", "8", "10", "14", "5", "2", "4", "9")
          }
          // The result is copied into a new ArrayList, so positions from the category picker index
          // this narrowed list.
          categoryList = ArrayList(filteredCategories)
        }
        addingLactations()
    }

    /**
     * showLactation needs requireView(), so it runs here, after onCreateView, instead of inside
     * initViews. This brings row visibility in line with the restored category and gender.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showLactation()

    }

    /**
     * Rebuilds the choices "1" to "10". Clearing first keeps the list at ten entries if initViews
     * runs again.
     */
    private fun addingLactations() {
        lactationList.clear()
            for(i in 1..10){
                lactationList.add(""+i)
            }
    }
    /**
     * Attaching fails with ClassCastException if the host activity does not implement
     * OnCompleteListener.
     */
    @Throws(ClassCastException::class)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mOnCompleteListener = context as OnCompleteListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement NewItemDialogFragment")
        }
    }
    /**
     * Receives the Bundle built by sendParameters.
     */
    interface OnCompleteListener {
        /** Raise this callback when done.  */
        fun onComplete(data: Bundle)
    }
    /**
     * Shows the category names in list order, so pos maps straight back to categoryList. Picking
     * one resets the breed choice and the cached breeds, because breeds belong to a category, and
     * then recomputes the lactation rows.
     */
    private fun openCategoryDialog(categoryList: ArrayList<AnimalCategoryListObject>) {
        val categoryName = categoryList.map { it.category }
        dialogWithSingleSelection(-1, requireContext(), getString(R.string.choose_category),categoryName.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {

                    category_id = categoryList[pos].category_id!!
                    requireView().findViewById<TextView>(R.id.tv_choose_category).text = categoryName[pos]
                    category_name = categoryName[pos]
                    breddList!!.clear()
                    breed_id=""
                    breed_name=""
                    requireView().findViewById<TextView>(R.id.tv_choose_breed).text=null
                    showLactation()

                }

                override fun canceled() {

                }
            })
    }
    /**
     * Showing the rows respects show_basic. Hiding them also clears the checked answer and
     * is_pragnant, so a hidden answer is never sent.
     */
    fun showPregnancy(show:Boolean){
        if(show) {
            if(!show_basic) {
                requireView().findViewById<TextView>(R.id.tv_is_pragnant).visibility=View.VISIBLE
                requireView().findViewById<RadioGroup>(R.id.rgPregnant).visibility=View.VISIBLE
            }
        }
        else {
            requireView().findViewById<TextView>(R.id.tv_is_pragnant).visibility=View.GONE
            requireView().findViewById<RadioGroup>(R.id.rgPregnant).visibility=View.GONE
            requireView().findViewById<RadioGroup>(R.id.rgPregnant).clearCheck()
            is_pragnant=""
        }
    }

    /**
     * For category ids "1" and "8" with a Female or empty gender, this shows the lactation and
     * pregnancy rows and forces Female. A male choice there, or any other category, hides both
     * rows and clears lactation. For example, category "8" with gender "" sets gender to "Female"
     * and checks radioFemale.
     */
    private fun showLactation() {
        if(category_id=="1"||category_id=="8"){
            if(gender=="Female"||isStringEmpty(""+gender)){
                if(!show_basic)
                    requireView().findViewById<LinearLayout>(R.id.rv_lactation).visibility=View.VISIBLE
                gender="Female"
                // Checking radioFemale here fires the rgGroup listener, which calls this method
                // once more. Since gender is already "Female" and the button is already checked,
                // the nested call ends without another change.
                requireView().findViewById<RadioButton>(R.id.radioFemale).isChecked=true
                showPregnancy(true)
            }else{
                requireView().findViewById<LinearLayout>(R.id.rv_lactation).visibility=View.GONE
                lactation = ""
                requireView().findViewById<TextView>(R.id.tv_lactation).text = null
                showPregnancy(false)
            }
        }
        else {
            requireView().findViewById<LinearLayout>(R.id.rv_lactation).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tv_lactation).text=null
            lactation=""
            showPregnancy(false)
        }
    }

    /**
     * Presenter callback with the loaded breeds. The list is cached either way, and the picker
     * opens only when showDialog is true.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        breddList = data
        if (showDialog) {
            openBreedDialog(breddList!!)
        }
    }
    /**
     * Opens a multi-select picker over the cached breeds. On confirm with at least one breed, the
     * ids and the names in the app language are joined into breed_id and breed_name, and the names
     * are shown on tv_choose_breed.
     */
    private fun openBreedDialog(breddList: ArrayList<BreedObject>) {
        multilpleBreedPicker(
                requireActivity().findViewById(android.R.id.content),
                requireActivity(),
                getString(R.string.choose_breed)+" ("+getString(R.string.you_can_pick_multiple)+")", "", getString(R.string.ok), getString(R.string.cancel),
                true, breddList,
                object : DialogInterfaces.AlertWithBreedSelection {
                    override fun clicked(dataList: ArrayList<BreedObject>, ids: ArrayList<String>) {
                        // Confirming with no breeds keeps the earlier breed choice.
                        if (dataList.size > 0) {
                            // Only the "en" and "hi" language codes update the selection; any
                            // other code leaves the choice unchanged.
                            if (getLanguage() == "en") {
                                val breedName = dataList.map { it.breed_name }
                                requireView().findViewById<TextView>(R.id.tv_choose_breed).setText(
                                    CommonMethods.getCommaSepratedStrings(ArrayList(breedName))
                                )
                                breed_id = CommonMethods.getCommaSepratedStrings(ids)
                                breed_name = CommonMethods.getCommaSepratedStrings(ArrayList(breedName))
                                Log.e("breed_id", breed_id)
                                Log.e("breed_name", breed_name)
                            } else if (getLanguage() == "hi") {
                                val breedName = dataList.map { it.breed_name_hindi }
                                requireView().findViewById<TextView>(R.id.tv_choose_breed).setText(
                                    CommonMethods.getCommaSepratedStrings(ArrayList(breedName))
                                )

                                breed_id = CommonMethods.getCommaSepratedStrings(ids)
                                breed_name = CommonMethods.getCommaSepratedStrings(ArrayList(breedName))
                                Log.e("breed_id", breed_id)
                                Log.e("breed_name", breed_name)
                            }
                        }
                    }

                    override fun canceled() {

                    }
                }
            )
    }
    /**
     * Shows the message in a single-button alert. The error must not be null because of the !!.
     */
    override fun showError(error: String?) {
        dialogWithSingle(requireContext(), "" + requireContext().getString(R.string.alert), error!!, getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun negativeClick() {

                }

                override fun positiveClick() {

                }
            })
    }

    /**
     * The resource-id variant does nothing here.
     */
    override fun showError(stringResId: Int) {

    }

    override fun showMessage(srtResId: Int) {

    }

    override fun showMessage(message: String) {
        dialogWithSingle(requireContext(), "" + getString(R.string.alert), "" + message, getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun negativeClick() {

                }

                override fun positiveClick() {

                }
            })
    }

    /**
     * Presenter-driven progress dialogs are shown with the alert title and hidden through
     * hideDialog.
     */
    override fun showProgressDialog() {
        progressDialog(requireContext(), getString(R.string.alert), "")
    }

    override fun showProgressDialog(msg: String) {
        progressDialog(requireContext(), getString(R.string.alert), msg)
    }

    override fun hideProgressDialog() {
        hideDialog()
    }

    override fun showSignUpDialog() {

    }

    override fun showUpgradeDialog() {

    }
    /**
     * Offers a single pick from lactationList and both shows and stores the chosen number in
     * lactation.
     */
    private fun openLactation() {
        dialogWithSingleSelection(-1, requireContext(), getString(R.string.lactation),lactationList.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    requireView().findViewById<TextView>(R.id.tv_lactation).text = lactationList[pos]
                    lactation = lactationList[pos]
                }

                override fun canceled() {

                }
            })
    }
}
