/*
 * Checks PlayerCardActivity: the labelled player fields, the list of the player's news, and the
 * header star that adds or removes a player favourite and sends an opt-in. openFromArticle reaches
 * a card the way a user does, through the stream's first article and its related rows, using the
 * helpers of MainActivityTest and ArticleActivityTest. The second test skips that path and builds
 * the card from a PlayerDTO put in the "player" extra.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.data.PlayerDTO;

import java.time.LocalDate;
import java.time.Period;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The phone player card, and the favourites through its star. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCardActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    private static String text(PlayerCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Opens the card of a player named in the first article of the stream. */
    private static PlayerCardActivity openFromArticle(String name) throws Exception {
        // Every related row from child 2 onward whose title equals the name is clicked, and the
        // card is then built from the activity that the article started.
        ArticleActivity article = ArticleActivityTest.openArticle(MainActivityTest.openStream(), 0);
        LinearLayout rows = ArticleActivityTest.related(article, 5);
        for (int i = 2; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.item_list_in_article_title)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(article).getNextStartedActivity();
        // Robolectric only records the started intent, so it is replayed into a new
        // PlayerCardActivity.
        return Robolectric.buildActivity(PlayerCardActivity.class, intent).setup().get();
    }

    @Test
    public void cardShowsThePlayerAndHisNews() throws Exception {
        PlayerCardActivity card = openFromArticle("Zlatan Ibrahimovic");
        assertEquals("Zlatan Ibrahimovic", text(card, R.id.header_title));
        assertEquals("Nom : Ibrahimovic", text(card, R.id.player_name));
        assertEquals("Prénom : Zlatan", text(card, R.id.player_first_name));
        assertEquals("Club : PSG", text(card, R.id.player_team));
        assertEquals("Nationalité : Suède", text(card, R.id.player_country));
        assertEquals("Taille : 1m95", text(card, R.id.player_size));
        assertEquals("Poids : 95 kg", text(card, R.id.player_weight));
        // The age is counted in whole years up to today, so the expected text follows the clock:
        // the day before the birthday it is one less than on the birthday itself.
        int age = Period.between(LocalDate.of(1981, 10, 3), LocalDate.now()).getYears();
        assertEquals("Âge : " + age + " ans", text(card, R.id.player_age));
        assertEquals("Pied : Droitier", text(card, R.id.player_foot));

        LinearLayout news = card.findViewById(R.id.layout_in_article);
        // The player's news arrive after the card is shown, so the test waits until the layout has
        // more than two children before tapping child 3.
        AppRunner.runUntil("the player's news", () -> news.getChildCount() > 2);
        assertEquals(View.VISIBLE, news.getVisibility());
        String title = ((TextView) news.getChildAt(3).findViewById(R.id.item_list_in_article_title)).getText().toString();
        // Tapping a news row opens ArticleActivity with that news and finishes the card, and the
        // opened page's HTML contains the tapped title.
        news.getChildAt(3).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertTrue(ArticleActivityTest.html(article).contains(title));
        assertTrue(card.isFinishing());
    }

    @Test
    public void missingClubReadsNoInformationAndStarTogglesTheFavourite() throws Exception {
        PlayerDTO player = new PlayerDTO(new JSONObject("{\"IdPlayer\":80808,\"Firstname\":\"Rémy\",\"Lastname\":\"Cabella\",\"ClubName\":\"\","
                + "\"Country\":\"France\",\"Size\":\"172\",\"Weight\":\"67\",\"Birthday\":\"1990-03-08\",\"Foot\":\"Droitier\",\"ImageUrl\":\"\"}"));
        Intent intent = new Intent().putExtra("player", player);
        PlayerCardActivity card = Robolectric.buildActivity(PlayerCardActivity.class, intent).setup().get();
        // An empty ClubName is shown as the no_information string after the "Club : " label.
        assertEquals("Club : " + card.getString(R.string.no_information), text(card, R.id.player_team));

        ImageView star = card.findViewById(R.id.header_star);
        int optins = StandInServer.OPTINS.size();
        // The star is driven by a raw ACTION_DOWN at (5, 5) rather than performClick. The
        // favourite is written before the opt-in is awaited, under the full name with the same 3
        // that the request carries as optinType; context is the player's id.
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(new LeagueOpenHelper(card).isFavorite(3, "Rémy Cabella"));
        AppRunner.runUntil("the opt-in", () -> StandInServer.OPTINS.size() == optins + 1);
        assertEquals("3", StandInServer.OPTINS.get(optins).get("optinType"));
        assertEquals("80808", StandInServer.OPTINS.get(optins).get("context"));
        assertEquals("true", StandInServer.OPTINS.get(optins).get("optin"));
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(!new LeagueOpenHelper(card).isFavorite(3, "Rémy Cabella"));
    }
}
