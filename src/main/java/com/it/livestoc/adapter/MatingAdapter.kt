/*
 * Shows DogMatingModel entries as ViewPager pages, each an adds_list_item image loaded by Picasso.
 * Tapping an image starts SelectAnimal with fixed extras: category "3", gender "Male", listing
 * type "0" and purpose DOG_MATING. This happens only when isLoggedIn is true; otherwise a sign-up
 * dialog offers to restart the app at TutorialScreen. instantiateItem creates each page and adds
 * it to the pager, and destroyItem removes it. The page view itself serves as the key that
 * isViewFromObject matches.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.it.livestoc.DOG_MATING
import com.it.livestoc.R
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DogMatingModel
import com.it.livestoc.utils.dialogWithTwoButtons
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class MatingAdapter(private val mcontext: Context) : PagerAdapter() {
     /**
      * Replaced by addingList; getCount and instantiateItem both index into it.
      */
     var dataList :ArrayList<DogMatingModel>? = arrayListOf()
    private var layoutInflater: LayoutInflater? = null
    fun addingList(dataList:ArrayList<DogMatingModel>){
        this.dataList=dataList
        notifyDataSetChanged()

    }
    override fun getCount(): Int {
        return dataList!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view as its key, so a view belongs to a page exactly
        // when the two are the same object.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the layout root's XML layout params are not applied.
        val view = layoutInflater!!.inflate(R.layout.adds_list_item, null)
        val imageView: ImageView = view.findViewById(R.id.iv_add) as ImageView
        // An entry with an empty images value keeps the ImageView as it was inflated.
        if (!dataList!![position].images.isStringEmpty()) {

            // NO_CACHE skips the memory-cache lookup and NO_STORE skips saving the result, so each
            // newly created page loads its image again.
            Picasso.get().load(dataList!![position].images)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView)

        }
        imageView.setOnClickListener {
            if (isLoggedIn()) {
            // The extras fix the SelectAnimal search to male animals in category "3" for the
            // DOG_MATING purpose.
            mcontext.startActivity(
                    Intent(mcontext, SelectAnimal::class.java).putExtra("category_id", "3")
                            .putExtra("gender", "Male").putExtra("listing_type", "0")
                            .putExtra("purpose", DOG_MATING)
            )
            }else {
                dialogWithTwoButtons(
                        mcontext,
                        mcontext.getString(R.string.alert),
                        mcontext.getString(R.string.please_sign_up),
                        mcontext.getString(R.string.sign_up), mcontext.getString(R.string.cancel),
                        object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                            override fun positiveClick() {


                                mcontext.startActivity(Intent(mcontext, TutorialScreen::class.java).apply {
                                    // NEW_TASK with CLEAR_TASK makes TutorialScreen the root of a
                                    // fresh task, so Back does not return to this pager.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                })


                            }
                            // The cancel and neutral choices take no action in this callback.
                            override fun negativeClick() {
                            }

                            override fun neutralClick() {
                            }
                        })
            }
        }

        (container as ViewPager).addView(view, 0)
        // Returning the page view makes it the key later handed to destroyItem and
        // isViewFromObject.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
