/*
 * Exercises the tablet main screen in a "large" configuration against AppRunner's server. The
 * screen has a main news list beside a chronological list, a league bar with club logos, folder
 * and home buttons, and a reader that replaces the main list in place. The main adapter holds
 * three headline copies, then a page of articles, then a sentinel with id -1. Scrolling to the end
 * asks for the next page, and the sentinel is dropped once the final, shorter page arrives. Pages,
 * filters and related rows load asynchronously, so the helpers read the adapter's items and wait
 * with AppRunner.runUntil. open is also used by the push tests.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarix.data.News;
import com.zaldarix.services.NewsService;
import com.zaldarix.tablets.MainActivityTablet;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tablet main screen and its reader in place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class MainActivityTabletTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    private static ListView list(MainActivityTablet tablet, int id) {
        return tablet.findViewById(id);
    }

    private static List<News> items(MainActivityTablet tablet) {
        // The adapter is null until the first page is set; callers treat null as not loaded yet.
        MainActivityTablet.NormalNewsAdapter adapter = (MainActivityTablet.NormalNewsAdapter) list(tablet, R.id.mainlarge_newslist).getAdapter();
        return adapter == null ? null : adapter.getItems();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static MainActivityTablet open() throws InterruptedException {
        MainActivityTablet tablet = Robolectric.buildActivity(MainActivityTablet.class).setup().get();
        // Both lists must have adapters before a test begins.
        AppRunner.runUntil("the lists", () -> items(tablet) != null && list(tablet, R.id.mainlarge_chronolist).getAdapter() != null);
        return tablet;
    }

    /** Waits for the main list to hold that many rows, headlines and sentinel included. */
    private static void waitForRows(MainActivityTablet tablet, int rows) throws InterruptedException {
        AppRunner.runUntil(rows + " rows", () -> items(tablet) != null && items(tablet).size() == rows);
    }

    /** Waits for a main list whose every article names one of these clubs. */
    private static void waitForNewsAbout(MainActivityTablet tablet, String clubs) throws InterruptedException {
        // Every item except the sentinel (-1) must name one of the "|"-separated clubs in its
        // title or body, and (?s) lets "." cross line breaks in the body. Requiring more than 4
        // items (3 headlines plus the sentinel) means at least one article has arrived.
        AppRunner.runUntil("news about " + clubs, () -> items(tablet) != null && items(tablet).size() > 4
                && items(tablet).stream().allMatch(n -> n.getIdNews() == -1 || (n.getTitle() + n.getBody()).matches("(?s).*(" + clubs + ").*")));
    }

    private static void scrollToEnd(ListView list) throws InterruptedException {
        // Selecting the last item and forcing a layout puts the end of the list in view, which is
        // what asks for the next page. The always-true wait then drains the queued looper work.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        AppRunner.runUntil("the layout", () -> true);
    }

    private static View row(MainActivityTablet tablet, int index) {
        ListView list = list(tablet, R.id.mainlarge_newslist);
        // Each call builds a fresh row from the adapter, so text reads and clicks work on any
        // position, on screen or not.
        return list.getAdapter().getView(index, null, list);
    }

    @Test
    public void listsShowHeadlinesAndDateBarsAndPageOnScroll() throws Exception {
        MainActivityTablet tablet = open();
        List<News> items = items(tablet);
        // three headlines, the first page of 20, the sentinel
        assertEquals(24, items.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(items.get(i).isHeader());
            // Headline i is a copy of entry i+3, so the three headlines repeat the first three
            // articles of the page.
            assertEquals(items.get(i + 3).getIdNews(), items.get(i).getIdNews());
        }
        assertEquals(-1, items.get(23).getIdNews());
        assertEquals(tablet.getString(R.string.headline), text(row(tablet, 0), R.id.uc_large_titlebar));
        // Row 3, the first article, carries a date bar; row 4 falls on the same day and hides it.
        assertEquals("dimanche 01 décembre", text(row(tablet, 3), R.id.uc_large_titlebar));
        assertEquals(View.GONE, row(tablet, 4).findViewById(R.id.uc_large_titlebar).getVisibility());
        ListView chrono = list(tablet, R.id.mainlarge_chronolist);
        assertEquals(24, chrono.getAdapter().getCount());

        scrollToEnd(list(tablet, R.id.mainlarge_newslist));
        // The next page adds 20 articles: 24 - 1 sentinel + 20 + 1 sentinel = 44. Index 23, where
        // the old sentinel stood, now holds the first new article.
        waitForRows(tablet, 44);
        assertEquals(-1, items(tablet).get(43).getIdNews());
        assertEquals(76820, items(tablet).get(23).getIdNews());
        // offline, the end of the list asks for nothing; back online, the next page follows
        ConnectivityManager cm = (ConnectivityManager) tablet.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd(list(tablet, R.id.mainlarge_newslist));
        // Checked at once with no wait, because nothing is requested while offline.
        assertEquals(44, items(tablet).size());
        shadowOf(cm).setActiveNetworkInfo(online);
        scrollToEnd(list(tablet, R.id.mainlarge_newslist));
        // 44 - 1 sentinel + 10 = 53, with no new sentinel: index 52 is a real article, so this was
        // the last page.
        waitForRows(tablet, 53);
        assertEquals(76849, items(tablet).get(52).getIdNews());

        scrollToEnd(chrono);
        // The chronological list pages the same way, from 24 to 44 to 53 entries.
        AppRunner.runUntil("the next chrono page", () -> chrono.getAdapter().getCount() == 44);
        scrollToEnd(chrono);
        AppRunner.runUntil("the last chrono page", () -> chrono.getAdapter().getCount() == 53);
        // past the last page, nothing is asked for and no article is lost
        scrollToEnd(chrono);
        // The sleep gives a stray request time to finish before the loopers drain, so an extra
        // page or a lost item would show in the count.
        Thread.sleep(500);
        AppRunner.runUntil("the loopers", () -> true);
        assertEquals(53, chrono.getAdapter().getCount());
        assertEquals(76849, ((News) chrono.getAdapter().getItem(52)).getIdNews());
    }

    @Test
    public void leagueBarClubLogosFolderAndHome() throws Exception {
        MainActivityTablet tablet = open();
        LinearLayout clubs = tablet.findViewById(R.id.mainlarge_clubcontainer);
        // Five club logos appear before any league is chosen.
        assertEquals(5, clubs.getChildCount());
        LinearLayout leagues = tablet.findViewById(R.id.mainlarge_league_container);
        TextView serieA = null;
        // Labels are scanned from child 1; child 1 is checked below as an unselected league label.
        for (int i = 1; i < leagues.getChildCount(); i++) {
            TextView label = (TextView) leagues.getChildAt(i);
            if (label.getText().toString().equals("SERIE A")) {
                serieA = label;
            }
        }
        serieA.performClick();
        // The chosen label turns green while the others stay white, and the club bar shrinks to
        // that league's three clubs.
        assertEquals(tablet.getResources().getColor(R.color.green), serieA.getCurrentTextColor());
        assertEquals(tablet.getResources().getColor(R.color.white), ((TextView) leagues.getChildAt(1)).getCurrentTextColor());
        assertEquals(3, clubs.getChildCount());
        waitForNewsAbout(tablet, "Juventus|AC Milan|Naples");
        assertEquals("Serie A", text(tablet.findViewById(R.id.header_bubble), R.id.header_title));

        // Serie A clubs by name: AC Milan, Juventus, Naples
        clubs.getChildAt(1).performClick();
        waitForNewsAbout(tablet, "Juventus");
        assertEquals("Juventus", text(tablet.findViewById(R.id.header_bubble), R.id.header_title));
        assertEquals(View.VISIBLE, tablet.findViewById(R.id.header_bubble).getVisibility());

        tablet.findViewById(R.id.mainlarge_folder).performClick();
        // A folder shows three headlines, three articles and the sentinel, and hides the club
        // bubble.
        waitForRows(tablet, 3 + 3 + 1);
        assertTrue(items(tablet).get(3).getTitle().startsWith("Dossier"));
        assertEquals(View.GONE, tablet.findViewById(R.id.header_bubble).getVisibility());

        tablet.findViewById(R.id.mainlarge_home).performClick();
        waitForRows(tablet, 24);
        // Home restores the unfiltered first page (24 rows) and all five logos.
        assertEquals(76800, items(tablet).get(3).getIdNews());
        assertEquals(5, clubs.getChildCount());
    }

    @Test
    public void readerInPlaceWithCaptionsSwipeShareAndBack() throws Exception {
        MainActivityTablet tablet = open();
        // The reader lives in the activity window, so its views are found from the decor view.
        View reader = tablet.getWindow().getDecorView();
        row(tablet, 3).performClick();
        assertEquals("PSG s'impose face à Marseille", text(tablet.getWindow().getDecorView(), R.id.uc_readarticle_title));
        assertEquals("01/12/2013", text(tablet.getWindow().getDecorView(), R.id.uc_readarticle_date));
        assertEquals(View.GONE, tablet.findViewById(R.id.mainlarge_newslist).getVisibility());
        View previous = tablet.findViewById(R.id.uc_readarticle_previousarticlecontainer);
        View next = tablet.findViewById(R.id.uc_readarticle_nextarticlecontainer);
        // The first article has nothing before it, so only the next caption shows, with the
        // following article's title.
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("Lyon et Lille se neutralisent", text(reader, R.id.uc_readarticle_nexttitle));

        next.performClick();
        assertEquals("Lyon et Lille se neutralisent", text(reader, R.id.uc_readarticle_title));
        assertEquals("PSG s'impose face à Marseille", text(reader, R.id.uc_readarticle_previoustitle));
        previous.performClick();
        assertEquals("PSG s'impose face à Marseille", text(reader, R.id.uc_readarticle_title));

        // a headline reads as its regular entry: no previous caption
        tablet.onBackPressed();
        // Row 1 is the headline copy of row 4, so the reader opens that article at its regular
        // place, with the first article as previous.
        row(tablet, 1).performClick();
        assertEquals("Lyon et Lille se neutralisent", text(reader, R.id.uc_readarticle_title));
        assertEquals("PSG s'impose face à Marseille", text(reader, R.id.uc_readarticle_previoustitle));

        // the last article: the sentinel after it hides the next caption
        tablet.onBackPressed();
        // Row 22 is the last article, just before the sentinel at 23.
        row(tablet, 22).performClick();
        assertEquals(View.GONE, next.getVisibility());

        // a horizontal fling on the article turns it
        WebView web = (WebView) ((LinearLayout) tablet.findViewById(R.id.uc_largeread_articlecontainer)).getChildAt(0);
        // Down at x=400, moves to 300 and 150, then up at 50 within 30 ms: a 350-pixel swipe
        // toward the left at a level height. It turns the reader to the previous entry, index 21.
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(items(tablet).get(21).getTitle(), text(reader, R.id.uc_readarticle_title));

        tablet.findViewById(R.id.uc_readarticle_shareicon).performClick();
        Intent send = shadowOf(tablet).getNextStartedActivity();
        // Other activities can be started before the chooser, so the queue is drained until the
        // chooser intent. The subject of the wrapped send intent is the current title.
        while (!Intent.ACTION_CHOOSER.equals(send.getAction())) {
            send = shadowOf(tablet).getNextStartedActivity();
        }
        assertEquals(items(tablet).get(21).getTitle(), ((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        // The first back closes the reader and shows the list again. With no reader open, the
        // second back asks to confirm exit in a dialog.
        tablet.onBackPressed();
        assertEquals(View.VISIBLE, tablet.findViewById(R.id.mainlarge_newslist).getVisibility());
        assertEquals(View.GONE, ((View) tablet.findViewById(R.id.uc_largeread_scroller).getParent()).getVisibility());
        tablet.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tablet.getString(R.string.exitconfirmation), shadowOf(exit).getMessage().toString());
    }

    /** Opens row 3 (PSG - Marseille) in the reader and returns its related row with this title. */
    private static View relatedRow(MainActivityTablet tablet, String title) throws InterruptedException {
        row(tablet, 3).performClick();
        LinearLayout related = tablet.findViewById(R.id.uc_largeread_articlecontainer).findViewById(R.id.layout_in_article);
        // The container holds two leading children and five related rows, so the rows are scanned
        // from index 2 to 6.
        AppRunner.runUntil("the related rows", () -> related.getChildCount() == 7);
        for (int i = 2; i < 7; i++) {
            if (text(related.getChildAt(i), R.id.item_list_in_article_title).equals(title)) {
                return related.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not related");
    }

    @Test
    public void relatedClubShowsItsNewsAndRelatedPlayerTheCardInPlace() throws Exception {
        MainActivityTablet tablet = open();
        // Choosing a related club filters the main list to that club and puts its name in the
        // header bubble.
        relatedRow(tablet, "Marseille").performClick();
        waitForNewsAbout(tablet, "Marseille");
        assertEquals("Marseille", text(tablet.findViewById(R.id.header_bubble), R.id.header_title));

        relatedRow(tablet, "Zlatan Ibrahimovic").performClick();
        // The card is four levels above the player-name view, and its visibility is checked there.
        View card = (View) tablet.findViewById(R.id.player_name).getParent().getParent().getParent().getParent();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Nom : Ibrahimovic", text(card, R.id.player_name));
        assertEquals("Taille : 1m95", text(card, R.id.player_size));
        LinearLayout playerNews = card.findViewById(R.id.layout_in_article);
        AppRunner.runUntil("the player's news", () -> playerNews.getChildCount() > 2);
        String newsTitle = text(playerNews.getChildAt(2), R.id.item_list_in_article_title);
        // Tapping one of the player's news opens it in the reader and hides the card.
        playerNews.getChildAt(2).performClick();
        assertEquals(newsTitle, text(tablet.getWindow().getDecorView(), R.id.uc_readarticle_title));
        assertEquals(View.GONE, card.getVisibility());
        // the reader pages through the player's news
        String nextTitle = text(playerNews.getChildAt(3), R.id.item_list_in_article_title);
        assertEquals(nextTitle, text(tablet.getWindow().getDecorView(), R.id.uc_readarticle_nexttitle));
        tablet.findViewById(R.id.uc_readarticle_nextarticlecontainer).performClick();
        assertEquals(nextTitle, text(tablet.getWindow().getDecorView(), R.id.uc_readarticle_title));
        assertEquals(newsTitle, text(tablet.getWindow().getDecorView(), R.id.uc_readarticle_previoustitle));
    }

    @Test
    public void clubMissingFromTheDatabasePagesOn() throws Exception {
        MainActivityTablet tablet = open();
        // The page size is set through reflection, because newsService is private. A size of 2
        // makes the club's paging observable with few articles.
        Field service = MainActivityTablet.class.getDeclaredField("newsService");
        service.setAccessible(true);
        ((NewsService) service.get(tablet)).setPageSize(2);
        // PSG - Montpellier (row 18) names Montpellier, which the database lacks
        assertEquals(76815, items(tablet).get(18).getIdNews());
        row(tablet, 18).performClick();
        LinearLayout related = tablet.findViewById(R.id.uc_largeread_articlecontainer).findViewById(R.id.layout_in_article);
        // This article has four related rows, not five.
        AppRunner.runUntil("the related rows", () -> related.getChildCount() == 6);
        for (int i = 2; i < 6; i++) {
            if (text(related.getChildAt(i), R.id.item_list_in_article_title).equals("Montpellier")) {
                related.getChildAt(i).performClick();
            }
        }
        // Page size 2 gives 3 headlines, 2 articles and the sentinel: 6 rows, with this article at
        // index 3. The club is found by name even though the database lacks it.
        AppRunner.runUntil("Montpellier's first page", () -> items(tablet) != null && items(tablet).size() == 6 && items(tablet).get(3).getIdNews() == 76815);
        scrollToEnd(list(tablet, R.id.mainlarge_newslist));
        // The final page adds one article where the sentinel was, so the count stays six and the
        // header keeps the club's name.
        AppRunner.runUntil("Montpellier's next page", () -> items(tablet).size() == 6 && items(tablet).get(5).getIdNews() == 76849);
        assertEquals("Montpellier", text(tablet.findViewById(R.id.header_bubble), R.id.header_title));
    }
}
