package com.it.livestoc.fragment

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.it.livestoc.R
import com.it.livestoc.adapter.HomeAnimalCatAdap
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.utils.sectionCatId
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView

class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {
    private var activity: Activity? = null
    lateinit var dataAnimalList: ArrayList<SectionsObject>
    private var category_id = ""
    private lateinit var livestocAdapter:HomeAnimalCatAdap
    private var category_name = ""
    private var section_id = "1,8"

    override fun setExpertise(data: SectionsResponse) {

        // This is the same list object as data.data, so the insert below also changes the
        // response's list.
        dataAnimalList = data.data
        if (dataAnimalList.size > 0) {
            // Leading "all animals" entry, checked when the saved section category is "0"
            dataAnimalList.add(
                0,
                SectionsObject(
                    "",
                    getString(R.string.all_animal),
                    false,
                    "",
                    "",
                    sectionCatId.equals("0"),
                    R.drawable.round_roylblue
                )
            )


            try {
                // Only the first entry whose category matches is checked. Any exception here is
                // ignored, and the list is still shown.
                var item = dataAnimalList.find { it.category == sectionCatId }
                item?.checked = true
            } catch (e: Exception) {

            }

            livestocAdapter.addingList(dataAnimalList)
            // Index 0 is the inserted leading entry, so these take its fields whichever item is
            // checked.
            category_id = dataAnimalList[0].category!!
            category_name = dataAnimalList[0].name!!
            section_id = category_id
        }
        // Runs even when the list is empty, using the category_id left from an earlier call.
        hideViews(category_id)

    }

    override fun showSnackBarMsg(data: String) {

        Toast.makeText(activity!!, data, Toast.LENGTH_SHORT).show()
    }


    override fun hideShimmer() {

        // view!! throws when the fragment has no view, before it is created or after it is
        // destroyed.
        var shimmer = view!!.findViewById<View>(R.id.place_holder)
        shimmer.visibility = View.GONE
        var shimmerFrameLayout =
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
        shimmerFrameLayout.stopShimmerAnimation()
        var rl_data = view!!.findViewById<RelativeLayout>(R.id.rl_data)
        rl_data.visibility = View.VISIBLE
        var tv_select_cat = view!!.findViewById<RelativeLayout>(R.id.tv_select_cat)
        tv_select_cat.visibility = View.VISIBLE
        var recycler_animal = view!!.findViewById<RecyclerView>(R.id.recycler_animal)
        recycler_animal.visibility = View.VISIBLE

    }

    override fun showShimmer() {
        // Reverses hideShimmer: the placeholder is shown and the data views are hidden.
        var shimmer = view!!.findViewById<View>(R.id.place_holder)
        shimmer.visibility = View.VISIBLE

        var rl_data = view!!.findViewById<RelativeLayout>(R.id.rl_data)
        rl_data.visibility = View.GONE
        var tv_select_cat = view!!.findViewById<RelativeLayout>(R.id.tv_select_cat)
        tv_select_cat.visibility = View.GONE
        var recycler_animal = view!!.findViewById<RecyclerView>(R.id.recycler_animal)
        recycler_animal.visibility = View.GONE
        var shimmerFrameLayout =
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
        shimmerFrameLayout.startShimmerAnimation()

    }

}
