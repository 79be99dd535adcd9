/*
 * Declares the single displayImage operation that image loaders implement, generic over the target
 * View type.
 */
package com.quavidex.imageLoader.base;

import android.content.Context;
import android.view.View;

/**
 * <p>Description: 加载图片的统一接口</p>
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T view);
}
