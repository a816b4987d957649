/*
 * Drives the push-messaging service under Robolectric against the server that AppRunner starts.
 * Registration posts a subscription carrying the token, the application id and the app version. A
 * received message becomes a notification whose expanded text is split into lines and whose tap
 * intent reopens the main screen with the message id and URL. Opening from that intent then shows
 * the pushed article, either through a started ArticleActivity on a phone or inside the screen on
 * a tablet. Subscriptions and notifications arrive asynchronously, so the helpers wait with
 * AppRunner.runUntil. GCMIntentService keeps the pushed article in static state, which is why each
 * test first marks it as displayed.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zaldarix.data.DataManager;
import com.zaldarix.data.News;
import com.zaldarix.tablets.MainActivityTablet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Push registration, a received push, and opening the app from it. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    /**
     * Robolectric's application for the running test. It supplies the notification manager, the
     * shared preferences and the queue of started services that the assertions inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test in the class, since every test loads the stream or articles from
     * this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    @Before
    public void noPushPending() {
        // Clears a pushed article that an earlier test may have left in static state, so that
        // opening MainActivity does not jump to it.
        GCMIntentService.setPushedNewsDidDisplay();
    }

    /** Runs the app's GCMIntentService on an intent, as the platform does. */
    private static void deliver(Intent intent) {
        // buildService only creates the service, so onStartCommand is called explicitly for the
        // intent to be handled. It is given flags 0 and start id 1.
        Robolectric.buildService(GCMIntentService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    private static Intent push(String message, String idNews, String url) {
        // The action of a received cloud message. The extras carry the fields the service reads,
        // and the fixed message id "42" is checked later in the open intent.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("message", message).putExtra("idMessage", "42").putExtra("idNews", idNews);
        // The URL extra is optional, so a push can be built without one.
        return url == null ? push : push.putExtra("url", url);
    }

    private Notification notification() throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the manager holds one notification, then returns it.
        AppRunner.runUntil("the notification", () -> shadowOf(manager).size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private Map<String, String> subscription(int before) throws InterruptedException {
        // Both conditions must hold: the server has recorded a new request, and the app has stored
        // its subscribed flag. The request at index before is therefore the first one sent after
        // the caller counted.
        AppRunner.runUntil("the subscription", () -> StandInServer.SUBSCRIPTIONS.size() == before + 1
                && app.getSharedPreferences("PushMedia", 0).getBoolean("DeviceIsSubscribed", false));
        return StandInServer.SUBSCRIPTIONS.get(before);
    }

    @Test
    public void registrationSubscribesTheDevice() throws Exception {
        // Recorded subscriptions build up across tests, so the count is taken first and the new
        // entry is found by its index.
        int before = StandInServer.SUBSCRIPTIONS.size();
        MainActivityTest.openStream();
        // With no stored registration id, opening the stream starts the service to register. The
        // test takes that intent and delivers it itself.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        deliver(registration);
        Map<String, String> subscription = subscription(before);
        assertEquals(registration.getStringExtra("registration_id"), subscription.get("token"));
        assertEquals("15", subscription.get("idApplication"));
        assertEquals("3.1", subscription.get("appVersion"));
        // a new token from GCM is subscribed too
        deliver(new Intent(registration).putExtra("registration_id", "APA91refreshed"));
        assertEquals("APA91refreshed", subscription(before + 1).get("token"));
    }

    @Test
    public void registeredDeviceSubscribesAtOnce() throws Exception {
        // A registration id already in GCM's own preferences skips the round trip: the
        // subscription goes out at once with that id, and no service is started.
        app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "APA91known").commit();
        int before = StandInServer.SUBSCRIPTIONS.size();
        MainActivityTest.openStream();
        assertEquals("APA91known", subscription(before).get("token"));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void pushPostsANotificationOpeningTheMainScreen() throws Exception {
        MainActivityTest.openStream();
        String message = "Mercato : le PSG prépare une offre record pour un attaquant de Serie A cet hiver";
        deliver(push(message, "76801", "http://www.football-news.example/mercato"));
        Notification notification = notification();
        assertEquals("FootNews.example", notification.extras.getString(Notification.EXTRA_TITLE));
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(2, lines.length);
        // The two lines rejoin into the message once trimmed, so the split moves whitespace at the
        // break and drops no text.
        assertEquals(message, (lines[0].toString() + lines[1]).trim());
        // The saved intent of the pending intent is what a tap would launch. Its extras carry the
        // "PushMedia." prefix.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("PushMedia.idMessage"));
        assertEquals("http://www.football-news.example/mercato", open.getStringExtra("PushMedia.url"));
    }

    @Test
    public void linesOfAtMost44Characters() throws Exception {
        MainActivityTest.openStream();
        // This message needs at least four lines, each longer than 30 characters and at most 44.
        // The breaks therefore fall near the 44-character limit and leave no short fragments.
        deliver(push("Le tirage au sort a rendu son verdict : Juventus affrontera AC Milan au prochain tour, "
                + "un choc qui promet une belle affiche au mois de février dans un stade comble", "1", null));
        CharSequence[] lines = notification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertTrue(lines.length >= 4);
        for (CharSequence line : lines) {
            // The line itself is the failure message, so a failing run shows which line broke the
            // bound.
            assertTrue(line.toString(), line.length() <= 44 && line.length() > 30);
        }
    }

    /** Delivers a push for this article, then opens the phone app from its notification. */
    private Intent openPhoneFromPush(String idNews) throws Exception {
        deliver(push("Article poussé", idNews, "http://www.football-news.example/direct"));
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        // setup runs create, start and resume with the notification's intent, as a tap would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // the started intents are handed back newest first: the article, then the push's URL
        AppRunner.runUntil("the pushed article", () -> shadowOf(main).peekNextStartedActivity().getComponent() != null
                && shadowOf(main).peekNextStartedActivity().getComponent().getClassName().equals(ArticleActivity.class.getName()));
        Intent article = shadowOf(main).getNextStartedActivity();
        Intent url = shadowOf(main).getNextStartedActivity();
        // The second intent is a plain view of the push URL, handed to whatever app handles it.
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://www.football-news.example/direct", url.getDataString());
        return article;
    }

    @Test
    public void phoneOpensThePushedArticleFromTheListOrFetchedById() throws Exception {
        MainActivityTest.openStream();
        Intent listed = openPhoneFromPush("76801");
        // The article intent carries the whole list as JSON in "datas" and an index in "position".
        // The entry at that index must have the pushed id, here one already on the loaded first
        // page.
        assertEquals(76801, new JSONArray(listed.getStringExtra("datas")).getJSONObject(listed.getIntExtra("position", -1)).getInt("IdNews"));

        // This id is not on the first page, so the app fetches it by id. The reader built from
        // that intent must then render the article's title.
        Intent fetched = openPhoneFromPush("76849");
        assertEquals(76849, new JSONArray(fetched.getStringExtra("datas")).getJSONObject(fetched.getIntExtra("position", -1)).getInt("IdNews"));
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, fetched).setup().get();
        assertTrue(ArticleActivityTest.html(article).contains("Coupe d'Europe : PSG connaît son adversaire"));
    }

    @Test
    public void offlineWithNothingLoadedThePushIsHandled() throws Exception {
        MainActivityTest.openStream();
        deliver(push("Article poussé", "76849", null));
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        // With an empty news list and no active network, the app can neither find nor fetch the
        // pushed article.
        DataManager.getInstance().setListNews(new ArrayList<News>());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // In that case the app shows the no-articles toast and sets the pushed id back to 0.
        assertEquals(main.getString(R.string.noarticles), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GCMIntentService.getIdPushedNews());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletOpensThePushedArticleInPlace() throws Exception {
        MainActivityTabletTest.open();
        deliver(push("Article poussé", "76849", null));
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivityTablet.class.getName(), open.getComponent().getClassName());
        MainActivityTablet tablet = Robolectric.buildActivity(MainActivityTablet.class, open).setup().get();
        TextView title = tablet.findViewById(R.id.uc_readarticle_title);
        // On a tablet the article opens inside the main screen, so the test waits on the reader's
        // title rather than on a started activity.
        AppRunner.runUntil("the pushed article", () -> title.getText().toString().equals("Coupe d'Europe : PSG connaît son adversaire"));
    }
}
