package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.activities.MakeUserPremium
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.getBreederDealer
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.utils.customDialogWithDouble
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.saveZone
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView

class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {

    /**
     * Held as nullable but dereferenced with !!, so these methods must only run while the fragment
     * is attached.
     */
    private var activity: Activity? = null
    private var country_id: String? = null
    private var country_name: String? = null
    private var stateListCode: ArrayList<StateCodeObject> = ArrayList()
    private var state_name: String? = ""
    private var state_id: String? = ""
    private var category_id: String = ""
    private var category_name: String = ""
    private var language_code: String = ""

    private fun settingBreederDealerText(category_id: String) {
        // Html.fromHtml with a flags argument exists only from API 24; older devices fall back to
        // the single-argument overload.
        if (Build.VERSION.SDK_INT >= 24) {
            requireView().findViewById<TextView>(R.id.tv_register_free_bull).text = Html.fromHtml(getString(R.string.register), Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.tv_register_dealer).text = Html.fromHtml(getString(R.string.cattle_dealer_register_for_free), Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.tv_reg_free).text = Html.fromHtml(getString(R.string.cattle_dealer_register_for_free), Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.tv_register_dealer).text = Html.fromHtml(getString(R.string.register), Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.tv_register_breeder).text = Html.fromHtml(getString(R.string.register), Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.tv_register_free_bull).text = Html.fromHtml(getString(R.string.register))
            requireView().findViewById<TextView>(R.id.tv_reg_free).text = Html.fromHtml(getString(R.string.cattle_dealer_register_for_free))
            requireView().findViewById<TextView>(R.id.tv_register_dealer).text = Html.fromHtml(getString(R.string.register))
            requireView().findViewById<TextView>(R.id.tv_register_breeder).text = Html.fromHtml(getString(R.string.register))
        }

        if (Build.VERSION.SDK_INT >= 24) {
            // The true flag yields the dealer text and false the breeder text, matching the view
            // each result goes into.
            requireView().findViewById<TextView>(R.id.tv_dealer_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, true), Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.tv_dealer_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, true))
        }
        if (Build.VERSION.SDK_INT >= 24) {
            requireView().findViewById<TextView>(R.id.tv_brreder_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, false), Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.tv_brreder_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, false))
        }
    }

    override fun showSignUpDialog() {
        dialogWithTwoButtons(
            activity!!, getString(R.string.alert),
            getString(R.string.please_sign_up),
            getString(R.string.sign_up),
            getString(R.string.cancel),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(activity!!, TutorialScreen::class.java)
                    // CLEAR_TASK with NEW_TASK empties the back stack, so TutorialScreen becomes
                    // the root and Back cannot return here.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }

            })
    }

    override fun showUpgradeDialog() {
        customDialogWithDouble(activity!!.findViewById(android.R.id.content) as ViewGroup,
            activity!!,
            "",
            getString(R.string.upgrade_to_premium),
            getString(R.string.upgrade),
            getString(R.string.cancel),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    // Upgrading needs a logged-in user; a guest is sent to the sign-up prompt
                    // instead.
                    if (isLoggedIn()) {
                        startActivity(Intent(activity!!, MakeUserPremium::class.java))
                        // The slide animation has to follow startActivity to apply to this
                        // transition.
                        activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else showSignUpDialog()
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            }
        )
    }

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        // Replacing the list here keeps the dialog position in step with the entry it names,
        // because ss is built from this same list in the same order.
        this.stateListCode = dataList
        val ss = this.stateListCode.map { it.name }.toTypedArray()
        dialogWithSingleSelection(-1, activity!!, getString(R.string.choose_state), ss,
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    // The chosen entry needs a non-null zone_id and name, since the !! calls below
                    // throw otherwise.
                    state_id = stateListCode[pos].zone_id
                    state_name = stateListCode[pos].name
                    // The dashboard is reloaded for the new state first, then the zone is saved so
                    // the choice persists.
                    livestocPresenter.fetchingDashboardData(
                        language_code,
                        category_name,
                        category_id,
                        state_id!!,
                        state_name!!, true
                    )
                    val zoneModel = ZoneModel("")
                    // country_id and country_name must be set before a state is picked, or these
                    // !! calls throw a NullPointerException.
                    zoneModel.country_id = country_id!!
                    zoneModel.country_name = country_name!!
                    zoneModel.state_id = state_id!!
                    zoneModel.state_name = state_name!!
                    saveZone(
                        zoneModel
                    )
                }

                override fun canceled() {
                }
            })
    }

}
