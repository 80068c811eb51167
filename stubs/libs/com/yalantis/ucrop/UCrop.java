package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the image-crop library (its served build needs the old support library): a builder
 * that asks {@link UCropActivity} to crop a picture to an aspect ratio and a largest size, and
 * reads back where the cropped picture was written.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String SOURCE = "ucrop.source", DESTINATION = "ucrop.destination";
    static final String RATIO_X = "ucrop.ratio_x", RATIO_Y = "ucrop.ratio_y", MAX_WIDTH = "ucrop.max_width", MAX_HEIGHT = "ucrop.max_height";

    private final Intent request = new Intent();

    private UCrop(Uri source, Uri destination) {
        request.putExtra(SOURCE, source);
        request.putExtra(DESTINATION, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        request.putExtra(RATIO_X, x);
        request.putExtra(RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        request.putExtra(MAX_WIDTH, width);
        request.putExtra(MAX_HEIGHT, height);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(request).setClass(context, UCropActivity.class);
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    /** The cropped picture's address in a crop's result, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(DESTINATION);
    }
}
