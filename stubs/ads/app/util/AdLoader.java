// Stand-in for the ad network, which can't be had here: no interstitial ad is loaded or shown.
package app.util;

import android.content.Context;

public class AdLoader {

    public static void showInterstitialAd(Context context) {
    }
}
