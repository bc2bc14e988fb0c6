// Stand-in for banner 1.x: click on the banner item at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
