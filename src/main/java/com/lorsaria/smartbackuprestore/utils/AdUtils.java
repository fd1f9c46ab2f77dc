package com.lorsaria.smartbackuprestore.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;

/**
 * Banner, native-slot and interstitial ads of the screens (Google Mobile Ads). Once the user has
 * removed ads ("REMOVE_ADS_KEY"), nothing is requested or shown and the ad containers are hidden.
 * Requests ask for non-personalised ads when the consent answer says so
 * ("SHOW_NON_PERSONALIZE_ADS_KEY"), as the splash screen does.
 */
public class AdUtils {

    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Loaded by loadInterstitial and not shown yet; null otherwise. Each ad is shown once.
     */
    private static InterstitialAd interstitialAd;

    /**
     * A standard banner in rlAds; the container is hidden while no ad is served.
     */
    public static void displayBanner(RelativeLayout rlAds, Activity activity) {
        displayAdView(rlAds, AdSize.BANNER, activity);
    }

    /**
     * A medium rectangle (300x250) banner in rlAds; the container is hidden while no ad is served.
     */
    public static void displayRectangleBanner(RelativeLayout rlAds, Activity activity) {
        displayAdView(rlAds, AdSize.MEDIUM_RECTANGLE, activity);
    }

    /**
     * Fills the native-ad slot with a medium rectangle when isLarge, else a large banner; the slot
     * is hidden while no ad is served.
     */
    public static void displayNativeAd(FrameLayout flNativeAd, boolean isLarge, Activity activity) {
        displayAdView(flNativeAd, isLarge ? AdSize.MEDIUM_RECTANGLE : AdSize.LARGE_BANNER, activity);
    }

    private static void displayAdView(ViewGroup container, AdSize adSize, Activity activity) {
        // The container is null once the screen's views are unbound.
        if (container == null) {
            return;
        }
        if (isAdsRemoved(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(buildAdRequest(activity));
    }

    /**
     * Requests an interstitial for a later displayInterstitial, unless one is already waiting.
     */
    public static void loadInterstitial(Activity activity) {
        if (isAdsRemoved(activity) || interstitialAd != null) {
            return;
        }
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, buildAdRequest(activity), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Shows the interstitial loaded earlier, if any; without one nothing happens.
     */
    public static void displayInterstitial(Activity activity) {
        if (isAdsRemoved(activity) || interstitialAd == null) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.show(activity);
    }

    private static boolean isAdsRemoved(Activity activity) {
        return AppPref.getInstance(activity).getValue("REMOVE_ADS_KEY", false);
    }

    private static AdRequest buildAdRequest(Activity activity) {
        if (AppPref.getInstance(activity).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            Bundle extras = new Bundle();
            // "npa" = "1" asks AdMob for non-personalised ads.
            extras.putString("npa", "1");
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        return new AdRequest.Builder().build();
    }
}
