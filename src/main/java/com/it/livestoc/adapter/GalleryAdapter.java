/*
 * Feeds a RecyclerView with one thumbnail per image URL and reports taps with the tapped index.
 * Each bound row stores its position as the root view's tag. The adapter itself is every row's
 * click listener; it reads that tag back and passes it to the OnItemClickListener, if one is set.
 */
package com.it.livestoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.it.livestoc.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private ArrayList<String> imageItems;
    private OnItemClickListener mOnItemClickListener;

    protected GalleryAdapter(Context context, ArrayList<String> items) {
        mContext = context;
        this.imageItems = items;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public GalleryAdapter setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_recycle_image, parent, false);
        v.setOnClickListener(this);


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String url = imageItems.get(position);
        Picasso.get().load(url).placeholder(R.drawable.no_image).into(holder.imageView);
        // This tag is what onClick reads back; it must stay an Integer to match the cast there.
        holder.itemView.setTag(position);
        // With a single image, that row's container is hidden, so the strip shows nothing.
        if (imageItems.size() <= 1) {
            holder.rv_parent.setVisibility(View.GONE);
        } else {
            holder.rv_parent.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return imageItems.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;
        RelativeLayout rv_parent;

        public ViewHolder(View view) {
            super(view);


            imageView = (ImageView) view.findViewById(R.id.item_thumb_image);
            rv_parent = (RelativeLayout) view.findViewById(R.id.rv_parent);

        }
    }
}
