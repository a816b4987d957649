/*
 * Drives MainActivity in Robolectric against the server that AppRunner starts, and checks the news
 * stream from paging and refresh through the offline cache, folders, leagues, sharing and the
 * start-up dialogs to settings and info. The static helpers are also used by other test classes.
 * openStream builds the activity and waits for its first page. adapter unwraps the NewsAdapter
 * from the header-wrapping list adapter, ids reads article ids in adapter order, and pull calls
 * the pull-to-refresh listener directly. A page holds 15 articles plus a sentinel news with id -1
 * drawn as the load-more row, so row counts move in steps of 15: 16, 31, 46.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Common.CommonValues;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaldarix.adapter.NewsAdapter;
import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.data.News;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The phone stream screen: paging, folders, leagues, the tutorial and rating dialogs, info, settings, share and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once for the class and before any activity is built, because setting up MainActivity
     * already requests its first page.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    /**
     * The list holds the NewsAdapter inside a HeaderViewListAdapter because of the pull-to-refresh
     * header. Before the first page arrives the list has no adapter and this returns null, so
     * every wait condition checks for null before calling getCount.
     */
    static NewsAdapter adapter(MainActivity main) {
        Object adapter = main.getListView().getAdapter();
        return adapter == null ? null : (NewsAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    /**
     * Lists the ids in adapter order, including the -1 of each load-more sentinel; it needs the
     * adapter to be set already.
     */
    static List<Integer> ids(MainActivity main) {
        List<Integer> ids = new ArrayList<>();
        for (News news : adapter(main).getItems()) {
            ids.add(news.getIdNews());
        }
        return ids;
    }

    /** Opens the stream and waits for its first page. */
    static MainActivity openStream() throws InterruptedException {
        // Returns only the activity; tests that need the lifecycle controller call
        // streamController.
        return streamController().get();
    }

    /**
     * setup() runs create, start and resume, but the page is filled in later, so this returns only
     * once the wrapped adapter has a row. Any tutorial or rating dialog opened at start is still
     * showing at that point, and some tests read it.
     */
    static ActivityController<MainActivity> streamController() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppRunner.runUntil("the first page", () -> adapter(main) != null && adapter(main).getCount() > 0);
        return controller;
    }

    /**
     * Waits for an exact count rather than a minimum, so a step that overshoots, such as a page
     * added twice, never satisfies it.
     */
    static void waitForCount(MainActivity main, int count) throws InterruptedException {
        AppRunner.runUntil(count + " items", () -> adapter(main) != null && adapter(main).getCount() == count);
    }

    @SuppressWarnings("unchecked")
    static void pull(MainActivity main, boolean up) throws Exception {
        // The listener is a private field of PullToRefreshBase, so reflection reads it from the
        // static mPullRefreshListView and calls it without any touch gesture. Pulling up appends
        // the next page, as 16 rows becoming 31 shows; pulling down reloads from the first page.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> refresh = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(MainActivity.mPullRefreshListView);
        if (up) {
            refresh.onPullUpToRefresh(MainActivity.mPullRefreshListView);
        } else {
            refresh.onPullDownToRefresh(MainActivity.mPullRefreshListView);
        }
    }

    static void menu(MainActivity main, int id) {
        // Calls the options handler directly with a RoboMenuItem that carries only the id; no menu
        // is inflated.
        main.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test
    public void streamPagesWithTheLoadMoreRowAndRefreshes() throws Exception {
        MainActivity main = openStream();
        // 15 articles and the sentinel, drawn as the load-more row
        assertEquals(16, adapter(main).getCount());
        View last = adapter(main).getView(15, null, main.getListView());
        assertNotNull(last.findViewById(R.id.loadmore_progressbar));
        // Keeps the first 15 ids without the sentinel, so the test can check that later pages
        // leave them in place and that a refresh brings them back.
        List<Integer> firstPage = ids(main).subList(0, 15);

        // Each pull-up replaces the trailing sentinel with 15 articles and a new sentinel, giving
        // 16, then 31, then 46 rows, so the only -1 left is at index 45.
        pull(main, true);
        waitForCount(main, 31);
        pull(main, true);
        waitForCount(main, 46);
        List<Integer> ids = ids(main);
        assertEquals(Integer.valueOf(-1), ids.get(45));
        assertEquals(firstPage, ids.subList(0, 15));
        // Strictly rising ids over the 45 articles show that the pages arrive in order, that no
        // article repeats and that no -1 sentinel is left between pages.
        for (int i = 1; i < 45; i++) {
            assertTrue("in order, once: " + ids, ids.get(i) > ids.get(i - 1));
        }
        // each title and text as the service sent it, spaces at the edges of the 256-character reads too
        JSONArray articles = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/news-data.json")), StandardCharsets.UTF_8)).getJSONArray("articles");
        // Maps each id to its title and text joined exactly as they are joined from each News
        // below, so one assertEquals compares both fields, surrounding spaces included.
        Map<Integer, String> sent = new HashMap<>();
        for (int i = 0; i < articles.length(); i++) {
            sent.put(articles.getJSONObject(i).getInt("id"), articles.getJSONObject(i).getString("title") + " | " + articles.getJSONObject(i).getString("text"));
        }
        for (News news : adapter(main).getItems().subList(0, 45)) {
            assertEquals(sent.get(news.getIdNews()), news.getTitle() + " | " + news.getBody());
        }

        // A pull-down drops the appended pages back to 16 rows; after one more page, the refresh
        // menu item also returns to 16 rows with the same first 15 ids.
        pull(main, false);
        waitForCount(main, 16);
        pull(main, true);
        waitForCount(main, 31);
        menu(main, R.id.newslist_refresh);
        waitForCount(main, 16);
        assertEquals(firstPage, ids(main).subList(0, 15));
    }

    @Test
    public void offlineShowsTheLastLoadedListAgain() throws Exception {
        MainActivity main = openStream();
        List<Integer> online = ids(main);
        // With no active network the activity falls back to what it cached. Clearing the adapter
        // first means the list compared afterwards must have been set by this refresh.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.getListView().setAdapter(null);
        menu(main, R.id.newslist_refresh);
        // The cached list equals the online first page id for id, trailing sentinel included.
        assertEquals(online, ids(main));
        // folders never loaded: none cached, which the screen says
        menu(main, R.id.newslist_menudossiers);
        assertEquals(main.getString(R.string.noarticles), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSecondPageOpensTheTappedArticle() throws Exception {
        MainActivity main = openStream();
        // Two pages are loaded and cached while online, before the network is removed.
        pull(main, true);
        waitForCount(main, 31);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.getListView().setAdapter(null);
        menu(main, R.id.newslist_refresh);
        // the cached pages, each with its load-more row
        List<Integer> ids = ids(main);
        // Offline the cached pages keep the sentinel between them at index 15, whereas online
        // pages replace it.
        assertEquals(Integer.valueOf(-1), ids.get(15));
        // List position 21 is adapter index 20, one past the header. With the sentinel at index
        // 15, that row is the fifth article of the second page.
        shadowOf(main.getListView()).performItemClick(1 + 20);
        Intent article = shadowOf(main).getNextStartedActivity();
        // Skips any other started activities until the one that opens ArticleActivity.
        while (!article.getComponent().getClassName().equals(ArticleActivity.class.getName())) {
            article = shadowOf(main).getNextStartedActivity();
        }
        // The article screen gets the list as a JSON array in "datas" and an index in "position".
        // The entry at that index must carry the tapped id, even though a sentinel row sits before
        // it in the list.
        assertEquals((int) ids.get(20), new JSONArray(article.getStringExtra("datas")).getJSONObject(article.getIntExtra("position", -1)).getInt("IdNews"));
    }

    @Test
    public void foldersThenBackToTheStream() throws Exception {
        MainActivity main = openStream();
        menu(main, R.id.newslist_menudossiers);
        // The folders menu replaces the stream with three items, and each title starts with
        // "Dossier".
        waitForCount(main, 3);
        for (News news : adapter(main).getItems()) {
            assertTrue(news.getTitle(), news.getTitle().startsWith("Dossier"));
        }
        // From the folders, back returns to the stream's first page instead of asking to leave;
        // 76800 is the first article's id, the same one the share test finds in the link.
        main.onBackPressed();
        waitForCount(main, 16);
        assertTrue(ids(main).get(0) == 76800);
    }

    @Test
    public void backOnTheStreamAsksToConfirmLeaving() throws Exception {
        MainActivity main = openStream();
        // On the stream itself, back shows the exit confirmation. The positive button makes the
        // activity finish, which the test waits for rather than asserting at once.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exitconfirmation), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntil("the screen to close", main::isFinishing);
    }

    @Test
    public void leagueChooserShowsTheLeagueNewsWithItsHeaderBubble() throws Exception {
        MainActivity main = openStream();
        menu(main, R.id.newslist_menuleagues);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView leagues = chooser.getListView();
        assertEquals(5, leagues.getAdapter().getCount());
        int serieA = -1;
        // Finds Serie A by its row title rather than by position, so the order of the five leagues
        // does not matter.
        for (int i = 0; i < 5; i++) {
            View row = leagues.getAdapter().getView(i, null, leagues);
            if (((TextView) row.findViewById(R.id.item_list_title)).getText().toString().equals("Serie A")) {
                serieA = i;
            }
        }
        // the star toggles the favourite in the database and sends the opt-in request
        int optins = StandInServer.OPTINS.size();
        // The star view is built by the adapter, not shown in the dialog's list, and the same view
        // is tapped twice.
        ImageView star = leagues.getAdapter().getView(serieA, null, leagues).findViewById(R.id.item_list_star);
        star.performClick();
        // Counts requests from the size recorded before the tap, so requests left by earlier tests
        // do not matter. The request must carry context "3" and optin "true", and the favourite is
        // read back through a new LeagueOpenHelper.
        AppRunner.runUntil("the opt-in", () -> StandInServer.OPTINS.size() == optins + 1);
        assertTrue(new LeagueOpenHelper(main).isFavorite(1, "Serie A"));
        assertEquals("3", StandInServer.OPTINS.get(optins).get("context"));
        assertEquals("true", StandInServer.OPTINS.get(optins).get("optin"));
        // A second tap reverses both: the favourite is removed, and the next recorded request has
        // optin "false".
        star.performClick();
        AppRunner.runUntil("the opt-out", () -> StandInServer.OPTINS.size() == optins + 2);
        assertTrue(!new LeagueOpenHelper(main).isFavorite(1, "Serie A"));
        assertEquals("false", StandInServer.OPTINS.get(optins + 1).get("optin"));

        shadowOf(leagues).performItemClick(serieA);
        // Tapping the row loads that league's news. The condition also requires a first id other
        // than 76800, so the stream page that is still shown is not taken for the league page.
        AppRunner.runUntil("the league news", () -> adapter(main) != null && adapter(main).getCount() > 0 && ids(main).get(0) != 76800);
        View bubble = main.findViewById(R.id.header_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Serie A", ((TextView) bubble.findViewById(R.id.header_title)).getText().toString());
        for (News news : adapter(main).getItems()) {
            // Apart from -1 sentinels, every title must name one of the league's clubs.
            assertTrue(news.getTitle(), news.getIdNews() == -1 || news.getTitle().matches(".*(Juventus|AC Milan|Naples).*"));
        }
    }

    @Test
    public void longPressSharesTheArticle() throws Exception {
        MainActivity main = openStream();
        ListView list = main.getListView();
        // list position 1 is the first article, after the pull-to-refresh header
        list.getChildAt(1 - list.getFirstVisiblePosition()).performLongClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press dialog leads to the share chooser, and other started intents
        // are skipped until the ACTION_CHOOSER one.
        shadowOf(chooser.getListView()).performItemClick(0);
        Intent share = shadowOf(main).getNextStartedActivity();
        while (share != null && !Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = shadowOf(main).getNextStartedActivity();
        }
        // The chooser carries the send intent in EXTRA_INTENT. Its subject is the article title,
        // and its text ends with the article's link.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("PSG s'impose face à Marseille", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/articles/76800"));
    }

    @Test
    public void firstStartShowsTheTutorialUntilDoNotDisplay() throws Exception {
        MainActivity main = openStream();
        // On a first start the latest dialog is the tutorial. Two Next taps reach the third page,
        // where Next is INVISIBLE, and Prev goes back to the second page.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        TextView title = tutorial.findViewById(R.id.tuto_title);
        assertEquals(main.getString(R.string.tutoTitle_1), title.getText().toString());
        tutorial.findViewById(R.id.tuto_btnNext).performClick();
        tutorial.findViewById(R.id.tuto_btnNext).performClick();
        assertEquals(main.getString(R.string.tutoTitle_3), title.getText().toString());
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.tuto_btnNext).getVisibility());
        tutorial.findViewById(R.id.tuto_btnPrev).performClick();
        assertEquals(main.getString(R.string.tutoTitle_2), title.getText().toString());
        // Ticking do-not-display before closing persists the choice. After the recorded dialogs
        // are reset, a new stream opens with no dialog at all.
        tutorial.findViewById(R.id.tuto_cbDoNotDisplay).performClick();
        tutorial.findViewById(R.id.tuto_btnClose).performClick();
        assertTrue(!tutorial.isShowing());

        ShadowDialog.reset();
        openStream();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
    @Test
    public void newPageSizeFromTheSettingsReloadsTheList() throws Exception {
        MainActivity main = openStream();
        menu(main, R.id.menu_settings);
        // Settings are started for a result with CommonValues.PreferencesRequestCode. Robolectric
        // does not launch the started activity, so the test builds MyPreferencesActivity from that
        // intent itself.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommonValues.PreferencesRequestCode, settings.requestCode);
        MyPreferencesActivity preferences = Robolectric.buildActivity(MyPreferencesActivity.class, settings.intent).setup().get();
        ((ListPreference) preferences.findPreference("nbNews")).setValue("10");
        preferences.onBackPressed();
        shadowOf(main).receiveResult(settings.intent, shadowOf(preferences).getResultCode(), shadowOf(preferences).getResultIntent());
        waitForCount(main, 11);
    }

    @Test
    public void ratingDialogOnTheFifthAndEveryFiftiethOpenUntilRated() throws Exception {
        // Configuration is written through a separate Activity context before the stream opens.
        // ShowTutorial "0" makes the rating dialog the latest dialog.
        LeagueOpenHelper db = new LeagueOpenHelper(Robolectric.buildActivity(Activity.class).get());
        db.SetConfigurationValue("ShowTutorial", "0");
        db.SetConfigurationValue("OpenApplicationCount", "5");
        // An open that finds a count of 5 shows the rating dialog and stores 6, one more per open.
        // The next open, at 6, shows nothing.
        openStream();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.rate_ratingBar));
        assertEquals("6", db.GetConfigurationKey("OpenApplicationCount"));

        ShadowDialog.reset();
        openStream();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // At a count of 50 the dialog appears again. A touch on the stars stores
        // KeepShowingRatingDialog "0" and opens the store page for the package.
        db.SetConfigurationValue("OpenApplicationCount", "50");
        MainActivity main = openStream();
        rating = ShadowDialog.getLatestDialog();
        View stars = rating.findViewById(R.id.rate_ratingBar);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("0", db.GetConfigurationKey("KeepShowingRatingDialog"));
        assertEquals("market://details?id=com.zaldarix", shadowOf(main).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        // Once KeepShowingRatingDialog is "0", a count of 100 brings no dialog.
        db.SetConfigurationValue("OpenApplicationCount", "100");
        openStream();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void infoScreenSharesTheApp() throws Exception {
        MainActivity main = openStream();
        menu(main, R.id.newslist_menuinfos);
        Intent infos = shadowOf(main).getNextStartedActivity();
        // Skips other started activities until the InfoActivity intent, then builds that screen
        // from it.
        while (!infos.getComponent().getClassName().equals(InfoActivity.class.getName())) {
            infos = shadowOf(main).getNextStartedActivity();
        }
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, infos).setup().get();
        info.findViewById(R.id.infos_sharebtn).performClick();
        // The share button starts a chooser whose wrapped send intent has
        // CommonValues.AppMarketUrl as its text.
        Intent send = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(CommonValues.AppMarketUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
