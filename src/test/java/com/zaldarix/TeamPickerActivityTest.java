/*
 * Drives the club picker end to end under Robolectric, which records the activities a screen asks
 * to start and the results it sets but neither launches nor delivers them. Each picker is
 * therefore built from the intent its caller started for a result, and each result intent is
 * handed back by hand with receiveResult. Starring and unstarring Marseille is checked in two
 * places: the favourites read through LeagueOpenHelper, and the opt-in requests that
 * StandInServer.OPTINS records.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.data.News;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import standin.StandInServer;

/** Leagues, then a league's clubs, then that club's news on the main screen; the favourites through its stars. */
@RunWith(RobolectricTestRunner.class)
public class TeamPickerActivityTest {

    /**
     * JUnit calls this static method once, before the first test of the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    /**
     * Builds each row's view through the adapter with no view to recycle, reads the TextView with
     * textId and returns the first index whose text equals text exactly; with no match, or an
     * empty adapter, the test fails naming the text.
     */
    private static int row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void chosenClubNewsShowOnTheMainScreen() throws Exception {
        MainActivity main = MainActivityTest.openStream();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.newslist_menuclubs));
        // The same intent is needed again later, to hand the league picker's result back to main.
        Intent pickLeague = shadowOf(main).getNextStartedActivityForResult().intent;
        TeamPickerActivity leagues = Robolectric.buildActivity(TeamPickerActivity.class, pickLeague).setup().get();
        ListView leagueList = leagues.getListView();
        assertEquals(5, leagueList.getAdapter().getCount());
        shadowOf(leagueList).performItemClick(row(leagueList, R.id.item_list_title, "Ligue 1"));

        Intent pickClub = shadowOf(leagues).getNextStartedActivityForResult().intent;
        TeamPickerActivity clubs = Robolectric.buildActivity(TeamPickerActivity.class, pickClub).setup().get();
        ListView clubList = clubs.getListView();
        assertEquals(4, clubList.getAdapter().getCount());
        int marseille = row(clubList, R.id.imagetextrow_text, "Marseille");
        View clubRow = clubList.getAdapter().getView(marseille, null, clubList);
        assertTrue(((ImageView) clubRow.findViewById(R.id.imagetextrow_image)).getDrawable() != null);
        // the club's star: the favourite and its opt-in with the club's team id
        int optins = StandInServer.OPTINS.size();
        // OPTINS is static and keeps the requests of earlier tests, so its size is read before the
        // click and the new opt-in is looked up at that index rather than a fixed one.
        clubRow.findViewById(R.id.imagetextrow_star).performClick();
        // The opt-in reaches the server asynchronously, so the test polls until exactly one more
        // request has arrived before reading its parameters.
        AppRunner.runUntil("the opt-in", () -> StandInServer.OPTINS.size() == optins + 1);
        assertEquals("102", StandInServer.OPTINS.get(optins).get("context"));
        assertTrue(new LeagueOpenHelper(clubs).isFavorite(2, "Marseille"));
        shadowOf(clubList).performItemClick(marseille);

        // Clicking the club row finishes the club picker with a result, which is passed to the
        // league picker by hand; that picker then finishes too, and its result goes to main the
        // same way.
        assertTrue(clubs.isFinishing());
        shadowOf(leagues).receiveResult(pickClub, Activity.RESULT_OK, shadowOf(clubs).getResultIntent());
        assertTrue(leagues.isFinishing());
        shadowOf(main).receiveResult(pickLeague, Activity.RESULT_OK, shadowOf(leagues).getResultIntent());

        MainActivityTest.waitForCount(main, 6);
        View bubble = main.findViewById(R.id.header_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Marseille", ((TextView) bubble.findViewById(R.id.header_title)).getText().toString());
        // the header bubble's star shows the favourite and toggles it off
        ImageView star = bubble.findViewById(R.id.header_star);
        // getCreatedFromResId gives the resource the star's drawable was loaded from, so the gold
        // star shows that the favourite set from the list is still there.
        assertEquals(R.drawable.ic_gold_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Only an ACTION_DOWN is sent, so the star must toggle on the touch-down itself.
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The favourite is checked at once, before any waiting, while the opt-out request is
        // awaited as the second new OPTINS entry.
        assertTrue(!new LeagueOpenHelper(main).isFavorite(2, "Marseille"));
        AppRunner.runUntil("the opt-out", () -> StandInServer.OPTINS.size() == optins + 2);
        assertEquals("false", StandInServer.OPTINS.get(optins + 1).get("optin"));
        assertEquals("102", StandInServer.OPTINS.get(optins + 1).get("context"));
        // The title is the failure message, so an item that does not mention Marseille is named
        // when it fails.
        for (News news : MainActivityTest.adapter(main).getItems()) {
            assertTrue(news.getTitle(), (news.getTitle() + news.getBody()).contains("Marseille"));
        }
    }
}
