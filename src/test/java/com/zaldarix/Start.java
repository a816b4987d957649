/*
 * Opens the launch intent's activity, then repeatedly idles the main looper and opens, in order,
 * each activity the application has been asked to start. It stops when any activity other than
 * SelvelorAdActivity has list rows, or after 30 seconds. rows, findLists and texts walk the view
 * tree to collect each row's visible text. endAnimations clears animations before the decor view
 * is drawn into a bitmap.
 */
package com.zaldarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvelor.advertising.SelvelorAdActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: starts the stand-in server, launches the manifest's launcher activity in
 * Robolectric as a user's tap would, follows each activity that the app starts, lets the loopers
 * run until the first page of news is shown, prints the rows on the screen and writes a PNG of it
 * under target/. Run it with: mvn -q test -Dtest=Start [-Dscreen=large]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "phone");
        if (screen.equals("large")) {
            // The qualifier is added before any activity is built, so every screen the app opens
            // uses the large configuration.
            RuntimeEnvironment.setQualifiers("+large");
        }
        AppRunner.startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zaldarix");
        List<Activity> started = new ArrayList<>();
        started.add(open(launch));
        Activity newsScreen = null;
        // The 30-second limit is wall-clock time, because the loop also sleeps and gives other
        // threads time to deliver the page.
        long end = System.currentTimeMillis() + 30000;
        while (newsScreen == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            // Drains every intent queued since the last round, so activities started in a chain
            // are each opened in the order the app started them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("the app starts " + next.getComponent().getClassName());
                started.add(open(next));
            }
            // Every opened activity is checked each round, and the last one with rows is kept.
            for (Activity activity : started) {
                if (!(activity instanceof SelvelorAdActivity) && !rows(activity).isEmpty()) {
                    newsScreen = activity;
                }
            }
            Thread.sleep(20);
        }
        if (newsScreen == null) {
            System.out.println("no news shown within 30 s");
            return;
        }
        System.out.println(newsScreen.getClass().getSimpleName() + " shows:");
        for (String row : rows(newsScreen)) {
            System.out.println("  " + row);
        }
        View root = newsScreen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Robolectric draws no animation frames: the screen's fade-ins are shown at their end
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        // Each screen size writes its own file, start-phone.png or start-large.png.
        File png = new File("target/start-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getPath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The component's class must be an Activity subclass, otherwise asSubclass throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of each row that the activity's lists show, once a list has news. */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        List<ListView> lists = new ArrayList<>();
        findLists(activity.getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            Adapter adapter = list.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Lists with no wrapped data or that are not shown are skipped. Only laid-out children
            // are read, so the rows are those on screen, not every adapter item.
            if (adapter == null || adapter.getCount() == 0 || !list.isShown()) {
                continue;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(list.getChildAt(i), texts);
                // Rows with no visible text, such as image-only rows, add nothing.
                if (!texts.isEmpty()) {
                    rows.add(String.join(" | ", texts));
                }
            }
        }
        return rows;
    }

    private static void endAnimations(View view) {
        // Clears this view's animation and then recurses, so every view in the tree is drawn at
        // its end state.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void findLists(View view, List<ListView> lists) {
        // The walk does not descend into a ListView, so a list nested inside another list's rows
        // is not collected.
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    private static void texts(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree. A TextView with text adds it without
        // descending, and an empty TextView adds nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
