/*
 * Shows a stored farm record in a form that starts read-only, lets the user switch into edit mode,
 * checks the entries and passes them to the presenter as a FarmHouseModel. onCreate reads the
 * record as JSON from the "data" extra and fills the views through setForm. When the record
 * carries an id, onCreate also asks the presenter for the farm. The farm type id ("1" to "5")
 * decides through showHideViews which section is visible, and the same call empties the inputs of
 * the other sections. farmHouseModel is the shared state: dialog picks write into it at once,
 * while typed fields are copied only on submit. Choosing a service provider runs through the
 * AiWorker result, then updateAIWorker, then the updatedAiWorker callback, which redraws the form
 * from dataForm.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.PresenterImp.AddFarmerFormPresnterImp
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.model.FarmHouseModel
import com.it.livestoc.model.FormGetModel
import com.it.livestoc.model.IdName
import com.it.livestoc.presenter.AddFarmerFormPresnter
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.AddFarmerFormView
import com.squareup.picasso.Picasso

/**
 * Serves as the view for the presenter created in onCreate and as the one click listener for the
 * header, the submit button and the dialog-backed picker fields; onClick tells them apart by view
 * id.
 */
class AddFarmerForm : BaseActivity(), AddFarmerFormView, View.OnClickListener {
    /**
     * Id of the logged-in user. It stays empty when isLoggedIn is false and is sent with the farm,
     * farm-list and service provider requests.
     */
    private var users_id: String = ""
    /**
     * Outgoing record built up across the screen. setForm seeds farm_type, id, rearing_system and
     * type_of_aer, the pickers overwrite their own fields, and the submit branch copies the text
     * and radio fields into it just before addFarm.
     */
    private var farmHouseModel: FarmHouseModel = FarmHouseModel()
    /**
     * Farm types from the presenter. The list is empty until setFarmType runs, so the first tap on
     * the farm type field fetches the list instead of opening a dialog.
     */
    var farm_type: ArrayList<IdName> = ArrayList()
    /**
     * Option lists read from string-array resources in onCreate. Each picker dialog shows one of
     * them and stores the chosen string itself, not its index.
     */
    internal lateinit var rearing_system: Array<String>
    internal lateinit var system_rearing: Array<String>
    internal lateinit var type_of_aeration: Array<String>
    internal lateinit var type_of_farm: Array<String>
    private var selected_id: String = ""
    /**
     * Raw JSON of the record from the launching intent. When the extra is absent it stays empty,
     * and setForm is not called from onCreate.
     */
    private var data: String = ""
    private var farmer_id: String = ""
    /**
     * Request code that matches the AiWorker result in onActivityResult.
     */
    private val SELECT_AI_WORKER: Int = 101
    /**
     * Provider details from the AiWorker result, held until updatedAiWorker copies them into
     * dataForm.
     */
    private var str_vt_id: String = ""
    private var str_vt_image: String = ""
    private var str_vt_name: String = ""
    private var str_mobile: String = ""
    /**
     * Last record passed to setForm. updatedAiWorker changes its provider fields and draws the
     * form again from it.
     */
    private var dataForm: FormGetModel = FormGetModel()

    /**
     * Set in onCreate, attached to this view there and detached in onDestroy.
     */
    lateinit var mPresenter: AddFarmerFormPresnter<AddFarmerFormView>
    /**
     * The order matters. initViews hides every type section and disables the inputs first. setForm
     * runs afterwards, fills the values and reveals the section for the record's type, so the
     * record's state is what stays on screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_farmer_form)
        mPresenter = AddFarmerFormPresnterImp()
        // Without a login, users_id and the model's users_id both stay empty.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            farmHouseModel.users_id = users_id
        }
        if (intent.hasExtra("data")) {
            data = intent.getStringExtra("data") ?: ""
        }

        // The view is attached before any presenter request below, so that callbacks such as
        // setForm can reach this activity.
        mPresenter.attachView(this)
        type_of_farm = resources.getStringArray(R.array.type_of_farm_poultry)
        rearing_system = resources.getStringArray(R.array.raring_system)
        system_rearing = resources.getStringArray(R.array.system_rearing)
        type_of_aeration = resources.getStringArray(R.array.aeration)
        type_of_farm = resources.getStringArray(R.array.type_of_farm_poultry)
        initViews()
            // Only an incoming record fills the form. With no "data" extra, setForm never runs and
            // the farm type label keeps the text it has in the layout.
            if (!isStringEmpty(data)) {
                var gson: Gson = Gson()
                // Gson parses the JSON into a FormGetModel. Malformed text makes fromJson throw,
                // and that happens here inside onCreate.
                var formGetModel = gson.fromJson<FormGetModel>(data, FormGetModel::class.java)
                setForm(formGetModel)
                // setForm has just copied the record id into farmHouseModel, so this fetch runs
                // only for records that carry an id.
                if (!isStringEmpty(farmHouseModel.id)) {
                    mPresenter.getFarmsApi(users_id, farmHouseModel!!.id, false)
                }
            }

    }

    /**
     * Sets up the header, hides every type-specific section, the provider card and the submit
     * button, attaches the click listeners, and leaves the inputs disabled until the edit icon is
     * tapped.
     */
    private fun initViews() {

        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        (findViewById<TextView>(R.id.title_name)).text = getString(R.string.farm_detail)
        (findViewById<TextView>(R.id.title_name)).visibility = View.VISIBLE
        // Converts 22dp into pixels for the edit icon. For example, at a display density of 2.0
        // the result is 44 pixels.
        var pixels = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                (22).toFloat(), resources.displayMetrics)
        )

        findViewById<ImageView>(R.id.img_slider).setImageResource(R.drawable.icon_edit);
        (findViewById<ImageView>(R.id.img_slider)).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.img_slider).requestLayout()
        // Height and width take the same pixel value, so the icon is square.
        findViewById<ImageView>(R.id.img_slider).layoutParams.height = pixels
        findViewById<ImageView>(R.id.img_slider).layoutParams.width = pixels
        // The tag holds the mode. "normal" means read-only, and onClick flips it to "selected"
        // while editing.
        findViewById<ImageView>(R.id.img_slider).tag = getString(R.string.normal)
        ((findViewById<Button>(R.id.btn_submit))).visibility = View.GONE

        ((findViewById<View>(R.id.attached_profile))).visibility = View.GONE
        ((findViewById<ImageView>(R.id.img_center))).visibility = View.GONE
        (findViewById<View>(R.id.pig_farm)).visibility = View.GONE
        (findViewById<View>(R.id.poultry_farm)).visibility = View.GONE
        (findViewById<View>(R.id.sheep_goat_farm)).visibility = View.GONE
        (findViewById<View>(R.id.fish_farm)).visibility = View.GONE
        // Dairy blocks and calf counts start hidden. showSexOfCalf(false) also writes "0" into
        // both calf fields and into the model.
        showDairyFarm(false)
        showSexOfCalf(false)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.et_rearing_system).setOnClickListener(this)
        findViewById<TextView>(R.id.et_system_rearing).setOnClickListener(this)
        findViewById<TextView>(R.id.et_poulty_farm).setOnClickListener(this)
        findViewById<TextView>(R.id.et_choose_farm).setOnClickListener(this)
        findViewById<TextView>(R.id.et_type_aeration).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_slider).setOnClickListener(this)
        findViewById<TextView>(R.id.vt_change).setOnClickListener(this)
        // Only the yes button reveals the calf count fields. Any other change hides them and
        // resets the counts to "0", including clearCheck, which reports -1 as checkedId.
        findViewById<RadioGroup>(R.id.rg_calf_any).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.rb_calf_any_yes) {
                    showSexOfCalf(true)

                } else {
                    showSexOfCalf(false)
                }
            }

        });
        // The screen opens read-only, and the edit icon enables the inputs.
        enableDisable(false)
    }

    /**
     * Hiding the calf fields also resets them and the matching model fields to "0", so hidden calf
     * counts go out as "0" unless other text is written afterwards.
     */
    fun showSexOfCalf(show: Boolean) {
        if (show) {
            (findViewById<TextInputLayout>(R.id.tt_calf_male)).visibility = View.VISIBLE
            (findViewById<TextInputLayout>(R.id.tt_calf_female)).visibility = View.VISIBLE
        } else {
            (findViewById<TextInputLayout>(R.id.tt_calf_male)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_calf_female)).visibility = View.GONE
            findViewById<EditText>(R.id.et_calf_male).setText("0")
            findViewById<EditText>(R.id.et_calf_female).setText("0")
            farmHouseModel.no_of_calf_female = "0"
            farmHouseModel.no_of_calf_male = "0"
        }
    }

    /**
     * Detaches this view from the presenter, the counterpart of attachView in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            // The checks run in a fixed order and stop at the first failure, showing one message
            // and focusing that field. Only when all of them pass is the model filled and sent.
            R.id.btn_submit -> {
                // A missing farm type is detected by the label still showing the "choose" text.
                // setForm overwrites that label with the record's type name, when it has one.
                if (((findViewById<TextView>(R.id.et_choose_farm)).text.toString() == getString(R.string.choose))) {
                    showMessage(getString(R.string.please_enter_farm_type))
                } else if (isStringEmpty(findViewById<EditText>(R.id.et_farm_name).text.toString())) {
                    showMessage(getString(R.string.please_enter_farm_name))
                    findViewById<EditText>(R.id.et_farm_name).requestFocus()
                    // On a failed check only the failed field is blanked in the model. Every other
                    // model field keeps its earlier value.
                    farmHouseModel.farm_name = ""
                }
                else if (isStringEmpty(findViewById<EditText>(R.id.et_no_animals).text.toString()) && (farmHouseModel.farm_type == "1" || farmHouseModel.farm_type == "2")){
                    showMessage(getString(R.string.please_enter_number_of_animals))
                    findViewById<EditText>(R.id.et_no_animals).requestFocus()
                    farmHouseModel.no_of_animals = ""
                }
                else if (isStringEmpty(findViewById<EditText>(R.id.et_milking_animals).text.toString())  && farmHouseModel.farm_type == "1"){
                    showMessage(getString(R.string.please_enter_number_of_milking_animals))
                    findViewById<EditText>(R.id.et_milking_animals).requestFocus()
                    farmHouseModel.no_of_milking_animals = ""
                }
                else if (isStringEmpty(findViewById<EditText>(R.id.et_non_milking).text.toString())  && farmHouseModel.farm_type == "1"){
                    showMessage(getString(R.string.please_enter_number_of_non_milking_animals))
                    findViewById<EditText>(R.id.et_non_milking).requestFocus()
                    farmHouseModel.no_of_non_milking_animals = ""
                }
                else {
                    // Fields are copied whatever the farm type. Sections hidden by showHideViews
                    // were emptied there, so their fields usually arrive as empty strings.
                    farmHouseModel.farm_name = findViewById<EditText>(R.id.et_farm_name).text.toString()
                    farmHouseModel.no_of_animals = (findViewById<EditText>(R.id.et_no_animals).text.toString())
                    farmHouseModel.no_of_milking_animals = (findViewById<EditText>(R.id.et_milking_animals).text.toString())
                    farmHouseModel.no_of_non_milking_animals = (findViewById<EditText>(R.id.et_non_milking).text.toString())
                    farmHouseModel.no_of_dry_animals = (findViewById<EditText>(R.id.et_dry).text.toString())
                    farmHouseModel.no_of_pregnant_animals = (findViewById<EditText>(R.id.et_pregnant_animals).text.toString())
                    farmHouseModel.no_of_non_pregnant_animals = (findViewById<EditText>(R.id.et_non_pregnant_animals).text.toString())
                    farmHouseModel.no_of_heifer = (findViewById<EditText>(R.id.et_heifer).text.toString())
                    farmHouseModel.no_of_repeatbreeders = (findViewById<EditText>(R.id.et_repeat_breeder).text.toString())
                    farmHouseModel.no_of_calf_male = (findViewById<EditText>(R.id.et_calf_male).text.toString())
                    farmHouseModel.no_of_calf_female = (findViewById<EditText>(R.id.et_calf_female).text.toString())
                    farmHouseModel.type_of_shed = (findViewById<EditText>(R.id.et_type_of_shed).text.toString())
                    farmHouseModel.exposer_to_sun_light = (findViewById<EditText>(R.id.et_exposer_to_sun_light).text.toString())
                    farmHouseModel.type_of_flooring = (findViewById<EditText>(R.id.et_type_of_flooring).text.toString())
                    farmHouseModel.ventilations = (findViewById<EditText>(R.id.et_ventilation).text.toString())
                    farmHouseModel.green_fodder = (findViewById<EditText>(R.id.et_green_fodder).text.toString())
                    farmHouseModel.feed = (findViewById<EditText>(R.id.et_feed).text.toString())
                    farmHouseModel.mineral_mixture = (findViewById<EditText>(R.id.et_mineral_mixture).text.toString())
                    farmHouseModel.dry_fodder = (findViewById<EditText>(R.id.et_dry_fodder).text.toString())
                    farmHouseModel.other_notes = (findViewById<EditText>(R.id.et_others_note).text.toString())
                    farmHouseModel.no_fattening_pig = (findViewById<EditText>(R.id.et_no_of_fattening).text.toString())
                    farmHouseModel.sow = (findViewById<EditText>(R.id.et_no_of_sow).text.toString())
                    farmHouseModel.piglets = (findViewById<EditText>(R.id.et_no_of_piglets).text.toString())
                    farmHouseModel.boar = (findViewById<EditText>(R.id.et_no_of_boar).text.toString())
                    // checkedRadioButtonId is -1 when nothing is checked, and that case stores an
                    // empty string. Otherwise the model gets the checked button's visible label
                    // text, not its id.
                    var selId = (findViewById<RadioGroup>(R.id.rg_creep_space)).checkedRadioButtonId
                    if (selId != -1) {
                        var radioButton = (findViewById<RadioButton>(selId))
                        farmHouseModel.creep_space = radioButton.text.toString()
                    } else {
                        farmHouseModel.creep_space = ""
                    }
                    selId = (findViewById<RadioGroup>(R.id.rg_farrowing_pen)).checkedRadioButtonId
                    if (selId != -1) {
                        var radioButton = (findViewById<RadioButton>(selId))
                        farmHouseModel.farrowing_pen = radioButton.text.toString()
                    } else {
                        farmHouseModel.farrowing_pen = ""
                    }
                    selId = (findViewById<RadioGroup>(R.id.rg_drainage)).checkedRadioButtonId
                    if (selId != -1) {
                        var radioButton = (findViewById<RadioButton>(selId))
                        farmHouseModel.drianage = radioButton.text.toString()
                    } else {
                        farmHouseModel.drianage = ""
                    }
                    farmHouseModel.no_of_birds = (findViewById<EditText>(R.id.et_no_birds).text.toString())
                    farmHouseModel.no_of_broiler = (findViewById<EditText>(R.id.et_no_broiler).text.toString())
                    farmHouseModel.no_of_layer = (findViewById<EditText>(R.id.et_no_layer).text.toString())
                    farmHouseModel.no_of_breeder = (findViewById<EditText>(R.id.et_no_breeder).text.toString())
                    farmHouseModel.type_of_bedding = (findViewById<EditText>(R.id.et_no_bedding).text.toString())
                    farmHouseModel.reared_for_meat = (findViewById<EditText>(R.id.et_no_birds).text.toString())
                    farmHouseModel.type_of_housing = (findViewById<EditText>(R.id.et_type_of_housing).text.toString())
                    farmHouseModel.milch_animals = (findViewById<EditText>(R.id.et_milch).text.toString())
                    // reared_for_meat is set again here from the radio group, so the radio choice
                    // is the value the model keeps.
                    var selectedRId = (findViewById<RadioGroup>(R.id.rg_reared_for_meat)).checkedRadioButtonId
                    if (selectedRId != -1) {
                        var selectdRadio: RadioButton = (findViewById<RadioButton>(selectedRId))
                        farmHouseModel.reared_for_meat = selectdRadio.text.toString()
                    } else {
                        farmHouseModel.reared_for_meat = ""
                    }

                    selectedRId = (findViewById<RadioGroup>(R.id.rg_reared_for_wool)).checkedRadioButtonId
                    if (selectedRId != -1) {
                        var selectdRadio: RadioButton = (findViewById<RadioButton>(selectedRId))

                        farmHouseModel.reared_for_wool = selectdRadio.text.toString()
                    } else {
                        farmHouseModel.reared_for_wool = ""
                    }

                    farmHouseModel.species = (findViewById<EditText>(R.id.et_species).text.toString())
                    farmHouseModel.no_of_fish = (findViewById<EditText>(R.id.et_fish).text.toString())
                    farmHouseModel.size_of_pond = (findViewById<EditText>(R.id.et_size_pond).text.toString())
                    farmHouseModel.type_of_pond = (findViewById<EditText>(R.id.et_type_pond).text.toString())
                    // Logs the whole outgoing model as JSON at error level under the tag "form".
                    Log.e("form", Gson().toJson(farmHouseModel))

                    // When the presenter reports back through formSubmitted, the user sees its
                    // message and OK closes the screen.
                    mPresenter.addFarm(farmHouseModel)
                }
            }
            // Toggles edit mode by the tag. Going from normal to selected enables the inputs and
            // shows submit. Going back disables them and hides submit, but the edited text stays
            // in the views.
            R.id.img_slider -> {
                if (findViewById<ImageView>(R.id.img_slider).tag == getString(R.string.normal)) {
                    findViewById<ImageView>(R.id.img_slider).tag = getString(R.string.selected)
                    enableDisable(true)
                    (findViewById<EditText>(R.id.et_farm_name)).requestFocus()
                    ((findViewById<Button>(R.id.btn_submit))).visibility = View.VISIBLE
                    showSnack((findViewById<LinearLayout>(R.id.rl_data)), getString(R.string.edit_detail), false)
                } else {
                    findViewById<ImageView>(R.id.img_slider).tag = getString(R.string.normal)
                    enableDisable(false)
                    ((findViewById<Button>(R.id.btn_submit))).visibility = View.GONE
                }

            }

            R.id.et_system_rearing -> {
                openSystemRearing()
            }
            R.id.et_type_aeration -> {
                openTypeAeration()
            }
            R.id.et_poulty_farm -> {
                openPoultryFormType()
            }
            R.id.et_rearing_system -> {
                openRearingSystem()

            }
            // Opens AiWorker with "for_selection" set to 1. The flags reuse an AiWorker already on
            // top of the task, or drop the activities above an existing one. The chosen provider
            // comes back to onActivityResult under SELECT_AI_WORKER.
            R.id.vt_change -> {
                var intent = Intent(this, AiWorker::class.java)
                intent.putExtra("for_selection", 1)
                intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

                startActivityForResult(intent, SELECT_AI_WORKER)
            }

            // With no types loaded, the first tap asks the presenter. setFarmType then stores the
            // list and opens the dialog, so later taps open it directly.
            R.id.et_choose_farm -> {
                if (farm_type.size > 0) {
                    openFarmType()
                } else
                    mPresenter.getFarmType()
            }
        }
    }

    /**
     * Lists the type names. The chosen position indexes back into farm_type to set the label,
     * store the id in the model and switch sections. For example, choosing an entry whose id is
     * "2" shows the pig section and empties the dairy, poultry, sheep/goat and fish inputs.
     */
    private fun openFarmType() {
        var items: List<String> = farm_type.map { it -> it.name }
        dialogWithSingleSelection(-1, this, getString(R.string.farm_type), items.toTypedArray(), object : DialogInterfaces.AlertWithSelectionPosition {
            override fun clicked(pos: Int) {
                (findViewById<TextView>(R.id.et_choose_farm)).setText(farm_type[pos].name)
                farmHouseModel.farm_type = farm_type[pos].id
                showHideViews(farm_type[pos].id)
            }

            // Cancelling leaves the label, the model and the sections unchanged.
            override fun canceled() {

            }
        })
    }

    /**
     * Compares the type id as a string. Ids "1" to "5" each show one section and empty the inputs
     * of the other four. Any other value, null included, only hides the dairy blocks and leaves
     * everything else as it was.
     */
    private fun showHideViews(pos: Any) {
        // Type "1" shows the dairy blocks together with sun exposure, ventilation and animal
        // count.
        if (pos == "1") {
            showDairyFarm(true)
            (findViewById<View>(R.id.pig_farm)).visibility = View.GONE
            (findViewById<View>(R.id.poultry_farm)).visibility = View.GONE
            (findViewById<View>(R.id.sheep_goat_farm)).visibility = View.GONE
            (findViewById<View>(R.id.fish_farm)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_exposer_to_sun_light)).visibility = View.VISIBLE
            (findViewById<TextInputLayout>(R.id.tt_ventilation)).visibility = View.VISIBLE
            (findViewById<TextInputLayout>(R.id.tt_no_animals)).visibility = View.VISIBLE
            // Clearing runs on every switch, so changing from one type to another discards what
            // was entered for the previous type.
            clearPigFarm()
            clearPoutry()
            clearSheepGoat()
            clearFishForm()
        } else if (pos == "2") {
            showDairyFarm(false)
            (findViewById<View>(R.id.pig_farm)).visibility = View.VISIBLE
            (findViewById<View>(R.id.poultry_farm)).visibility = View.GONE
            (findViewById<View>(R.id.sheep_goat_farm)).visibility = View.GONE
            (findViewById<View>(R.id.fish_farm)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_exposer_to_sun_light)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_ventilation)).visibility = View.VISIBLE
            (findViewById<TextInputLayout>(R.id.tt_no_animals)).visibility = View.VISIBLE
            clearDairyFarm()
            clearPoutry()
            clearSheepGoat()
            clearFishForm()
        } else if (pos == "3") {
            showDairyFarm(false)
            (findViewById<View>(R.id.pig_farm)).visibility = View.GONE

            (findViewById<View>(R.id.poultry_farm)).visibility = View.GONE
            (findViewById<View>(R.id.sheep_goat_farm)).visibility = View.VISIBLE
            (findViewById<View>(R.id.fish_farm)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_no_animals)).visibility = View.VISIBLE
            (findViewById<TextInputLayout>(R.id.tt_exposer_to_sun_light)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_ventilation)).visibility = View.GONE
            clearDairyFarm()
            clearPoutry()
            clearPigFarm()
            clearFishForm()
        } else if (pos == "4") {
            showDairyFarm(false)
            (findViewById<View>(R.id.pig_farm)).visibility = View.GONE
            (findViewById<View>(R.id.poultry_farm)).visibility = View.VISIBLE
            (findViewById<View>(R.id.sheep_goat_farm)).visibility = View.GONE
            (findViewById<View>(R.id.fish_farm)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_no_animals)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_exposer_to_sun_light)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_ventilation)).visibility = View.GONE
            clearDairyFarm()
            clearSheepGoat()
            clearPigFarm()
            clearFishForm()
        } else if (pos == "5") {
            showDairyFarm(false)
            (findViewById<View>(R.id.pig_farm)).visibility = View.GONE
            (findViewById<View>(R.id.poultry_farm)).visibility = View.GONE
            (findViewById<View>(R.id.sheep_goat_farm)).visibility = View.GONE
            (findViewById<View>(R.id.fish_farm)).visibility = View.VISIBLE
            (findViewById<TextInputLayout>(R.id.tt_exposer_to_sun_light)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_ventilation)).visibility = View.GONE
            (findViewById<TextInputLayout>(R.id.tt_no_animals)).visibility = View.GONE
            clearDairyFarm()
            clearSheepGoat()
            clearPigFarm()
            clearPoutry()
        } else {
            showDairyFarm(false)

        }
    }

    /**
     * The dairy count block and the fodder block are shown or hidden together.
     */
    fun showDairyFarm(value: Boolean) {
        if (value) {
            (findViewById<LinearLayout>(R.id.ll_dairy_farm)).visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.ll_fodder)).visibility = View.VISIBLE
        } else {
            (findViewById<LinearLayout>(R.id.ll_dairy_farm)).visibility = View.GONE
            (findViewById<LinearLayout>(R.id.ll_fodder)).visibility = View.GONE
        }
    }

    override fun setFormListing(data: ArrayList<FormGetModel>) {


    }

    /**
     * Stores the fetched list before opening the dialog, because openFarmType reads farm_type.
     */
    override fun setFarmType(data: ArrayList<IdName>) {
        farm_type = data
        openFarmType()
    }

    /**
     * Shows msg in a dialog with one OK button. Its positive callback finishes the activity, and
     * the neutral and negative callbacks do nothing.
     */
    override fun formSubmitted(msg: String, type: String) {
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content), this, "", msg, getString(R.string.ok), false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                this@AddFarmerForm.finish()
            }

            override fun neutralClick() {
            }

            override fun negativeClick() {
            }
        })
    }


    /**
     * Picker for the poultry rearing system. It writes the same model field as openSystemRearing,
     * so whichever of the two dialogs was used last decides the value that is submitted.
     */
    private fun openRearingSystem() {
        dialogWithSingleSelection(-1, this, getString(R.string.rearing_system), rearing_system, object : DialogInterfaces.AlertWithSelectionPosition {
            override fun clicked(pos: Int) {
                (findViewById<TextView>(R.id.et_rearing_system)).setText(rearing_system[pos])
                farmHouseModel.rearing_system = rearing_system[pos]
            }

            override fun canceled() {

            }
        })
    }

    /**
     * Picker for the sheep/goat rearing system. The choice is stored in rearing_system as well.
     */
    private fun openSystemRearing() {
        dialogWithSingleSelection(-1, this, getString(R.string.rearing_system), system_rearing, object : DialogInterfaces.AlertWithSelectionPosition {
            override fun clicked(pos: Int) {
                (findViewById<TextView>(R.id.et_system_rearing)).setText(system_rearing[pos])
                farmHouseModel.rearing_system = system_rearing[pos]
            }

            override fun canceled() {

            }
        })
    }

    /**
     * Stores the chosen poultry farm type text in poultry_farm_type. Submit does not read this
     * label, so the dialog is the only writer of that field.
     */
    private fun openPoultryFormType() {
        dialogWithSingleSelection(-1, this, getString(R.string.farm_type), type_of_farm, object : DialogInterfaces.AlertWithSelectionPosition {
            override fun clicked(pos: Int) {
                (findViewById<TextView>(R.id.et_poulty_farm)).setText(type_of_farm[pos])
                farmHouseModel.poultry_farm_type = type_of_farm[pos]

            }

            override fun canceled() {
            }
        })
    }

    /**
     * Stores the chosen aeration text in type_of_aer, which setForm also seeds from the record.
     */
    private fun openTypeAeration() {
        dialogWithSingleSelection(-1, this, getString(R.string.type_of_aeration), type_of_aeration, object : DialogInterfaces.AlertWithSelectionPosition {
            override fun clicked(pos: Int) {
                (findViewById<TextView>(R.id.et_type_aeration)).setText(type_of_aeration[pos])
                farmHouseModel.type_of_aer = type_of_aeration[pos]
            }

            override fun canceled() {
            }
        })
    }

    /**
     * Empties the pig inputs and unchecks its radio groups. The model changes only when submit
     * copies these emptied views.
     */
    fun clearPigFarm() {
        (findViewById<EditText>(R.id.et_no_of_fattening)).setText(null)
        (findViewById<EditText>(R.id.et_no_of_sow)).setText(null)
        (findViewById<EditText>(R.id.et_no_of_piglets)).setText(null)
        (findViewById<EditText>(R.id.et_no_of_boar)).setText(null)
        (findViewById<RadioGroup>(R.id.rg_creep_space)).clearCheck()
        (findViewById<RadioGroup>(R.id.rg_farrowing_pen)).clearCheck()
        (findViewById<RadioGroup>(R.id.rg_drainage)).clearCheck()

    }

    /**
     * Only view text is cleared here. poultry_farm_type and rearing_system in the model are
     * written only by the dialogs and setForm, so they keep their values.
     */
    fun clearPoutry() {
        (findViewById<TextView>(R.id.et_poulty_farm)).setText(null)
        (findViewById<EditText>(R.id.et_no_birds)).setText(null)
        (findViewById<EditText>(R.id.et_no_broiler)).setText(null)
        (findViewById<EditText>(R.id.et_no_layer)).setText(null)
        (findViewById<EditText>(R.id.et_no_breeder)).setText(null)
        (findViewById<TextView>(R.id.et_rearing_system)).setText(null)
        (findViewById<EditText>(R.id.et_no_bedding)).setText(null)

    }

    /**
     * Unchecks the meat and wool groups and empties the sheep/goat texts. rearing_system in the
     * model is left unchanged.
     */
    fun clearSheepGoat() {
        (findViewById<RadioGroup>(R.id.rg_reared_for_meat)).clearCheck()
        (findViewById<RadioGroup>(R.id.rg_reared_for_wool)).clearCheck()
        (findViewById<EditText>(R.id.et_milch)).setText(null)
        (findViewById<TextView>(R.id.et_system_rearing)).setText(null)
        (findViewById<EditText>(R.id.et_type_of_housing)).setText(null)

    }

    /**
     * Empties the fish inputs. type_of_aer in the model keeps its last value.
     */
    fun clearFishForm() {
        (findViewById<EditText>(R.id.et_species)).setText(null)
        (findViewById<EditText>(R.id.et_fish)).setText(null)
        (findViewById<EditText>(R.id.et_type_pond)).setText(null)
        (findViewById<EditText>(R.id.et_size_pond)).setText(null)
        (findViewById<TextView>(R.id.et_type_aeration)).setText(null)
    }

    fun clearDairyFarm() {

        findViewById<EditText>(R.id.et_milking_animals).setText(null)
        findViewById<EditText>(R.id.et_non_milking).setText(null)
        findViewById<EditText>(R.id.et_dry).setText(null)
        findViewById<EditText>(R.id.et_pregnant_animals).setText(null)
        findViewById<EditText>(R.id.et_non_pregnant_animals).setText(null)
        findViewById<EditText>(R.id.et_heifer).setText(null)
        findViewById<EditText>(R.id.et_repeat_breeder).setText(null)
        // clearCheck fires the group listener with -1, which hides the calf fields and sets them
        // and the model to "0". The setText(null) calls just after then empty both calf fields
        // again, while the model keeps "0" until submit.
        findViewById<RadioGroup>(R.id.rg_calf_any).clearCheck()
        findViewById<EditText>(R.id.et_calf_male).setText(null)
        findViewById<EditText>(R.id.et_calf_female).setText(null)
        findViewById<EditText>(R.id.et_type_of_shed).setText(null)
        findViewById<EditText>(R.id.et_green_fodder).setText(null)
        findViewById<EditText>(R.id.et_feed).setText(null)
        findViewById<EditText>(R.id.et_dry_fodder).setText(null)
        findViewById<EditText>(R.id.et_mineral_mixture).setText(null)
        findViewById<EditText>(R.id.et_green_fodder).setText(null)
        findViewById<EditText>(R.id.et_green_fodder).setText(null)
    }

    /**
     * Enables or disables the listed inputs in hidden sections as well, so after a type switch in
     * edit mode the newly shown fields are already in the right state.
     */
    fun enableDisable(value: Boolean) {
        (findViewById<RadioButton>(R.id.rb_reared_for_wool_yes)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_reared_for_wool_no)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_reared_for_meat_yes)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_reared_for_meat_no)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_creep_space_yes)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_creep_space_no)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_farrowing_pen_yes)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_farrowing_pen_no)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_drainage_yes)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_drainage_no)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_calf_any_yes)).isEnabled = value
        (findViewById<RadioButton>(R.id.rb_calf_any_no)).isEnabled = value
        (findViewById<TextView>(R.id.et_choose_farm)).isEnabled = value
        (findViewById<EditText>(R.id.et_farm_name)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_animals)).isEnabled = value
        (findViewById<EditText>(R.id.et_milking_animals)).isEnabled = value
        (findViewById<EditText>(R.id.et_non_milking)).isEnabled = value
        (findViewById<EditText>(R.id.et_dry)).isEnabled = value
        (findViewById<EditText>(R.id.et_pregnant_animals)).isEnabled = value
        (findViewById<EditText>(R.id.et_non_pregnant_animals)).isEnabled = value
        (findViewById<EditText>(R.id.et_heifer)).isEnabled = value
        (findViewById<EditText>(R.id.et_repeat_breeder)).isEnabled = value
        (findViewById<EditText>(R.id.et_calf_male)).isEnabled = value
        (findViewById<EditText>(R.id.et_calf_female)).isEnabled = value
        (findViewById<EditText>(R.id.et_type_of_shed)).isEnabled = value
        (findViewById<EditText>(R.id.et_type_of_flooring)).isEnabled = value
        (findViewById<EditText>(R.id.et_exposer_to_sun_light)).isEnabled = value
        (findViewById<EditText>(R.id.et_ventilation)).isEnabled = value
        (findViewById<EditText>(R.id.et_green_fodder)).isEnabled = value
        (findViewById<EditText>(R.id.et_feed)).isEnabled = value
        (findViewById<EditText>(R.id.et_dry_fodder)).isEnabled = value
        (findViewById<EditText>(R.id.et_mineral_mixture)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_of_fattening)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_of_sow)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_of_piglets)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_of_boar)).isEnabled = value
        (findViewById<RadioGroup>(R.id.rg_reared_for_meat)).isEnabled = value
        (findViewById<RadioGroup>(R.id.rg_reared_for_wool)).isEnabled = value
        (findViewById<EditText>(R.id.et_milch)).isEnabled = value
        (findViewById<TextView>(R.id.et_system_rearing)).isEnabled = value
        (findViewById<EditText>(R.id.et_type_of_housing)).isEnabled = value

        (findViewById<EditText>(R.id.et_species)).isEnabled = value
        (findViewById<EditText>(R.id.et_fish)).isEnabled = value
        (findViewById<EditText>(R.id.et_type_pond)).isEnabled = value
        (findViewById<EditText>(R.id.et_size_pond)).isEnabled = value
        (findViewById<TextView>(R.id.et_type_aeration)).isEnabled = value
        (findViewById<EditText>(R.id.et_others_note)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_birds)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_broiler)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_layer)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_breeder)).isEnabled = value
        (findViewById<EditText>(R.id.et_no_bedding)).isEnabled = value

    }

    /**
     * Copies the record into the views and into a few model fields, sets the calf and yes/no
     * radios, switches the visible section by type, and builds the provider card.
     */
    override fun setForm(data: FormGetModel) {
        dataForm = data
        // Type and id go into the model here because submit never reads them from the views.
        farmHouseModel.farm_type = data.type_of_form
        farmHouseModel.id = data.id
        (findViewById<TextView>(R.id.et_choose_farm)).setText(if (isStringEmpty(data.type_of_form_name)) getString(R.string.choose) else data.type_of_form_name)
        (findViewById<EditText>(R.id.et_farm_name)).setText(data.form_name ?: "")
        (findViewById<EditText>(R.id.et_no_animals)).setText(data.total_no_animal ?: "")
        (findViewById<EditText>(R.id.et_milking_animals)).setText(data.milking ?: "")
        (findViewById<EditText>(R.id.et_non_milking)).setText(data.non_milking ?: "")
        (findViewById<EditText>(R.id.et_dry)).setText(data.dry ?: "")
        (findViewById<EditText>(R.id.et_pregnant_animals)).setText(data.pregnent ?: "")
        (findViewById<EditText>(R.id.et_non_pregnant_animals)).setText(data.non_pregnent ?: "")
        (findViewById<EditText>(R.id.et_heifer)).setText(data.heifer ?: "")
        (findViewById<EditText>(R.id.et_repeat_breeder)).setText(data.repeat_breeders ?: "")

        // Calf "yes" is chosen when either count is non-empty and not "0". For example, male "0"
        // with female "2" selects yes, while both "0" selects no.
        if ((!isStringEmpty(data.calf_male) && !data.calf_male.equals("0")) || (!isStringEmpty(data.calf_female) && !data.calf_female.equals("0"))) {

            findViewById<RadioButton>(R.id.rb_calf_any_no).isChecked = false
            findViewById<RadioButton>(R.id.rb_calf_any_yes).isChecked = true
            showSexOfCalf(true)
        } else {
            // Checking no fires the group listener, and the direct call resets the calf fields to
            // "0". The record's counts are written just below, after that reset, so they are what
            // the fields finally show.
            findViewById<RadioButton>(R.id.rb_calf_any_no).isChecked = true
            findViewById<RadioButton>(R.id.rb_calf_any_yes).isChecked = false
            showSexOfCalf(false)
        }
        (findViewById<EditText>(R.id.et_calf_male)).setText(data.calf_male ?: "")
        (findViewById<EditText>(R.id.et_calf_female)).setText(data.calf_female ?: "")
        (findViewById<EditText>(R.id.et_type_of_shed)).setText(data.type_of_shed ?: "")
        (findViewById<EditText>(R.id.et_type_of_flooring)).setText(data.type_of_flooring ?: "")
        (findViewById<EditText>(R.id.et_exposer_to_sun_light)).setText(data.exposer_sun_light ?: "")
        (findViewById<EditText>(R.id.et_ventilation)).setText(data.ventilation ?: "")
        (findViewById<EditText>(R.id.et_green_fodder)).setText(data.green_fodder ?: "")
        (findViewById<EditText>(R.id.et_feed)).setText(data.feed ?: "")
        (findViewById<EditText>(R.id.et_dry_fodder)).setText(data.dry_fodder ?: "")
        (findViewById<EditText>(R.id.et_mineral_mixture)).setText(data.minral_mixture ?: "")
        (findViewById<EditText>(R.id.et_no_of_fattening)).setText(data.no_of_fattening_pig ?: "")
        (findViewById<EditText>(R.id.et_no_of_sow)).setText(data.no_of_sow ?: "")
        (findViewById<EditText>(R.id.et_no_of_piglets)).setText(data.no_of_piglets ?: "")
        (findViewById<EditText>(R.id.et_no_of_boar)).setText(data.no_of_boar ?: "")
        (findViewById<EditText>(R.id.et_no_birds)).setText(data.total_no_of_birds ?: "")
        (findViewById<EditText>(R.id.et_no_broiler)).setText(data.no_of_broiler ?: "")
        (findViewById<EditText>(R.id.et_no_layer)).setText(data.no_of_layer ?: "")
        (findViewById<EditText>(R.id.et_no_breeder)).setText(data.no_of_breeder ?: "")
        (findViewById<EditText>(R.id.et_no_bedding)).setText(data.type_of_bedding ?: "")
        // Each yes/no radio pair is matched without regard to case against "Yes" and "No". Any
        // other value, null included, leaves both buttons as they were.
        if (data.creep_space.equals("Yes".trim(), true)) {
            (findViewById<RadioButton>(R.id.rb_creep_space_yes)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_creep_space_no)).isChecked = false
        } else if(data!=null && data.creep_space.equals("No".trim(),true)){
            (findViewById<RadioButton>(R.id.rb_creep_space_yes)).isChecked = false
            (findViewById<RadioButton>(R.id.rb_creep_space_no)).isChecked = true

        }

        if (data.farrawing_pen.equals("Yes",true)) {
            (findViewById<RadioButton>(R.id.rb_farrowing_pen_yes)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_farrowing_pen_no)).isChecked = false
        } else if(data!=null && data.farrawing_pen.equals("No",true)){
            (findViewById<RadioButton>(R.id.rb_farrowing_pen_no)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_farrowing_pen_yes)).isChecked = false

        }

        if (data.adequate_drainage.equals("Yes",true)) {
            (findViewById<RadioButton>(R.id.rb_drainage_yes)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_drainage_no)).isChecked = false
        } else if(data!=null && data.adequate_drainage.equals("No",true)){
            (findViewById<RadioButton>(R.id.rb_drainage_no)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_drainage_yes)).isChecked = false

        }
        if (data.animals_reared_for_wool.equals("Yes",true)) {
            (findViewById<RadioButton>(R.id.rb_reared_for_wool_yes)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_reared_for_wool_no)).isChecked = false
        } else if(data!=null && data.animals_reared_for_wool.equals("No",true)){
            (findViewById<RadioButton>(R.id.rb_reared_for_wool_no)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_reared_for_wool_yes)).isChecked = false

        }
        if (data.animals_reared_for_meat.equals("Yes",true)) {
            (findViewById<RadioButton>(R.id.rb_reared_for_meat_yes)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_reared_for_meat_no)).isChecked = false
        } else if(data!=null && data.animals_reared_for_meat.equals("No",true)){
            (findViewById<RadioButton>(R.id.rb_reared_for_meat_no)).isChecked = true
            (findViewById<RadioButton>(R.id.rb_reared_for_meat_yes)).isChecked = false

        }

        (findViewById<EditText>(R.id.et_milch)).setText(data.milch_animals ?: "")
        (findViewById<TextView>(R.id.et_system_rearing)).setText(data.rearing_system ?: "")
        // Seeds the model with the record's rearing system, so a submit that skips the dialog
        // still sends it.
        farmHouseModel.rearing_system = data.rearing_system ?: ""
        (findViewById<EditText>(R.id.et_type_of_housing)).setText(data.type_of_housing ?: "")
        (findViewById<EditText>(R.id.et_species)).setText(data.species ?: "")
        (findViewById<EditText>(R.id.et_fish)).setText(data.no_of_fish ?: "")
        (findViewById<EditText>(R.id.et_type_pond)).setText(data.type_of_pond ?: "")
        (findViewById<EditText>(R.id.et_size_pond)).setText(data.sige_of_pond ?: "")
        (findViewById<TextView>(R.id.et_type_aeration)).setText(data.type_of_aeration ?: "")
        // Seeds type_of_aer the same way, since submit does not read the aeration label.
        farmHouseModel.type_of_aer = data.type_of_aeration ?: ""
        (findViewById<EditText>(R.id.et_others_note)).setText(data.others ?: "")
        (findViewById<EditText>(R.id.et_no_birds)).setText(data.total_no_of_birds ?: "")
        (findViewById<EditText>(R.id.et_no_broiler)).setText(data.no_of_broiler ?: "")
        (findViewById<EditText>(R.id.et_no_layer)).setText(data.no_of_layer ?: "")
        (findViewById<EditText>(R.id.et_no_breeder)).setText(data.no_of_breeder ?: "")
        (findViewById<EditText>(R.id.et_no_bedding)).setText(data.type_of_bedding ?: "")
        // Runs after all fields are filled. For ids "1" to "5" it therefore empties every section
        // except the record's own; for a type "2" record, the dairy, poultry, sheep/goat and fish
        // values loaded above are cleared.
        showHideViews(data.type_of_form)
        // With neither a doctor mobile nor a provider mobile, the card shows only the add link,
        // with no doctor block or provider name.
        if (isStringEmpty(data.doctor_mobile) && isStringEmpty(data.vt_mobile)) {
            (findViewById<View>(R.id.attached_profile)).visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.ll_doc)).visibility = View.GONE
            (findViewById<TextView>(R.id.vt_name)).visibility = View.GONE
            (findViewById<TextView>(R.id.vt_change)).setText(getString(R.string.add_ai_worker))
        } else {

            (findViewById<View>(R.id.attached_profile)).visibility = View.VISIBLE
            // The doctor block shows only when there is a doctor mobile. The photo falls back to
            // profile_stub when the image is empty.
            if (isStringEmpty(data.doctor_mobile)) {
                (findViewById<LinearLayout>(R.id.ll_doc)).visibility = View.GONE
            } else {
                (findViewById<LinearLayout>(R.id.ll_doc)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.doc_name)).setText(data.doctor_name ?: "")
                (findViewById<TextView>(R.id.type)).setText(getString(R.string.veterinary_doctor))
                if (!isStringEmpty(data.doctor_image)) {
                    // Picasso scales the photo down to fit 200x200 pixels, crops it to the center
                    // and draws it through BorderCircleTransformation, showing profile_stub until
                    // it loads.
                    Picasso.get().load(data.doctor_image).transform(BorderCircleTransformation()).centerCrop().resize(200, 200).onlyScaleDown().placeholder(R.drawable.profile_stub).into((findViewById<ImageView>(R.id.img_doc)))
                } else
                    Picasso.get().load(R.drawable.profile_stub).placeholder(R.drawable.profile_stub).into((findViewById<ImageView>(R.id.img_doc)))
            }
            // Without a provider mobile the block stays visible with the add label. With one, the
            // name, the service provider label and the photo are filled.
            if (isStringEmpty(data.vt_mobile)) {
                (findViewById<LinearLayout>(R.id.ll_vt)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.vt_name)).setText(data.vt_name ?: "")
                (findViewById<TextView>(R.id.vt_type)).setText(getString(R.string.add_service_provider))
            } else {
                (findViewById<LinearLayout>(R.id.ll_vt)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.vt_name)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.vt_name)).setText(data.vt_name ?: "")
                (findViewById<TextView>(R.id.vt_type)).setText(getString(R.string.service_provider))
                if (!isStringEmpty(data.vt_image)) {
                    Picasso.get().load(data.vt_image).transform(BorderCircleTransformation()).centerCrop().resize(200, 200).onlyScaleDown().placeholder(R.drawable.profile_stub).into((findViewById<ImageView>(R.id.img_vet)))
                } else
                    Picasso.get().load(R.drawable.profile_stub).placeholder(R.drawable.profile_stub).into((findViewById<ImageView>(R.id.img_vet)))
            }
        }
    }


    /**
     * Handles only a successful AiWorker result. Each extra goes through toString, so a missing
     * extra becomes the text "null". The update is sent only when vt_id is non-empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SELECT_AI_WORKER && resultCode == Activity.RESULT_OK) {

            var selectedVtId = data?.getStringExtra("vt_id")
            str_vt_id = data?.getStringExtra("vt_id").toString()
            str_vt_name = data?.getStringExtra("username").toString()
            str_vt_image = data?.getStringExtra("image").toString()
            str_mobile = data?.getStringExtra("mobile").toString()
            if (!isStringEmpty(selectedVtId)) {

                // Sends the user id, the record id that setForm stored and the chosen provider id,
                // with an empty string as the last argument.
                mPresenter.updateAIWorker(
                    users_id, farmHouseModel.id,
                    selectedVtId!!, ""
                )
            }
        }
    }

    /**
     * Copies the provider saved in onActivityResult into dataForm and runs setForm again. That
     * call reloads the fields from dataForm, so edits not yet submitted are replaced by the last
     * loaded values.
     */
    override fun updatedAiWorker() {
        dataForm.vt_name = str_vt_name
        dataForm.vt_id = str_vt_id
        dataForm.vt_image = str_vt_image
        dataForm.vt_mobile = str_mobile
        setForm(dataForm)
    }
}
