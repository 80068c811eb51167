/*
 * Shows a swipeable full-size view of a list of image URLs together with a horizontal thumbnail
 * strip, and both are fed the same "photos" list from the launching intent. The pager and the
 * strip are kept in step both ways: selecting a page scrolls the strip to that index, and tapping
 * a thumbnail scrolls the strip and moves the pager. The "curr_pos" extra, 0 by default, sets
 * where both start. The header shows a fixed title string, and its back image calls onBackPressed.
 */
package com.it.livestoc.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.it.livestoc.R;
import com.it.livestoc.adapter.GalleryAdapter;
import com.it.livestoc.adapter.ImagePagerAdapter;
import com.it.livestoc.utils.GalleryLayoutManager;
import com.it.livestoc.utils.ScaleTransformer;

import java.util.ArrayList;

public class FullViewActivity extends AppCompatActivity {
    private ViewPager imageViewPager;

    private TextView title_name;
    private ImageView img_header_back;

    /**
     * The same list instance goes to both the pager adapter and the gallery adapter, so index i in
     * the pager is index i in the strip.
     */
    private ArrayList<String> imageItemArrayList;
    private int currPos = 0;
    private ImagePagerAdapter imagePagerAdapter;

    // Gallery
    private RecyclerView galleryRecyclerView;
    private GalleryLayoutManager galleryLayoutManager;
    private GalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view_images);
        if (getIntent() != null) {
            String animal_name = getIntent().getStringExtra("animal_name");
            setupActionBar(animal_name);

            // Init view pager
            imageViewPager = (ViewPager) findViewById(R.id.image_pager);
            // Init recycler view
            galleryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // Init gallery layout manager
            galleryLayoutManager = new GalleryLayoutManager(0);
            galleryLayoutManager.attach(galleryRecyclerView, 0);
            galleryLayoutManager.setItemTransformer(new ScaleTransformer());

            imageItemArrayList = getIntent().getStringArrayListExtra("photos");
            currPos = getIntent().getIntExtra("curr_pos", 0);
            // The page-click callback does nothing, so tapping a full-size image has no effect
            // here; a callback object is still passed because the adapter calls showDetail on
            // every page tap.
            imagePagerAdapter = new ImagePagerAdapter(this, R.layout.slide_large, imageItemArrayList, new ImagePagerAdapter.OnImageClick() {
                @Override
                public void showDetail() {

                }
            });

            imageViewPager.setAdapter(imagePagerAdapter);
            // Listeners to update highlighted image while scrolling
            imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps the thumbnail strip following the pager; this also fires after a
                    // gallery tap, which has already scrolled the strip to the same position.
                    galleryRecyclerView.smoothScrollToPosition(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Animated jump to the start index; with the default of 0 the pager is already there.
            imageViewPager.setCurrentItem(currPos, true);
            // GalleryAdapter's constructor is protected, so it is created as an anonymous
            // subclass; the override only delegates to the parent.
            galleryAdapter = new GalleryAdapter(this, imageItemArrayList) {

                @Override
                public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    GalleryAdapter.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

                    return viewHolder;
                }
            };
            galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    galleryRecyclerView.smoothScrollToPosition(position);
                    imageViewPager.setCurrentItem(position, true);
                }
            });
            galleryRecyclerView.setAdapter(galleryAdapter);
            // Scrolls the strip to the start index so the matching thumbnail is in view when the
            // screen opens.
            galleryRecyclerView.smoothScrollToPosition(currPos);
        }
    }

    /**
     * Sets the header title to the animal_detail string in white and makes the back image act like
     * the system back button.
     */
    public void setupActionBar(String animal_name) {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white));
        title_name.setText(getString(R.string.animal_detail));

        img_header_back = (ImageView) findViewById(R.id.img_header_back);
        img_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
