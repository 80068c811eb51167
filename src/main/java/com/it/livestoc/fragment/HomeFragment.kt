/*
 * A dashboard with two tappable cards, one for livestock and one for pets. Each tap first saves
 * that section's category id with saveSectionCatId, then starts the activity for that section.
 * initViews, called from onCreateView, makes this fragment the click listener for both cards.
 */
package com.it.livestoc.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.it.livestoc.LIVESTOC_SECTION_CAT_ID
import com.it.livestoc.PET_SECTION_CAT_ID
import com.it.livestoc.R
import com.it.livestoc.activities.LivestocChanges
import com.it.livestoc.activities.PetsActivityChanged
import com.it.livestoc.utils.saveSectionCatId

class HomeFragment : BaseFragment(), View.OnClickListener {
    /**
     * This BaseFragment override and showProgressDialog are left empty, so calls to them do
     * nothing here.
     */
    override fun showSignUpDialog() {
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.card_livestock -> {
                // The id is saved before startActivity, so it is already stored when the new
                // activity opens.
                saveSectionCatId(LIVESTOC_SECTION_CAT_ID)
                val loginIntent = Intent(activity, LivestocChanges::class.java)
                startActivity(loginIntent)
            }

            R.id.card_pet -> {
                saveSectionCatId(PET_SECTION_CAT_ID)
                val loginIntent = Intent(activity, PetsActivityChanged::class.java)
                startActivity(loginIntent)
            }
        }
    }

    override fun showProgressDialog(msg: String) {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.dash_board_new, container, false)
        initViews(v)
        return v

    }

    private fun initViews(screen: View) {

        // The cards are looked up as TextView, so the layout ids must name TextView types.
        screen.findViewById<TextView>(R.id.card_livestock).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.card_pet).setOnClickListener(this)


    }

}
