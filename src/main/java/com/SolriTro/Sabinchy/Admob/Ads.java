package com.SolriTro.Sabinchy.Admob;

/**
 * Ad unit ids read by the screens that show ads. These are the ad network's published test units.
 */
public class Ads {
    public static final String banner = "ca-app-pub-3940256099942544/6300978111";
    public static final String fullAd = "ca-app-pub-3940256099942544/1033173712";
}
