/*
 * Unlike the library's activity, which lets the user move and zoom the picture on a crop screen,
 * this one shows nothing and finishes within onCreate.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source picture to the asked aspect ratio around its centre, scales it down to the
 * largest size asked, writes it as JPEG to the destination and returns that address; a picture
 * that can't be read or written cancels the crop.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.SOURCE), destination = in.getParcelableExtra(UCrop.DESTINATION);
        try {
            Bitmap picture;
            try (InputStream stream = open(source)) {
                picture = BitmapFactory.decodeStream(stream);
            }
            if (picture == null) throw new IOException("not a picture: " + source);
            Bitmap cropped = crop(picture, in.getFloatExtra(UCrop.RATIO_X, 0), in.getFloatExtra(UCrop.RATIO_Y, 0),
                    in.getIntExtra(UCrop.MAX_WIDTH, 0), in.getIntExtra(UCrop.MAX_HEIGHT, 0));
            try (OutputStream out = write(destination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.DESTINATION, destination));
        } catch (IOException | RuntimeException e) {
            // The library returns UCrop.RESULT_ERROR with the error in the result Intent when a
            // crop fails; this gives RESULT_CANCELED and no data.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    static Bitmap crop(Bitmap picture, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int w = picture.getWidth(), h = picture.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) w = Math.max(1, Math.round(h * ratioX / ratioY));
            else h = Math.max(1, Math.round(w * ratioY / ratioX));
        }
        Bitmap out = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        float scale = 1f;
        if (maxWidth > 0 && w > maxWidth) scale = Math.min(scale, maxWidth / (float) w);
        if (maxHeight > 0 && h > maxHeight) scale = Math.min(scale, maxHeight / (float) h);
        return scale < 1f ? Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true) : out;
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileInputStream(new File(uri.getPath()));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("can't read " + uri);
        return in;
    }

    private OutputStream write(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileOutputStream(new File(uri.getPath()));
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("can't write " + uri);
        return out;
    }
}
