/*
 * Adapts GalleryFinal's ImageLoader interface to Glide, so GalleryFinal's image views are filled
 * by Glide requests tied to the calling activity.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal's image loader, backed by Glide.
 */
public class MyGlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // One drawable serves as both the placeholder while loading and the error image, and
        // override decodes at width x height instead of the view's measured size.
        Glide.with(activity)
                .load(path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .override(width, height)
                .into(imageView);
    }

    /**
     * Does nothing; no cache is cleared from here.
     */
    @Override
    public void clearMemoryCache() {
    }
}
