package com.quavidex.imageLoader.impl;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavidex.imageLoader.base.ImageLoader;

/**
 * Loads any source Glide accepts (url, file, uri, resource id) into the view.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }
}
