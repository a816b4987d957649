/*
 * Stand-in for the Selvelor ad SDK's DataResponse: an interstitial as the ad server describes it,
 * its slot (entry and exit animation) and its asset.
 */
package com.selvelor.advertising.http.response;

import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.SlotAnimation;

import java.io.Serializable;

public class DataResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Slot slot;
    private final Asset asset;

    public DataResponse(Slot slot, Asset asset) {
        this.slot = slot;
        this.asset = asset;
    }

    public Slot getSlot() {
        return slot;
    }

    public Asset getAsset() {
        return asset;
    }

    public static class Slot implements Serializable {
        private static final long serialVersionUID = 1L;
        private final SlotAnimation animation;

        public Slot(SlotAnimation animation) {
            this.animation = animation;
        }

        public SlotAnimation getAnimation() {
            return animation;
        }
    }

    public static class Asset implements Serializable {
        private static final long serialVersionUID = 1L;
        private final Format format;
        /* seconds before the close button shows: -1 never, 0 at once */
        private final int timeCloseButton;
        /* seconds before the ad closes by itself; 0 or less keeps the default */
        private final double timeBeforeClosed;
        private final String html;
        private final String url;
        private final String redirectionUrl;

        public Asset(Format format, int timeCloseButton, double timeBeforeClosed, String html, String url, String redirectionUrl) {
            this.format = format;
            this.timeCloseButton = timeCloseButton;
            this.timeBeforeClosed = timeBeforeClosed;
            this.html = html;
            this.url = url;
            this.redirectionUrl = redirectionUrl;
        }

        public Format getFormat() {
            return format;
        }

        public int getTimeCloseButton() {
            return timeCloseButton;
        }

        public double getTimeBeforeClosed() {
            return timeBeforeClosed;
        }

        public String getHtml() {
            return html;
        }

        public String getUrl() {
            return url;
        }

        public String getRedirectionUrl() {
            return redirectionUrl;
        }
    }
}
