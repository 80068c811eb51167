/*
 * Supplies ViewPager pages, each an inflated copy of the given layout whose image view Picasso
 * loads from the URL at that index, with a placeholder. The inflated root is both added to the
 * container and returned as the page key, which is why isViewFromObject compares by equality and
 * destroyItem removes that same view. Page taps go to the OnImageClick callback.
 */
package com.it.livestoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.it.livestoc.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> images;
    /**
     * Overwritten by each instantiateItem call, so these fields refer to the most recently created
     * page, which is the page setImageScaleType changes.
     */
    private View myImageLayout;
    private ImageView myImage;
    private OnImageClick onImageClick;
    private int currLayoutResource;

    public ImagePagerAdapter(Context context, int currLayoutResource, ArrayList<String> images, OnImageClick onImageClick) {
        this.context = context;
        this.images = images;
        this.onImageClick = onImageClick;
        this.currLayoutResource = currLayoutResource;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        myImageLayout = inflater.inflate(currLayoutResource, view, false);
        myImage = (ImageView) myImageLayout
                .findViewById(R.id.image);


        if (context != null) {
            Picasso.get().load(images.get(position)).placeholder(R.drawable.no_image).into(myImage);

        }


        view.addView(myImageLayout, 0);


        myImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is called with no null check, so the one passed to the constructor
                // must not be null.
                onImageClick.showDetail();
            }
        });

        return myImageLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void setImageScaleType() {
        myImage.setAdjustViewBounds(true);
        myImage.setScaleType(ImageView.ScaleType.CENTER);


    }

    public interface OnImageClick {
        public void showDetail();
    }
}
