/*
 * A bottom sheet where the user picks a price sort order and a champions-only filter, then sends
 * both choices to the host. newInstance stores the starting values as arguments, and initViews
 * reads them back to pre-check the radio buttons. onAttach must cast the host context to
 * OnCompleteListener before the submit click can call it. The two public string fields hold the
 * current codes: submit sets them from the checked buttons, and clearAll resets them to empty.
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
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty

class DogFilter : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Price sort code sent on submit: "0" when the low-to-high label is checked, "1" for any other
     * checked button, "" before any choice or after clearAll.
     */
    var price_status: String = ""
    /**
     * Champion filter code sent on submit: "1" when the only-champions label is checked, "0" for
     * any other checked button, "" before any choice or after clearAll.
     */
    var is_only_champion: String = ""
    /**
     * Assigned in onAttach from the host context, so the submit click works only once the fragment
     * is attached.
     */
    private lateinit var mOnCompleteListener: OnCompleteListener

    companion object {
        /**
         * Each value is stored as a string under a key of the same name; initViews reads only
         * price_status and is_only_champion back.
         */
        fun newInstance(category_id: String, breed_id: String, price_status: String, is_only_champion: String): DogFilter {
            val dialogFragment = DogFilter()

            val args = Bundle()
            args.putString("category_id", "" + category_id)
            args.putString("breed_id", "" + breed_id)
            args.putString("price_status", "" + price_status)
            args.putString("is_only_champion", "" + is_only_champion)
            dialogFragment.arguments = args

            return dialogFragment
        }
    }

    interface OnCompleteListener {
        fun onComplete(bundle: Bundle)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.img_cross -> {
                // Closes the sheet without calling the listener, so the host gets no result.
                dialog!!.cancel()
            }

            R.id.tv_clear_all -> {
                clearAll()
            }

            R.id.btn_submit -> {
                val radioGroup =
                    view!!.findViewById<RadioGroup>(R.id.rgPrice)
                val radioId =
                    radioGroup.checkedRadioButtonId
                // -1 means no button in the group is checked, and the field then keeps its
                // previous value.
                if (radioId != -1) {
                    val simpleRadioButtonSale =
                        view!!.findViewById<RadioButton>(radioId)
                    // The match is on the displayed label text against the string resource, so
                    // renaming one without the other changes the result; for example, a checked
                    // high-to-low label gives "1".
                    if (simpleRadioButtonSale.text.toString().equals(getString(R.string.low_to_high))) {
                        price_status = "0"
                    } else {
                        price_status = "1"
                    }
                }

                val radioGroupStatus =
                    view!!.findViewById<RadioGroup>(R.id.rgStatus)
                val radioIdStatus =
                    radioGroupStatus.checkedRadioButtonId
                if (radioIdStatus != -1) {
                    val simpleRadioButtonSaleStatus =
                        view!!.findViewById<RadioButton>(radioIdStatus)
                    if (simpleRadioButtonSaleStatus.text.toString().equals(getString(R.string.only_champions))) {
                        is_only_champion = "1"
                    } else {
                        is_only_champion = "0"
                    }
                }

                // Only these two keys are sent; if only the price group was checked after
                // clearAll, the host gets price_status "0" or "1" and is_only_champion "".
                val args = Bundle()
                args.putString("is_only_champion", is_only_champion)
                args.putString("price_status", price_status)
                mOnCompleteListener.onComplete(args)

                // Runs after the listener returns, so the host handles the result before the sheet
                // closes.
                dialog!!.cancel()
            }
        }

    }

    private fun clearAll() {
        // Both groups and both fields are reset, so a submit right after this sends "" for each.
        view!!.findViewById<RadioGroup>(R.id.rgPrice).clearCheck()
        view!!.findViewById<RadioGroup>(R.id.rgStatus).clearCheck()
        price_status = ""
        is_only_champion = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dog_filter, container, false)
        initViews(v)
        return v
    }

    private fun initViews(screen: View) {
        // When isStringEmpty reports the value empty, the group stays as inflated; otherwise the
        // case-insensitive match on "0" checks low-to-high and any other value checks high-to-low.
        if (!isStringEmpty(arguments!!.getString("price_status"))) {
            if (arguments!!.getString("price_status").equals("0", true)) {
                screen.findViewById<RadioButton>(R.id.radio_low_to_high).isChecked = true
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).isChecked = false
            } else {
                screen.findViewById<RadioButton>(R.id.radio_low_to_high).isChecked = false
                screen.findViewById<RadioButton>(R.id.radio_high_to_low).isChecked = true
            }
        }

        if (!isStringEmpty(arguments!!.getString("is_only_champion"))) {
            // Any non-empty value other than "1" checks radio_all instead of radio_champions.
            if (arguments!!.getString("is_only_champion").equals("1", true)) {
                screen.findViewById<RadioButton>(R.id.radio_champions).isChecked = true
                screen.findViewById<RadioButton>(R.id.radio_all).isChecked = false
            } else {
                screen.findViewById<RadioButton>(R.id.radio_champions).isChecked = false
                screen.findViewById<RadioButton>(R.id.radio_all).isChecked = true
            }
        }

        // All three controls route to onClick, which dispatches on the view id.
        screen.findViewById<ImageView>(R.id.img_cross).setOnClickListener(this)
        screen.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener(this)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement OnCompleteListener causes a ClassCastException naming
            // the context, so attaching fails.
            mOnCompleteListener = context as OnCompleteListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement NewItemDialogFragment")
        }

    }

}
