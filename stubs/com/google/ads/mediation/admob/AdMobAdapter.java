// Stand-in for the Google Mobile Ads SDK (not served here): the AdMob mediation adapter class,
// used only as the key of the network extras bundle in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
