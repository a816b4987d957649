/*
 * Opens LeagueOpenHelper on a Robolectric activity and checks its seeded data: five leagues in
 * name order, each with at least three clubs that carry an icon and their league's id. It also
 * checks club lookups by identifier, team id, name, and league with name. The second test first
 * writes a version-30 database by hand at the helper's path, then lets the helper open it. The
 * upgrade must reseed leagues and clubs while keeping favourites and configuration rows, and must
 * add a new configuration default.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.zaldarix.data.Club;
import com.zaldarix.data.League;
import com.zaldarix.data.LeagueOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The database as the phone screens use it: the seeded leagues and clubs, and the upgrade from version 30. */
@RunWith(RobolectricTestRunner.class)
public class LeagueOpenHelperTest {

    /**
     * The activity is only built, not set up; it serves as the Context for the database path.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void leagueAndClubLookups() {
        LeagueOpenHelper db = new LeagueOpenHelper(activity);
        List<String> names = new ArrayList<>();
        for (League league : db.GetAllLeagues()) {
            names.add(league.getLeagueName());
        }
        assertEquals(List.of("Bundesliga", "Liga", "Ligue 1", "Premier League", "Serie A"), names);
        for (String name : names) {
            ArrayList<Club> clubs = db.GetAllClubs(name);
            assertTrue(name, clubs.size() >= 3);
            for (Club club : clubs) {
                // GetLeagueId is given the upper-cased name, so "Ligue 1" becomes "LIGUE 1", while
                // GetAllClubs takes the name as listed.
                assertTrue(club.getClubName(), club.getIconId() != 0 && club.getIdLeague() == db.GetLeagueId(name.toUpperCase()));
            }
        }
        // An unknown league gives null clubs and id -1, rather than an empty list or an exception.
        assertNull(db.GetAllClubs("Eredivisie"));
        assertEquals(-1, db.GetLeagueId("Eredivisie"));
        // League id 99 with a null second argument still returns five clubs.
        assertEquals(5, db.GetAllClubs(99, null).size());
        Club om = db.GetClubByClubIdentifier("OM");
        assertEquals("Marseille", om.getClubName());
        // The team id round-trips as a string through GetClubByIdClub.
        assertEquals("OM", db.GetClubByIdClub(String.valueOf(om.getTeamId())).getClubIdentifier());
        assertEquals("OM", db.GetClubByName("Marseille").getClubIdentifier());
        assertEquals("Marseille", db.GetClub(1, "Marseille").getClubName());
        // GetClub matches both league id and name: the club is found with league 1 but not with
        // league 2.
        assertNull(db.GetClub(2, "Marseille"));
    }

    @Test
    public void version30IsUpgradedKeepingFavouritesAndConfiguration() {
        // The same database name the helper opens, so the helper finds this file already in place.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("DB_ZaldaRix"), null);
        old.execSQL("CREATE TABLE Leagues (Id INTEGER PRIMARY KEY, Name TEXT)");
        old.execSQL("CREATE TABLE Teams (Id INTEGER PRIMARY KEY, Name TEXT, Icon TEXT, LeagueId INTEGER, ClubIdentifier TEXT)");
        old.execSQL("CREATE TABLE Configurations (Id TEXT PRIMARY KEY, Value TEXT)");
        old.execSQL("CREATE TABLE Favorite (Type INTEGER, Name TEXT)");
        old.execSQL("INSERT INTO Leagues VALUES (1, 'Ligue 1')");
        old.execSQL("INSERT INTO Teams VALUES (1, 'Sochaux', 'sochaux', 1, 'FCSM')");
        old.execSQL("INSERT INTO Configurations VALUES ('ShowTutorial', '0')");
        old.execSQL("INSERT INTO Configurations VALUES ('OpenApplicationCount', '12')");
        old.execSQL("INSERT INTO Favorite VALUES (2, 'Marseille')");
        // Version 30 makes the helper's upgrade run when it next opens the file.
        old.setVersion(30);
        old.close();

        LeagueOpenHelper db = new LeagueOpenHelper(activity);
        assertEquals(5, db.GetAllLeagues().size());
        // Old leagues and clubs are replaced rather than kept: the old FCSM club is gone, and
        // Ligue 1 holds its four seeded clubs.
        assertEquals(4, db.GetAllClubs("Ligue 1").size());
        assertNull(db.GetClubByClubIdentifier("FCSM"));
        assertEquals(102, db.GetClubByClubIdentifier("OM").getTeamId());
        // The old favourite and both old configuration values survive the upgrade.
        assertTrue(db.isFavorite(2, "Marseille"));
        assertEquals("0", db.GetConfigurationKey("ShowTutorial"));
        assertEquals("12", db.GetConfigurationKey("OpenApplicationCount"));
        // A key absent from the old table is added with the value "1".
        assertEquals("1", db.GetConfigurationKey("KeepShowingRatingDialog"));
    }
}
