/*
 * Robolectric tests of the app's advertising: one banner on each screen, the interstitial that the
 * tablet screen starts, and the timing of the full-screen ad activity. The timing tests build the
 * ad activity directly from a DataResponse. They then move the main looper's clock forward in
 * steps to check when the close button appears and when the activity finishes. In the ad's root
 * FrameLayout, child 0 is the ad content and child 1, once added, is the close button.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.selvelor.advertising.SelvelorAdActivity;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.SlotAnimation;
import com.zaldarix.tablets.MainActivityTablet;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Banners, the interstitial and the ad splash screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The screens under test fetch their data over HTTP, so the server must be up before any test
     * in the class runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    private static void assertOneBanner(ViewGroup container) {
        assertEquals(1, container.getChildCount());
        // There must be exactly one child, and it must be an AdView; any other view type fails the
        // test with a cast error.
        assertEquals("Publicité", ((AdView) container.getChildAt(0)).getText().toString());
    }

    private static FrameLayout layout(SelvelorAdActivity ad) {
        return (FrameLayout) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idle(long millis) {
        // Advances the main looper clock and runs every task due within that time, so the ad
        // timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the interstitial; an HTML ad shows once its page has loaded. */
    private static SelvelorAdActivity show(DataResponse data) throws InterruptedException {
        SelvelorAdActivity ad = Robolectric.buildActivity(SelvelorAdActivity.class, new Intent().putExtra("data", data)).setup().get();
        // The test WebView does not load pages, so the page-finished callback is called by hand.
        // Image ads instead load in the background and end in a toast or in the activity
        // finishing.
        if (data.getAsset().getFormat() == Format.HTML) {
            WebView page = (WebView) layout(ad).getChildAt(0);
            shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        } else {
            AppRunner.runUntil("the image", () -> ShadowToast.shownToastCount() > 0 || ad.isFinishing());
        }
        return ad;
    }

    /**
     * closeButton is the delay in seconds before the close button appears, with -1 for none;
     * closed is the auto-close time in seconds, as the tests below use them.
     */
    private static DataResponse html(int closeButton, double closed) {
        return new DataResponse(new DataResponse.Slot(SlotAnimation.FADE),
                new DataResponse.Asset(Format.HTML, closeButton, closed, "<p>Publicité</p>", null, null));
    }

    @Test
    public void eachScreenShowsOneBanner() throws Exception {
        MainActivity main = MainActivityTest.openStream();
        assertOneBanner(main.findViewById(R.id.newslist_ad_container));
        ArticleActivity article = ArticleActivityTest.openArticle(main, 1);
        // The swipe changes the article inside the same reader, and the banner must not be added
        // again.
        ArticleActivityTest.swipe(article, 300, 20);
        assertOneBanner(article.findViewById(R.id.article_ad_container));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletShowsOneBannerAndTheInterstitial() throws Exception {
        MainActivityTablet tablet = MainActivityTabletTest.open();
        assertOneBanner(tablet.findViewById(R.id.mainlarge_adlayout));
        // Opening the tablet screen starts the interstitial right away.
        Intent interstitial = shadowOf(tablet).getNextStartedActivity();
        assertEquals(SelvelorAdActivity.class.getName(), interstitial.getComponent().getClassName());
    }

    @Test
    public void houseAdCountsDownShowsTheCloseButtonThenClosesOnItsTimer() throws Exception {
        MainActivity main = MainActivityTest.openStream();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The main screen may start other activities first; they are skipped until the ad activity
        // is reached.
        while (!started.getComponent().getClassName().equals(SelvelorAdActivity.class.getName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        SelvelorAdActivity ad = show((DataResponse) started.getSerializableExtra("data"));
        // The toast has a custom view, and its second child holds the countdown text.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
        assertEquals("Vous pourrez fermer la publicité dans 2 secondes", toast.getText().toString());
        // Back is consumed while the close button is not yet shown, and it does not close the ad.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ad.isFinishing());
        idle(1900);
        assertEquals(1, layout(ad).getChildCount());
        // Between 1.9 s and 2.1 s, the close button is added as the second child, which matches
        // the two seconds announced.
        idle(200);
        assertEquals(2, layout(ad).getChildCount());
        idle(1900);
        // Four seconds in, the ad is still open.
        assertFalse(ad.isFinishing());
        // closes at 5 s, through the exit animation
        idle(2000);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void closeButtonDelayAndAutoCloseTime() throws Exception {
        // 0: the close button at once, which closes the ad
        SelvelorAdActivity now = show(html(0, 0));
        // With a delay of 0, the close button is there at once; after its click, 1.1 s covers the
        // exit animation.
        assertEquals(2, layout(now).getChildCount());
        layout(now).getChildAt(1).performClick();
        idle(1100);
        assertTrue(now.isFinishing());

        // -1: never a close button; 0 s before closed keeps the 4 s default
        SelvelorAdActivity never = show(html(-1, 0));
        // There is no close button after 3.9 s, and the ad is closed by 5.1 s.
        idle(3900);
        assertEquals(1, layout(never).getChildCount());
        assertFalse(never.isFinishing());
        idle(1200);
        assertTrue(never.isFinishing());

        // 2.7 s before closed is cut to 2 s
        SelvelorAdActivity cut = show(html(-1, 2.7));
        // The ad is still open at 1.9 s and closed by 3.1 s.
        idle(1900);
        assertFalse(cut.isFinishing());
        idle(1200);
        assertTrue(cut.isFinishing());
    }

    @Test
    public void htmlAdLoadsItsMarkupOnceAndOpensTrackedLinksInTheBrowserOnly() throws Exception {
        SelvelorAdActivity ad = show(html(0, 0));
        WebView page = (WebView) layout(ad).getChildAt(0);
        // The markup is loaded as data with a base URL, not fetched.
        assertEquals("<p>Publicité</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // a link followed inside the ad loads a page: still one close button
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.football-news.example/"));
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.football-news.example/");
        assertEquals(2, layout(ad).getChildCount());
        // The tracker link is handed to a new activity whose data is that URL, outside the ad's
        // WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.selvelor.com/tracker?ad=1"));
        assertEquals("http://www.selvelor.com/tracker?ad=1", shadowOf(ad).getNextStartedActivity().getDataString());
    }

    @Test
    public void imageAdShowsItsImageAndAFailedImageClosesIt() throws Exception {
        DataResponse image = new DataResponse(new DataResponse.Slot(SlotAnimation.SLIDELEFT), new DataResponse.Asset(Format.IMAGE, 0, 3,
                null, "http://apps.service-host.example/images/news4.png", "http://www.football-news.example/"));
        SelvelorAdActivity ad = show(image);
        // The downloaded image is set on the ad's first child, and with a closed time of 3 the ad
        // finishes within 4.1 s.
        assertTrue(((ImageView) layout(ad).getChildAt(0)).getDrawable() != null);
        assertFalse(ad.isFinishing());
        idle(4100);
        assertTrue(ad.isFinishing());

        DataResponse missing = new DataResponse(new DataResponse.Slot(SlotAnimation.SLIDEUP), new DataResponse.Asset(Format.IMAGE, 0, 3,
                null, "http://apps.service-host.example/images/missing.png", null));
        SelvelorAdActivity failed = show(missing);
        // An image that cannot be fetched closes the ad within 1.1 s.
        idle(1100);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void adSplashScreenShowsTheInterstitialAndCloses() {
        AdSplashScreenActivity splash = Robolectric.buildActivity(AdSplashScreenActivity.class).setup().get();
        // The splash screen finishes itself during setup, after starting the ad activity with its
        // DataResponse.
        assertTrue(splash.isFinishing());
        Intent interstitial = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelvelorAdActivity.class.getName(), interstitial.getComponent().getClassName());
        assertTrue(interstitial.getSerializableExtra("data") instanceof DataResponse);
    }
}
