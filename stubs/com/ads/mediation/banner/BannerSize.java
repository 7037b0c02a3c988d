package com.ads.mediation.banner;

/**
 * Stand-in for the ad mediation SDK's banner size; the placeholder banner has no size to choose.
 */
public class BannerSize {
}
