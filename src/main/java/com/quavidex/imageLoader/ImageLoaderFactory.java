/*
 * Hands out one shared GlideImageLoader, created on the first request. The null check is repeated
 * inside the lock so that two threads racing on the first call do not both create one.
 */
package com.quavidex.imageLoader;

import com.quavidex.imageLoader.base.ImageLoaderInterface;
import com.quavidex.imageLoader.impl.GlideImageLoader;

public class ImageLoaderFactory {

    private static final int type = 0;
    private static final Object lock = new Object();
    private static ImageLoaderInterface imageLoader = null;

    public static ImageLoaderInterface getImageLoader() {
        if (imageLoader == null) {
            synchronized (lock) {
                if (imageLoader == null) {
                    imageLoader = new GlideImageLoader();
                }

            }
        }
        return imageLoader;
    }
}
