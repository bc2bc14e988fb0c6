/*
 * Banner image loader that shows each item's carousel image URL through GlideUtil; every path
 * passed in must be a BannerDataBean, or the cast throws ClassCastException.
 */
package cn.melreza.app.sx.util;

import android.content.Context;
import android.widget.ImageView;

import cn.melreza.app.sx.model.BannerDataBean;

import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtil.showRadius(context, ((BannerDataBean)path).getCarouselImgUrl(), imageView, 0, 0);
    }
}
