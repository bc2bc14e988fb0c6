/*
 * Static shortcuts that start Glide loads into an ImageView, differing in placeholder, scaling and
 * shape.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

public class GlideUtil {

    public static void show(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void show(Context context, String url, ImageView imageView, int placeholder) {
        // The placeholder id also serves as the error image, so a failed load keeps showing it.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void showFitCenter(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).fitCenter().into(imageView);
    }

    public static void showCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    public static void showLocal(Context context, String filePath, ImageView imageView) {
        // Loads from a File, so filePath is a local path rather than a URL; a null path throws
        // from the File constructor.
        Glide.with(context).load(new File(filePath)).into(imageView);
    }

    /**
     * @param radius      圆角（px），0 为直角
     * @param placeholder 占位图，0 为无
     */
    public static void showRadius(Context context, String url, ImageView imageView, int radius, int placeholder) {
        // Any radius not above 0 takes the plain branch and keeps square corners; neither branch
        // sets an error image.
        if (radius > 0) {
            Glide.with(context).load(url).placeholder(placeholder).transform(new RoundedCorners(radius)).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(placeholder).into(imageView);
        }
    }
}
