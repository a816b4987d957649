/*
 * Stand-in for the Selvelor ad SDK's entry point: the ad servers are not reachable here, so an
 * interstitial request is answered with the app's own plain house ad.
 */
package com.selvelor.advertising;

import android.content.Context;

import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.SlotAnimation;
import com.selvelor.advertising.utils.Logger;

public final class Selvelor {

    private Selvelor() {
    }

    public static void start(Context context) {
        Logger.d("SDK started for " + context.getPackageName());
    }

    public static DataResponse requestInterstitial() {
        DataResponse.Asset asset = new DataResponse.Asset(Format.HTML, 2, 5,
                "<html><body style=\"margin:0;background:#1B5E20;color:#FFFFFF;font-family:sans-serif;text-align:center\">"
                        + "<h1 style=\"padding-top:40%\">FootNews</h1><p>Toute l'actu du foot, club par club</p></body></html>",
                null, null);
        return new DataResponse(new DataResponse.Slot(SlotAnimation.FADE), asset);
    }
}
