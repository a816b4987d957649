/*
 * Robolectric tests of the phone article reader. They cover opening an article from the main
 * stream, its markup and date, the related players and clubs listed under it, swiping between
 * articles, sharing, and what tapping a related row does. The static helpers are shared with other
 * test classes. They open the reader from a tapped list row, read the WebView's last markup, wait
 * for the related rows, and replay a horizontal swipe as raw touch events.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.zaldarix.data.PlayerDTO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The phone article reader. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    /**
     * The stream and the related rows come from the server, which must be started before any test.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    /** Taps the article at the given index of the stream and opens the reader that it starts. */
    static ArticleActivity openArticle(MainActivity main, int index) throws Exception {
        ListView list = main.getListView();
        // List position index + 1 holds the article at that index of the stream.
        shadowOf(list).performItemClick(index + 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Other activities, such as the interstitial, can be started first; they are skipped until
        // the reader's intent is reached.
        while (!intent.getComponent().getClassName().equals(ArticleActivity.class.getName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    static String html(ArticleActivity article) {
        WebView web = article.findViewById(R.id.webViewArticle);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static LinearLayout related(ArticleActivity article, int rows) throws InterruptedException {
        LinearLayout inThisArticle = article.findViewById(R.id.layout_in_article);
        // Related rows follow two other children, so n rows make 2 + n children; the loops below
        // read rows from index 2.
        AppRunner.runUntil(rows + " related rows", () -> inThisArticle.getChildCount() == 2 + rows);
        return inThisArticle;
    }

    static void swipe(ArticleActivity article, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Down, two moves and up, 10 ms apart at y = 200: going from 300 to 20 is a 280 px swipe
        // to the left, and from 20 to 300 a swipe to the right.
        article.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        article.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        article.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, 200, 0));
        article.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void tappedArticleShowsWithItsDateAndRelatedPlayersAndClubs() throws Exception {
        ArticleActivity article = openArticle(MainActivityTest.openStream(), 0);
        assertTrue(html(article).contains("PSG s'impose face à Marseille"));
        assertTrue(html(article).contains("/images/news1.png"));
        assertEquals("1 décembre 2013", ((TextView) article.findViewById(R.id.article_date)).getText().toString());
        // three players and two clubs
        LinearLayout rows = related(article, 5);
        // Each name ends with ';' so each check matches a whole name, and the joined string serves
        // as the failure message.
        String names = "";
        for (int i = 2; i < 7; i++) {
            names += ((TextView) rows.getChildAt(i).findViewById(R.id.item_list_in_article_title)).getText() + ";";
        }
        assertTrue(names, names.contains("Zlatan Ibrahimovic;") && names.contains("Luis Leal;") && names.contains("Paris;") && names.contains("Marseille;"));
    }

    @Test
    public void swipeTurnsTheArticleWithToastsAtBothEnds() throws Exception {
        MainActivity main = MainActivityTest.openStream();
        ArticleActivity article = openArticle(main, 1);
        // From article 1, a left swipe shows article 0, the first; another left swipe only shows
        // the toast, and a right swipe returns to article 1.
        swipe(article, 300, 20);
        assertTrue(html(article).contains("PSG s'impose face à Marseille"));
        swipe(article, 300, 20);
        assertEquals(article.getString(R.string.alreadyfirst), ShadowToast.getTextOfLatestToast());
        swipe(article, 20, 300);
        assertTrue(html(article).contains("Lyon et Lille se neutralisent"));

        // A right swipe from index 14 shows the last-article toast; the toasts are reset first so
        // an earlier one is not read.
        ArticleActivity last = openArticle(main, 14);
        ShadowToast.reset();
        swipe(last, 20, 300);
        assertEquals(last.getString(R.string.alreadylast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuSharesTheArticle() throws Exception {
        ArticleActivity article = openArticle(MainActivityTest.openStream(), 1);
        // The share item starts a chooser, whose inner send intent is in EXTRA_INTENT.
        article.onMenuItemSelected(0, new RoboMenuItem(R.id.article_menushare));
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Lyon et Lille se neutralisent", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/articles/76801"));
    }

    @Test
    public void clubRowShowsThatClubsNewsOnTheMainScreen() throws Exception {
        // The controller is kept so the main screen can be paused and resumed after the reader
        // closes.
        ActivityController<MainActivity> stream = MainActivityTest.streamController();
        MainActivity main = stream.get();
        ArticleActivity article = openArticle(main, 0);
        LinearLayout rows = related(article, 5);
        for (int i = 2; i < 7; i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_list_in_article_title);
            if (title.getText().toString().equals("Marseille")) {
                rows.getChildAt(i).performClick();
            }
        }
        assertTrue(article.isFinishing());
        // Clearing the adapter and cycling pause and resume makes the main screen load again;
        // waitForCount then sees the club's six news.
        main.getListView().setAdapter(null);
        stream.pause().resume();
        MainActivityTest.waitForCount(main, 6);
        assertEquals("Marseille", ((TextView) main.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void clubMissingFromTheDatabaseShowsItsNewsAndPagesOn() throws Exception {
        ActivityController<MainActivity> stream = MainActivityTest.streamController();
        MainActivity main = stream.get();
        // The pull loads more of the stream, up to 31 items, so article 15 can be opened.
        MainActivityTest.pull(main, true);
        MainActivityTest.waitForCount(main, 31);
        // PSG - Montpellier names Montpellier, which the database lacks
        LinearLayout rows = related(openArticle(main, 15), 4);
        for (int i = 2; i < 6; i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_list_in_article_title);
            if (title.getText().toString().equals("Montpellier")) {
                rows.getChildAt(i).performClick();
            }
        }
        main.getListView().setAdapter(null);
        stream.pause().resume();
        MainActivityTest.waitForCount(main, 3);
        TextView header = main.findViewById(R.id.header_title);
        assertEquals("Montpellier", header.getText().toString());
        ShadowToast.reset();
        // Pulling again gets an empty page: the no-articles toast shows, and the count and header
        // stay as they were.
        MainActivityTest.pull(main, true);
        AppRunner.runUntil("the empty next page", () -> main.getString(R.string.noarticles).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, MainActivityTest.adapter(main).getCount());
        assertEquals("Montpellier", header.getText().toString());
    }

    @Test
    public void playerRowOpensThePlayerCard() throws Exception {
        ArticleActivity article = openArticle(MainActivityTest.openStream(), 0);
        LinearLayout rows = related(article, 5);
        for (int i = 2; i < 7; i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_list_in_article_title);
            if (title.getText().toString().equals("Zlatan Ibrahimovic")) {
                rows.getChildAt(i).performClick();
            }
        }
        // The player row starts the player card with the player as a serialized extra, and it
        // closes the reader.
        Intent card = shadowOf(article).getNextStartedActivity();
        assertEquals(PlayerCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(80801, ((PlayerDTO) card.getSerializableExtra("player")).getIdPlayer());
        assertTrue(article.isFinishing());
    }
    @Test
    public void folderArticleShowsItsCallToActionButton() throws Exception {
        MainActivity main = MainActivityTest.openStream();
        // The folders menu item switches the list to folders, which gives three items here.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.newslist_menudossiers));
        MainActivityTest.waitForCount(main, 3);
        String html = html(openArticle(main, 2));
        assertTrue(html.contains("href='http://www.football-news.example/mercato'>Suivre le mercato en direct</a>"));
    }
}
