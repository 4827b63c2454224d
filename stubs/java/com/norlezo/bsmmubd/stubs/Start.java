/*
 * Runs the app on this machine instead of on a phone: it starts ContentServer, builds MainActivity
 * under Robolectric, and runs three rounds of queued AsyncTasks and posted UI work. It then prints
 * the toolbar title, the tab labels and the row texts of the shown page, and saves the drawn
 * window as target/screen.png without asserting anything.
 */
package com.norlezo.bsmmubd.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlezo.bsmmubd.MainActivity;
import com.norlezo.bsmmubd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here, doing the host's part that a phone would do: it starts the ContentServer
 * stand-in, launches MainActivity under Robolectric, waits for the app's background work, prints
 * what the screen shows and saves a picture of it as target/screen.png. It asserts nothing and is
 * not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ContentServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForApp();

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.tool_bar)).getTitle());
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < strip.getChildCount(); i++)
            tabs.append(" [").append(((TextView) strip.getChildAt(i)).getText()).append(']');
        System.out.println(tabs);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        if (pager.getAdapter() != null) {
            System.out.println("Shown tab: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
            View rows = page.findViewById(R.id.lv) != null ? page.findViewById(R.id.lv) : page.findViewById(R.id.board_grid_view);
            if (rows != null && ((AdapterView<?>) rows).getAdapter() != null) {
                AdapterView<?> list = (AdapterView<?>) rows;
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    System.out.println("  row: " + texts(list.getAdapter().getView(i, null, list)));
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: target/screen.png");
    }

    /** Lets the app's queued AsyncTasks, and the UI work that they post, run to their end. */
    public static void waitForApp() throws Exception {
        for (int round = 0; round < 3; round++) {
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... nothing) {
                    return null;
                }
            }.execute().get(30, TimeUnit.SECONDS);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}
