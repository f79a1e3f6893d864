// Stand-in for Banner's OnBannerListener: told the position of the tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
