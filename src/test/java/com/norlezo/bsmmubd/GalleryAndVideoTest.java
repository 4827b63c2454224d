/*
 * Tests the gallery tab (4), the video tab (5), and that recreating a page's view does not
 * duplicate its rows. The gallery test checks a grid cell's label and image, then opens
 * ImageDetails and checks what it shows. The video test checks row names, the VIEW intent for a
 * tapped video, and the alert shown when no app can play one.
 */
package com.norlezo.bsmmubd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlezo.bsmmubd.helperclass.JsonFields;
import com.norlezo.bsmmubd.stubs.Start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryAndVideoTest extends AppTestCase {

    @Test
    public void galleryShowsTheServedImagesAndOpensOne() throws Exception {
        MainActivity main = startApp();
        GridView grid = (GridView) showTab(main, 4).findViewById(R.id.board_grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh cell.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("Main campus", ((TextView) item.findViewById(R.id.bookname)).getText().toString());
        assertServedImage((ImageView) item.findViewById(R.id.grid_item_thread_thumb));

        // Taps position 2, the third image. The intent carries its full address with the space
        // written as %20.
        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/images/convocation%20hall.png", opened.getStringExtra(JsonFields.imagepath));

        ImageDetails details = Robolectric.buildActivity(ImageDetails.class, opened).setup().get();
        assertEquals("Convocation hall", ((TextView) details.findViewById(R.id.imagelabel)).getText().toString());
        // The detail screen downloads the same served image and is checked the same way.
        assertServedImage((ImageView) details.findViewById(R.id.galleryimage));
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void videoListOpensTheTappedVideo() throws Exception {
        MainActivity main = startApp();
        ListView list = (ListView) showTab(main, 5).findViewById(R.id.lv);
        assertEquals(Arrays.asList("Convocation 2025", "Campus tour"), rowNames(list));
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/videos/convocation%202025.mp4"), view.getData());

        // no installed app plays it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves. The screen is expected to respond with an alert that mentions video,
        // which appears after the main looper runs.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("video"));
    }

    @Test
    public void remadePagesShowEachRowOnce() throws Exception {
        MainActivity main = startApp();
        // Covers a submenu list, the gallery grid and the video list.
        for (int tab : new int[]{0, 4, 5}) {
            int rows = rows(showTab(main, tab)).getCount();
            Fragment page = (Fragment) main.pager.getAdapter().instantiateItem(main.pager, tab);
            // Detaching and then attaching destroys and recreates the fragment's view, so
            // onCreateView and its loading task run again. commitNow applies each step at once. If
            // the list were added to rather than refilled, the count would double.
            main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            Start.waitForApp();
            assertEquals(rows, rows(page.getView()).getCount());
        }
    }

    private static Adapter rows(View page) {
        // Each page holds either a list with id lv or the gallery grid.
        View rows = page.findViewById(R.id.lv) != null ? page.findViewById(R.id.lv) : page.findViewById(R.id.board_grid_view);
        return ((AdapterView<?>) rows).getAdapter();
    }

    // ImageLoader shows no bitmap until its own threads have downloaded it, then sets it on the UI thread
    static void assertServedImage(ImageView image) throws Exception {
        Bitmap shown;
        // Polls for up to 100 rounds of 50 ms, about 5 s, idling the main looper each time so the
        // posted setImageBitmap can run. If the bitmap never arrives, shown stays null and the
        // width check throws.
        for (int i = 0; (shown = ((BitmapDrawable) image.getDrawable()).getBitmap()) == null && i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The served test image is expected to be 160 px wide.
        assertEquals(160, shown.getWidth());
    }
}
