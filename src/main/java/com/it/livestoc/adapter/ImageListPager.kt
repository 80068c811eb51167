/*
 * A ViewPager adapter that shows one page per AnimalImages entry. Each page holds one image: the
 * entry's remote image loaded with Picasso, or the no_image drawable when the path is empty.
 * Tapping the image opens PremiumBullDetail with the entry's bull_id and for_ai as extras.
 * instantiateItem builds a page, adds it to the ViewPager and returns the view itself as the page
 * key; destroyItem removes that same view, and isViewFromObject matches it by identity.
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
import com.it.livestoc.R
import com.it.livestoc.activities.PremiumBullDetail
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalImages
import com.it.livestoc.utils.ImageTransformation
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class ImageListPager(
    private val mcontext: Context,
    val deviceWidth: Int,
    val dataList: ArrayList<AnimalImages>
) : PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    override fun getCount(): Int {
        return dataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The inflater is fetched again for every page and overwrites the shared field.
        layoutInflater = mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null root drops the XML root's layout params; the page view is attached
        // to the ViewPager further down.
        val view: View = layoutInflater!!.inflate(R.layout.image_list_pager_item, null)
        val img_path = view.findViewById<ImageView>(R.id.img_path)
        if (dataList != null) {
            if (!isStringEmpty(dataList.get(position).images)) {
                // Remote images get a target width of deviceWidth minus 500, for example 1080
                // becomes 580, while the fallback below uses the full deviceWidth.
                Picasso.get().load(dataList.get(position).images)
                    .placeholder(R.drawable.no_image).transform(
                        ImageTransformation.getTransformation(
                            deviceWidth - 500,
                            img_path
                        )
                    ).into(img_path)
            } else {
                // The bundled drawable is loaded with memory-cache reads and writes both turned
                // off.
                Picasso.get().load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image).transform(
                        ImageTransformation.getTransformation(
                            deviceWidth,
                            img_path
                        )
                    ).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(img_path)
            }
        } else {
            Picasso.get().load(R.drawable.no_image)
                .placeholder(R.drawable.no_image).transform(
                    ImageTransformation.getTransformation(
                        deviceWidth,
                        img_path
                    )
                ).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(img_path)
        }
        // The lambda reads dataList at click time through the captured position. Navigation
        // happens only when that entry's bull_id is not empty.
        img_path.setOnClickListener {
            if (!isStringEmpty(dataList.get(position).bull_id)) {
                mcontext.startActivity(
                    Intent(mcontext, PremiumBullDetail::class.java)
                        .putExtra("bull_id", dataList.get(position).bull_id)
                        .putExtra("for_ai", dataList.get(position).for_ai)
                )
            }
        }

        val vp = container as ViewPager
        // The view returned here is the object that destroyItem and isViewFromObject later
        // receive.
        vp.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val vp = container as ViewPager
        vp.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
