@file:Suppress("UNUSED_PARAMETER")

package com.it.livestoc.utils

import android.content.Context
import android.graphics.Typeface
import android.location.Location
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.ConfigurationCompat
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.CompositionFeed
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.GetPharmacyObject
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.WalletBalanceLeadModel
import java.util.Locale
import kotlin.math.ceil

/*
 * App dialogs, built in code on androidx AlertDialog. Each reports its outcome through the matching
 * DialogInterfaces callback. Conventions shared by all of them:
 * - the positive/negative buttons call positiveClick/negativeClick (clicked/canceled for pickers);
 * - closing a cancelable dialog with back or an outside tap calls neutralClick (canceled for
 *   pickers);
 * - the leading ViewGroup argument (the screen's content view) is kept for the callers' form and
 *   may be null (findViewById is @Nullable); the dialogs need only the Context.
 * Java sees these functions on the facade class DialogKt.
 */

/** Progress dialog shown by [progressDialog] and closed by [hideDialog]. */
private var progress: AlertDialog? = null

private fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

private fun builder(context: Context, title: String?, message: String?): AlertDialog.Builder {
    val builder = AlertDialog.Builder(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    if (!message.isNullOrEmpty()) builder.setMessage(message)
    return builder
}

/** A list dialog can't show a message, so a non-empty one goes under the title. */
private fun listTitle(title: String?, message: String?): String =
    listOf(title, message).filter { !it.isNullOrEmpty() }.joinToString("\n")

private fun column(context: Context): LinearLayout = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    val pad = context.dp(20)
    setPadding(pad, context.dp(12), pad, 0)
}

private fun textLine(context: Context, text: String, bold: Boolean = false): TextView = TextView(context).apply {
    this.text = text
    textSize = if (bold) 17f else 15f
    if (bold) setTypeface(typeface, Typeface.BOLD)
    setPadding(0, context.dp(4), 0, context.dp(4))
}

private fun showSafely(builder: AlertDialog.Builder): AlertDialog? = try {
    builder.show()
} catch (e: Exception) {
    // The activity is finishing or gone: there is no window to show the dialog in.
    null
}

// ---- plain alerts ------------------------------------------------------------------------------

/** One-button alert; back/outside closes it only when [cancelable]. */
fun customDialogWithSingle(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, buttonText: String?,
    cancelable: Boolean, alertDialog_interfaces: DialogInterfaces.AlertCallBackWithButtonsInterface
) {
    val builder = builder(context, title, message)
        .setPositiveButton(buttonText) { _, _ -> alertDialog_interfaces.positiveClick() }
        .setCancelable(cancelable)
        .setOnCancelListener { alertDialog_interfaces.neutralClick() }
    showSafely(builder)
}

/** Two-button alert; back/outside closes it only when [cancelable]. */
fun customDialogWithDouble(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, positiveText: String?,
    negativeText: String?, cancelable: Boolean,
    alertDialog_interfaces: DialogInterfaces.AlertCallBackWithButtonsInterface
) {
    val builder = builder(context, title, message)
        .setPositiveButton(positiveText) { _, _ -> alertDialog_interfaces.positiveClick() }
        .setNegativeButton(negativeText) { _, _ -> alertDialog_interfaces.negativeClick() }
        .setCancelable(cancelable)
        .setOnCancelListener { alertDialog_interfaces.neutralClick() }
    showSafely(builder)
}

/** One-button acknowledgement; it can only be closed with its button. */
fun dialogWithSingle(
    context: Context, title: String?, message: String?, buttonText: String?,
    alertDialog_interfaces: DialogInterfaces.AlertCallBackWithButtonsInterface
) {
    val builder = builder(context, title, message)
        .setPositiveButton(buttonText) { _, _ -> alertDialog_interfaces.positiveClick() }
        .setCancelable(false)
    showSafely(builder)
}

/** Extension form, e.g. `requireContext().dialogWithSingle(title, msg, ok, callback)`. */
@JvmName("dialogWithSingleOn")
fun Context.dialogWithSingle(
    title: String?, message: String?, buttonText: String?,
    alertDialog_interfaces: DialogInterfaces.AlertCallBackWithButtonsInterface
) = dialogWithSingle(this, title, message, buttonText, alertDialog_interfaces)

/** Two-button alert; back/outside calls neutralClick. */
fun dialogWithTwoButtons(
    context: Context, title: String?, message: String?, positiveText: String?, negativeText: String?,
    alertDialog_interfaces: DialogInterfaces.AlertCallBackWithButtonsInterface
) {
    val builder = builder(context, title, message)
        .setPositiveButton(positiveText) { _, _ -> alertDialog_interfaces.positiveClick() }
        .setNegativeButton(negativeText) { _, _ -> alertDialog_interfaces.negativeClick() }
        .setOnCancelListener { alertDialog_interfaces.neutralClick() }
    showSafely(builder)
}

// ---- progress ----------------------------------------------------------------------------------

/**
 * Shows a non-cancelable spinner (replacing one already shown) until [hideDialog]. The title is
 * shown only together with a message, so an empty message gives a bare spinner.
 */
fun progressDialog(context: Context, title: String?, message: String?) {
    hideDialog()
    val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = context.dp(20)
        setPadding(pad, pad, pad, pad)
        addView(ProgressBar(context))
    }
    if (!message.isNullOrEmpty()) {
        row.addView(textLine(context, message).apply { setPadding(context.dp(16), 0, 0, 0) })
    }
    val builder = AlertDialog.Builder(context).setView(row).setCancelable(false)
    if (!message.isNullOrEmpty() && !title.isNullOrEmpty()) builder.setTitle(title)
    progress = showSafely(builder)
}

/** Extension form, e.g. `requireContext().progressDialog(title, msg)`. */
@JvmName("progressDialogOn")
fun Context.progressDialog(title: String?, message: String?) = progressDialog(this, title, message)

/** Closes the dialog of [progressDialog], if any. */
fun hideDialog() {
    try {
        progress?.dismiss()
    } catch (e: Exception) {
        // Its window went away with the activity.
    }
    progress = null
}

// ---- pickers -----------------------------------------------------------------------------------

/**
 * Single-choice list; a tap closes it and reports the position through clicked. [checkedItem] is
 * the position shown as chosen (-1 for none).
 */
fun dialogWithSingleSelection(
    checkedItem: Int = -1, context: Context, title: String?, items: Array<out CharSequence?>,
    alertDialog_interfaces: DialogInterfaces.AlertWithSelectionPosition
) {
    val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setSingleChoiceItems(items, checkedItem) { dialog, which ->
            dialog.dismiss()
            alertDialog_interfaces.clicked(which)
        }
        .setNegativeButton(android.R.string.cancel) { _, _ -> alertDialog_interfaces.canceled() }
        .setOnCancelListener { alertDialog_interfaces.canceled() }
    showSafely(builder)
}

/**
 * Single-choice list of medicines. OK hands the chosen one (and its id) to positiveClick as
 * one-element lists; OK with nothing chosen, or [cancelText], calls negativeClick.
 */
fun customDialogSingleSelection(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, okText: String?,
    cancelText: String?, cancelable: Boolean, dataList: ArrayList<GetPharmacyObject>,
    alertDialog_interfaces: DialogInterfaces.AlertCallBackWithSingle
) {
    var chosen = dataList.indexOfFirst { it.is_selected }
    val names = dataList.map { listOf(it.name, it.size).filter { s -> !s.isNullOrEmpty() }.joinToString(" ") }
    val builder = AlertDialog.Builder(context)
        .setTitle(listTitle(title, message))
        .setSingleChoiceItems(names.toTypedArray(), chosen) { _, which -> chosen = which }
        .setPositiveButton(okText) { _, _ ->
            val item = dataList.getOrNull(chosen)
            if (item == null) {
                alertDialog_interfaces.negativeClick()
            } else {
                dataList.forEachIndexed { i, it -> it.is_selected = i == chosen }
                alertDialog_interfaces.positiveClick(arrayListOf(item), arrayListOf(item.id.orEmpty()))
            }
        }
        .setNegativeButton(cancelText) { _, _ -> alertDialog_interfaces.negativeClick() }
        .setCancelable(cancelable)
        .setOnCancelListener { alertDialog_interfaces.negativeClick() }
    showSafely(builder)
}

/**
 * Multi-choice list shared by the breed/state/language pickers: starts from [checked], and on OK
 * stores the choice back through [apply] and hands the chosen positions to [onOk].
 */
private fun multiPicker(
    context: Context, title: String?, message: String?, okText: String?, cancelText: String?,
    cancelable: Boolean, names: List<String>, checked: BooleanArray,
    onOk: (chosen: List<Int>) -> Unit, onCancel: () -> Unit
) {
    val builder = AlertDialog.Builder(context)
        .setTitle(listTitle(title, message))
        .setMultiChoiceItems(names.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
        .setPositiveButton(okText) { _, _ -> onOk(checked.indices.filter { checked[it] }) }
        .setNegativeButton(cancelText) { _, _ -> onCancel() }
        .setCancelable(cancelable)
        .setOnCancelListener { onCancel() }
    showSafely(builder)
}

private fun isHindi(context: Context): Boolean =
    ConfigurationCompat.getLocales(context.resources.configuration)[0]?.language == "hi"

/** Multi-choice breed list; clicked gets only the chosen breeds and their ids. */
fun multilpleBreedPicker(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, okText: String?,
    cancelText: String?, cancelable: Boolean, dataList: ArrayList<BreedObject>,
    alertDialog_interfaces: DialogInterfaces.AlertWithBreedSelection
) {
    val hindi = isHindi(context)
    val names = dataList.map { if (hindi && it.breed_name_hindi.isNotEmpty()) it.breed_name_hindi else it.breed_name }
    val checked = BooleanArray(dataList.size) { dataList[it].isSelected }
    multiPicker(context, title, message, okText, cancelText, cancelable, names, checked, { chosen ->
        dataList.forEachIndexed { i, it -> it.isSelected = i in chosen }
        val selected = ArrayList(chosen.map { dataList[it] })
        alertDialog_interfaces.clicked(selected, ArrayList(selected.map { it.breed_id }))
    }, { alertDialog_interfaces.canceled() })
}

/** Multi-choice state list; clicked gets only the chosen states. */
fun multilpleStatePicker(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, okText: String?,
    cancelText: String?, cancelable: Boolean, dataList: ArrayList<StateCodeObject>,
    alertDialog_interfaces: DialogInterfaces.AlertWithStateSelection
) {
    val checked = BooleanArray(dataList.size) { dataList[it].isSelected }
    multiPicker(context, title, message, okText, cancelText, cancelable, dataList.map { it.name }, checked, { chosen ->
        dataList.forEachIndexed { i, it -> it.isSelected = i in chosen }
        alertDialog_interfaces.clicked(ArrayList(chosen.map { dataList[it] }))
    }, { alertDialog_interfaces.canceled() })
}

/** Multi-choice language list, called on the screen's content view; clicked gets the chosen ones and their ids. */
fun ViewGroup.multilpleLanguagesSelect(
    context: Context, title: String?, message: String?, okText: String?, cancelText: String?,
    cancelable: Boolean, dataList: ArrayList<LanguageModel>,
    alertDialog_interfaces: DialogInterfaces.AlertWithLanguageSelection
) {
    val checked = BooleanArray(dataList.size) { dataList[it].isSelected }
    multiPicker(context, title, message, okText, cancelText, cancelable, dataList.map { it.lang_name }, checked, { chosen ->
        dataList.forEachIndexed { i, it -> it.isSelected = i in chosen }
        val selected = ArrayList(chosen.map { dataList[it] })
        alertDialog_interfaces.clicked(selected, ArrayList(selected.map { it.lang_id }))
    }, { alertDialog_interfaces.canceled() })
}

// ---- rating ------------------------------------------------------------------------------------

/** 1–5 star rating with an optional comment; OK hands both to positiveClick. */
fun rateDialog(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, cancelable: Boolean,
    alertDialog_interfaces: DialogInterfaces.RateCallDocInterface
) {
    val layout = column(context)
    if (!message.isNullOrEmpty()) layout.addView(textLine(context, message))
    val ratingBar = RatingBar(context).apply {
        numStars = 5
        stepSize = 1f
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_HORIZONTAL }
    }
    val comment = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        minLines = 2
    }
    layout.addView(ratingBar)
    layout.addView(comment)
    val builder = builder(context, title, null)
        .setView(layout)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            alertDialog_interfaces.positiveClick(ratingBar.rating, comment.text.toString().trim())
        }
        .setNegativeButton(android.R.string.cancel) { _, _ -> alertDialog_interfaces.negativeClick() }
        .setCancelable(cancelable)
        .setOnCancelListener { alertDialog_interfaces.negativeClick() }
    showSafely(builder)
}

// ---- wallet ------------------------------------------------------------------------------------

private fun amount(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

/** Whole rupees still missing (0 when the wallet covers the charge). */
private fun missing(value: Double): Int = if (value > 0) ceil(value).toInt() else 0

private fun rupees(context: Context, value: String?): String = context.getString(R.string.rs) + " " + value.orEmpty()

/**
 * Wallet check before a paid action. With enough balance the positive button is [positiveText]
 * and reports add_money 0 (go ahead); otherwise it reads "Add money" and reports the missing
 * amount, so the caller opens the top-up screen.
 */
private fun walletDialog(
    context: Context, title: String?, message: String?, lines: List<String>, toAdd: Int,
    positiveText: String?, negativeText: String?, cancelable: Boolean,
    onPositive: (Int) -> Unit, onNegative: () -> Unit, onCancel: () -> Unit
) {
    val text = (listOfNotNull(message?.takeIf { toAdd > 0 && it.isNotEmpty() }) + lines).joinToString("\n")
    val button = if (toAdd > 0) context.getString(R.string.add_money) else positiveText
    val builder = builder(context, title, text)
        .setPositiveButton(button) { _, _ -> onPositive(toAdd) }
        .setNegativeButton(negativeText) { _, _ -> onNegative() }
        .setCancelable(cancelable)
        .setOnCancelListener { onCancel() }
    showSafely(builder)
}

/** Wallet check before showing a seller's number; the missing amount is product_actual_payment. */
fun dialogForContactSeller(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, positiveText: String?,
    negativeText: String?, cancelable: Boolean, walletBalance: ConsumeWalletModel, users_id: String?,
    animal_id: String?, action: String?, alertDialog_interfaces: DialogInterfaces.AlertCallWalletInterface
) {
    val toAdd = missing(amount(walletBalance.product_actual_payment))
    val lines = listOf(context.getString(R.string.price) + ": " + rupees(context, walletBalance.product_price_rate)) +
            (if (toAdd > 0) listOf(context.getString(R.string.add_money) + ": " + rupees(context, toAdd.toString())) else emptyList())
    walletDialog(context, title, message, lines, toAdd, positiveText, negativeText, cancelable,
        { alertDialog_interfaces.positiveClick(it, walletBalance, action.orEmpty(), users_id.orEmpty(), animal_id.orEmpty()) },
        { alertDialog_interfaces.negativeClick() }, { alertDialog_interfaces.neutralClick() })
}

/** Wallet check before unlocking a lead; the missing amount is diffrence_amount. */
fun dialogForLeadWallet(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, positiveText: String?,
    negativeText: String?, cancelable: Boolean, walletBalance: WalletBalanceLeadModel, lead_id: String?,
    action: String?, alertDialog_interfaces: DialogInterfaces.AlertLeadWalletInterface
) {
    val toAdd = missing(amount(walletBalance.diffrence_amount))
    val lines = listOf(context.getString(R.string.price) + ": " + rupees(context, walletBalance.product_consume_rate)) +
            (if (toAdd > 0) listOf(context.getString(R.string.add_money) + ": " + rupees(context, toAdd.toString())) else emptyList())
    walletDialog(context, title, message, lines, toAdd, positiveText, negativeText, cancelable,
        { alertDialog_interfaces.positiveClick(it, walletBalance, action.orEmpty(), lead_id.orEmpty()) },
        { alertDialog_interfaces.negativeClick() }, { alertDialog_interfaces.neutralClick() })
}

/**
 * Wallet check before a paid call to a doctor: shows the fee per minute and the minutes the
 * balance buys (total_call_by_balance, or [available_minute] when given).
 */
fun checkBalanceBeforeDocCall(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, positiveText: String?,
    negativeText: String?, cancelable: Boolean, walletBalance: ConsumeWalletModel, users_id: String?,
    action: String?, available_minute: String?, alertDialog_interfaces: DialogInterfaces.AlertCallDocInterface
) {
    val minutes = if (available_minute.isNullOrEmpty()) walletBalance.total_call_by_balance else available_minute
    val toAdd = missing(amount(walletBalance.product_actual_payment))
    val perMinute = rupees(context, walletBalance.fee_per_minut) + "/" + context.getString(R.string.min)
    val lines = listOf(context.getString(R.string.price) + ": " + perMinute) +
            (if (toAdd > 0) listOf(context.getString(R.string.add_money) + ": " + rupees(context, toAdd.toString()))
            else listOf(context.getString(R.string.total) + ": " + minutes + " " + context.getString(R.string.min)))
    walletDialog(context, title, message, lines, toAdd, positiveText, negativeText, cancelable,
        { alertDialog_interfaces.positiveClick(it, walletBalance, action.orEmpty(), users_id.orEmpty(), minutes) },
        { alertDialog_interfaces.negativeClick() }, { alertDialog_interfaces.neutralClick() })
}

// ---- details -----------------------------------------------------------------------------------

/**
 * Breeder/dealer card. With [showContact] (the request was accepted) it shows the phone number and
 * offers Call; otherwise it offers Send request. Location opens the map and the third button the
 * breeder's animals. The distance is measured from ([latitude], [longitude]) when the model has none.
 */
fun showBreederDetail(
    viewGroup: ViewGroup?, context: Context, showContact: Boolean, users_id: String?,
    model: BreederModelObejct, latitude: String?, longitude: String?, type_id: String?,
    alertDialog_interfaces: DialogInterfaces.AlertBreederListener
) {
    val layout = column(context)
    fun line(label: Int?, value: String?) {
        if (value.isNullOrBlank()) return
        val text = if (label == null) value else context.getString(label) + ": " + value
        layout.addView(textLine(context, text))
    }
    layout.addView(textLine(context, model.full_name, bold = true))
    line(R.string.farm_name, model.farm_name)
    line(R.string.contact_person, model.contact_person)
    if (showContact) {
        line(R.string.phone, (model.mobile_code + " " + model.mobile).trim().ifEmpty { model.contact_phone })
    }
    val place = listOf(model.address, model.breeder_city.ifEmpty { model.dealer_city_name }, model.district,
        model.state.ifEmpty { model.dealer_state_name })
        .filter { !it.isNullOrBlank() }.distinct().joinToString(", ")
    line(R.string.address, place)
    line(null, distanceKm(context, model, latitude, longitude))

    val builder = AlertDialog.Builder(context).setView(layout)
    if (showContact) {
        builder.setPositiveButton(R.string.call) { _, _ -> alertDialog_interfaces.call(model) }
    } else {
        builder.setPositiveButton(R.string.send_request) { _, _ ->
            alertDialog_interfaces.showRequestDialog(model.users_id, "", type_id.orEmpty())
        }
    }
    builder.setNeutralButton(R.string.location) { _, _ -> alertDialog_interfaces.showMap(model) }
        .setNegativeButton(R.string.see_animal_posted_by_this_breeder) { _, _ -> alertDialog_interfaces.showAnimals(model) }
    showSafely(builder)
}

private fun distanceKm(context: Context, model: BreederModelObejct, latitude: String?, longitude: String?): String? {
    val km = model.distance.toDoubleOrNull() ?: run {
        val lat1 = latitude?.toDoubleOrNull()
        val lng1 = longitude?.toDoubleOrNull()
        val lat2 = model.latitude.toDoubleOrNull()
        val lng2 = model.longitude.toDoubleOrNull()
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) return null
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, result)
        result[0] / 1000.0
    }
    return String.format(Locale.US, "%.1f %s", km, context.getString(R.string.km))
}

/** Feed formulation result as a table: ingredient, then rate and unit. */
fun showFeedFormulation(
    viewGroup: ViewGroup?, context: Context, title: String?, message: String?, okText: String?,
    cancelText: String?, cancelable: Boolean, dataList: ArrayList<CompositionFeed>,
    alertDialog_interfaces: DialogInterfaces.AlertCallBackWithSingle
) {
    val table = TableLayout(context).apply {
        val pad = context.dp(20)
        setPadding(pad, context.dp(12), pad, 0)
        setColumnStretchable(0, true)
    }
    if (!message.isNullOrEmpty()) table.addView(textLine(context, message))
    for (item in dataList) {
        val row = TableRow(context)
        row.addView(textLine(context, item.composition_name))
        row.addView(textLine(context, (item.feed_composition_rate + " " + item.composition_unit).trim()).apply {
            gravity = Gravity.END
        })
        table.addView(row)
    }
    val builder = builder(context, title, null)
        .setView(table)
        .setPositiveButton(okText) { _, _ -> alertDialog_interfaces.positiveClick(ArrayList(), ArrayList()) }
        .setNegativeButton(cancelText) { _, _ -> alertDialog_interfaces.negativeClick() }
        .setCancelable(cancelable)
        .setOnCancelListener { alertDialog_interfaces.negativeClick() }
    showSafely(builder)
}
