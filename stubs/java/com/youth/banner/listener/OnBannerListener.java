// Stand-in for the banner library (com.youth.banner 1.x): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
