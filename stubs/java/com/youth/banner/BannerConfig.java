// Stand-in for Banner's BannerConfig: the indicator gravity constant the app passes.
package com.youth.banner;

public class BannerConfig {
    public static final int CENTER = 6;
}
