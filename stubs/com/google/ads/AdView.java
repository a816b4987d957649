/*
 * Stand-in for the ad network's banner view (com.google.ads.AdView): the ad network is not
 * reachable here, so it is a plain placeholder banner.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setPadding(0, 12, 0, 12);
    }

    /**
     * Takes no AdRequest, unlike the SDK's loadAd.
     */
    public void loadAd() {
        setText("Publicité");
    }

    public void destroy() {
        setText("");
    }
}
