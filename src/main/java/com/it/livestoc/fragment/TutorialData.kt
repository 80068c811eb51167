/*
 * Shows one tutorial page whose arguments Bundle is built by newInstance from a section number, a
 * link, a title and a description list. onCreateView reads those arguments back and picks banner
 * mode when the list is empty, or points mode when it is not. In banner mode, sections 1 to 3 set
 * the title text and load the link with Picasso, falling back to a local banner drawable. In
 * points mode, onActivityCreated fills the RecyclerView through the adapter. onCreateView must run
 * first, because it assigns description, which onActivityCreated tests.
 */
package com.it.livestoc.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.adapter.TutorialsPointAdap
import com.it.livestoc.isStringEmpty
import com.squareup.picasso.Picasso

class TutorialData : BaseFragment() {
    private lateinit var tutorialsPointAdap: TutorialsPointAdap
    /**
     * Replaced in onCreateView by the list stored in arguments; onActivityCreated checks its size
     * to decide whether to set up the list.
     */
    var description = ArrayList<String>()

    override fun showProgressDialog(msg: String) {

    }

    override fun showSignUpDialog() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.tutorial_fragment, container, false)
        // Both !! rely on newInstance, which always stores a non-null list under "description" (an
        // empty one when given null); a fragment created without those arguments throws here.
        description = arguments!!.getStringArrayList("description")!!
        // An empty list selects banner mode; section numbers other than 1, 2 or 3 only hide
        // ll_points and leave title and image as inflated.
        if (description.isEmpty()) {
            rootView.findViewById<LinearLayout>(R.id.ll_points).visibility = View.GONE
            if (arguments!!.getInt(ARG_SECTION_NUMBER) == 1) {
                rootView.findViewById<TextView>(R.id.title_tv).text = "Title One"
                // Picasso then loads into the same view, so this drawable is replaced by the
                // placeholder and then by the loaded image.
                rootView.findViewById<ImageView>(R.id.image_iv)
                    .setImageResource(R.drawable.toanimal)
                // newInstance always stores a non-null link; an empty string takes the else branch
                // and shows the local banner_1 drawable.
                if (!isStringEmpty(arguments!!.getString("link")))
                    Picasso.get().load(arguments!!.getString("link"))
                        .placeholder(R.drawable.banner_1)
                        .into(rootView.findViewById<ImageView>(R.id.image_iv))
                else
                    Picasso.get().load(R.drawable.banner_1)
                        .placeholder(R.drawable.banner_1)
                        .into(rootView.findViewById<ImageView>(R.id.image_iv))
            }
            if (arguments!!.getInt(ARG_SECTION_NUMBER) == 2) {
                rootView.findViewById<TextView>(R.id.title_tv).text = "Title One"
                if (!isStringEmpty(arguments!!.getString("link")))
                    Picasso.get().load(arguments!!.getString("link"))
                        .placeholder(R.drawable.banner_1)
                        .into(rootView.findViewById<ImageView>(R.id.image_iv))
                else
                    Picasso.get().load(R.drawable.banner_1)
                        .placeholder(R.drawable.banner_1)
                        .into(rootView.findViewById<ImageView>(R.id.image_iv))
            }
            if (arguments!!.getInt(ARG_SECTION_NUMBER) == 3) {
                rootView.findViewById<TextView>(R.id.title_tv).text = "Title One"
                if (!isStringEmpty(arguments!!.getString("link")))
                    Picasso.get().load(arguments!!.getString("link"))
                        .placeholder(R.drawable.banner_1)
                        .into(rootView.findViewById<ImageView>(R.id.image_iv))
                else
                    Picasso.get().load(R.drawable.banner_1)
                        .placeholder(R.drawable.banner_1)
                        .into(rootView.findViewById<ImageView>(R.id.image_iv))

            }
        } else {
            rootView.findViewById<LinearLayout>(R.id.ll_points).visibility = View.VISIBLE
            // newInstance stores "" for a null or empty title, so both cases hide the title view.
            if (!isStringEmpty(arguments!!.getString("title"))) {
                rootView.findViewById<TextView>(R.id.tv_title_info).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_title_info).text =
                    arguments!!.getString("title")
            } else
                rootView.findViewById<TextView>(R.id.tv_title_info).visibility = View.GONE
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is created on every call, even in banner mode, but it receives data only
        // when description is non-empty.
        tutorialsPointAdap = TutorialsPointAdap(activity!!, 1)
        if (description.size != 0) {
            val mLayoutManager = LinearLayoutManager(activity!!)
            view!!.findViewById<RecyclerView>(R.id.recycle_listing).layoutManager =
                mLayoutManager
            view!!.findViewById<RecyclerView>(R.id.recycle_listing).adapter =
                tutorialsPointAdap
            view!!.findViewById<RecyclerView>(R.id.recycle_listing).isNestedScrollingEnabled =
                false
            view!!.findViewById<RecyclerView>(R.id.recycle_listing).itemAnimator =
                DefaultItemAnimator()
            view!!.findViewById<RecyclerView>(R.id.recycle_listing).visibility =
                View.VISIBLE
            // The strings are handed over only after the layout manager and adapter are attached
            // to the RecyclerView.
            tutorialsPointAdap.addingList(description)
        }
    }

    companion object {
        /**
         * Bundle key for the section number, read in onCreateView to choose the banner content.
         */
        private var ARG_SECTION_NUMBER = "section_number"

        fun newInstance(
            sectionNumber: Int,
            link: String,
            description: ArrayList<String>?,
            title: String?
        ): TutorialData {
            val fragment = TutorialData()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            args.putString("link", "" + link)
            if (!isStringEmpty(title))
                args.putString("title", title)
            else
                args.putString("title", "")
            // A null list becomes an empty one, so the !! in onCreateView holds. For example,
            // newInstance(2, "", null, null) gives section 2 with an empty title and list, which
            // shows the local banner.
            if (description != null) {
                args.putStringArrayList("description", description)
            } else {
                val arrayList = ArrayList<String>()
                args.putStringArrayList("description", arrayList)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
