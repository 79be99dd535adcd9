/*
 * Fixes the image loader interface to ImageView targets; subclasses supply displayImage.
 */
package com.quavidex.imageLoader.base;

import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

}
