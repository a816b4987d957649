/*
 * Checks ImageLoader's path from a URL to an ImageView. While a download runs, the view shows a
 * LoadedDrawable and holds its BitmapDownloaderTask, and a new load on the same view cancels that
 * task. A finished download is saved under the given path in the app's "Cache" directory, and a
 * later load of an existing file shows it at once with no task. Images come from the server
 * AppRunner starts, and downloaded tells them from the placeholder by their width.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Common.BitmapDownloaderTask;
import com.Common.ImageLoader;
import com.Common.LoadedDrawable;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** List and row images, downloaded once into the cache folder. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Base URL of the served images; each file name is appended to it.
     */
    private static final String IMAGES = "http://apps.service-host.example/images/";

    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    private static boolean downloaded(ImageView view, int size) {
        Drawable drawable = view.getDrawable();
        // Excluding LoadedDrawable keeps the loading placeholder from counting, and the width
        // check picks out the real image (120 or 96 pixels here).
        return drawable instanceof BitmapDrawable && !(drawable instanceof LoadedDrawable)
                && ((BitmapDrawable) drawable).getBitmap().getWidth() == size;
    }

    @Test
    public void streamAndRelatedRowImagesAreDownloadedIntoTheCache() throws Exception {
        MainActivity main = MainActivityTest.openStream();
        File cache = main.getDir("Cache", Context.MODE_PRIVATE);
        // ListView children are counted from the first visible row, so adapter row 1 is child 1
        // minus the first visible position.
        ImageView first = main.getListView().getChildAt(1 - main.getListView().getFirstVisiblePosition()).findViewById(R.id.imagerow_image);
        AppRunner.runUntil("the row image", () -> downloaded(first, 120));
        assertTrue(new File(cache, "news1.png").isFile());

        ArticleActivity article = ArticleActivityTest.openArticle(main, 0);
        // Opens the first article and takes its related rows; the row at child 2 holds a player
        // image.
        LinearLayout rows = ArticleActivityTest.related(article, 5);
        ImageView player = rows.getChildAt(2).findViewById(R.id.item_list_in_article_image);
        AppRunner.runUntil("the player image", () -> downloaded(player, 96));
        assertTrue(new File(cache, "player.png").isFile());
    }

    @Test
    public void placeholderWhileLoadingThenCacheHitAndStaleTaskCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File cache = activity.getDir("Cache", Context.MODE_PRIVATE);
        Bitmap placeholder = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ImageView view = new ImageView(activity);

        ImageLoader.loadImage(IMAGES + "news2.png", cache + "/news2.png", view, placeholder);
        // Right after the call, before any download ends, the view already shows the loading
        // drawable.
        assertTrue(view.getDrawable() instanceof LoadedDrawable);
        // The task is read from the view before the second load replaces its drawable.
        BitmapDownloaderTask stale = ImageLoader.getBitmapLoaderTask(view);
        ImageLoader.loadImage(IMAGES + "news3.png", cache + "/news3.png", view, placeholder);
        // A second load on the same view cancels the first task, so the earlier image cannot
        // overwrite the later one.
        assertTrue(stale.isCancelled());
        AppRunner.runUntil("the second image", () -> downloaded(view, 120));
        assertTrue(new File(cache, "news3.png").isFile());

        // a cached file is shown at once, with no download
        ImageView again = new ImageView(activity);
        ImageLoader.loadImage(IMAGES + "news3.png", cache + "/news3.png", again, placeholder);
        assertTrue(downloaded(again, 120));
        // No task is attached when the file already exists, so the image is set during the call.
        assertEquals(null, ImageLoader.getBitmapLoaderTask(again));
    }
}
