/*
 * Keeps a single Picasso instance behind a lazily created singleton and loads a URL into an
 * ImageView through a transformation.
 */
package com.belravel.concessions.core.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * The one Picasso the concessions screens load images with, built on first use from the
 * application context.
 */
public class UniversalPicasso {

    private static UniversalPicasso sInstance;

    private Picasso picasso;

    public static synchronized UniversalPicasso getInstance() {
        if (sInstance == null) {
            sInstance = new UniversalPicasso();
        }
        return sInstance;
    }

    public void loadURLIntoImageViewWithTransformation(Context context, String url, Transformation transformation, ImageView imageView) {
        picasso(context).load(url).transform(transformation).into(imageView);
    }

    private synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            // Built from the application context, so no activity context reaches Picasso; contexts
            // passed on later calls are ignored.
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
