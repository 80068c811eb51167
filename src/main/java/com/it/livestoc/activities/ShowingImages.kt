/*
 * Shows a list of image strings, passed in the launching intent, as a two-column scrolling grid,
 * with a header back arrow that closes the screen. onCreate builds the adapter and reads the list
 * before initViews runs, because initViews attaches that adapter to the RecyclerView and then
 * hands it the list.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.adapter.ImageAdapter
import com.it.livestoc.utils.SpacesItemDecoration
import kotlinx.android.synthetic.main.shwoing_images.*

class ShowingImages : BaseActivity(), View.OnClickListener {

    private var image_listing: ArrayList<String> = ArrayList()
    private lateinit var premiumAdapter: ImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shwoing_images)
        premiumAdapter = ImageAdapter(this)
        // The list arrives as a Serializable extra under the key image_listing and replaces the
        // empty list the field starts with.
        image_listing = intent.getSerializableExtra("image_listing") as ArrayList<String>
        initViews()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.setText(getString(R.string.product_pics))
        img_header_back.setOnClickListener(this)
        title_name.setVisibility(View.VISIBLE)

        // Two spans in vertical, non-reversed order, so items fill left to right, two per row.
        var layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(premiumAdapter)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SpacesItemDecoration(10))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.setVisibility(View.VISIBLE)
        premiumAdapter.addingList(image_listing)

    }

    override fun onClick(view: View?) {
        // Only the back arrow registers this listener, so any other view is ignored.
        if (view?.id == R.id.img_header_back) {
            onBackPressed()
        }
    }
}
