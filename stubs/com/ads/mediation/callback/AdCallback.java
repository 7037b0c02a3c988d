package com.ads.mediation.callback;

/**
 * Stand-in for the ad mediation SDK's banner callback; the placeholder banner reports no events.
 */
public interface AdCallback {
}
