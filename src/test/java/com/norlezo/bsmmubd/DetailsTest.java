/*
 * Tests the Details screen and a page tab, both of which show HTML in a WebView whose link
 * handling checkLinkHandling checks. The first test taps a submenu row, rebuilds the Details
 * activity from the recorded intent, and checks its title, page data, links and Home button. The
 * second checks that tab 3 loads exactly the content of MainActivity.mA at index 3.
 */
package com.norlezo.bsmmubd;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends AppTestCase {

    @Test
    public void submenuRowOpensDetailsWithItsNameAndContent() throws Exception {
        MainActivity main = startApp();
        ListView list = (ListView) showTab(main, 0).findViewById(R.id.lv);
        // Taps position 1, the second row. The null view is fine here because the listener only
        // uses the position.
        list.performItemClick(null, 1, 1);
        // Robolectric records started intents without launching them, so Details is built from
        // this intent by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Details.class.getName(), opened.getComponent().getClassName());

        Details details = Robolectric.buildActivity(Details.class, opened).setup().get();
        // The action bar title comes from the menu_name extra the row put into the intent.
        assertEquals("Registrar", details.getSupportActionBar().getTitle());
        WebView webView = (WebView) details.findViewById(R.id.webview);
        // getLastLoadData returns the data of the WebView's most recent loadData call.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("service-rules.pdf"));
        checkLinkHandling(webView, details);

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void pageTabShowsTheMenuContent() throws Exception {
        MainActivity main = startApp();
        WebView webView = (WebView) showTab(main, 3).findViewById(R.id.webview);
        assertEquals(MainActivity.mA.get(3).getContent(), shadowOf(webView).getLastLoadData().data);
        checkLinkHandling(webView, main);
    }

    static void checkLinkHandling(WebView webView, Activity activity) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        PackageManager packageManager = activity.getPackageManager();

        // With telephony on, a tel: link is consumed and opens the dialer with the same URI.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+8801000000001"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+8801000000001"), dial.getData());

        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+8801000000001"));
        // The dialog is posted to the main looper, so the looper must be idled before it can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sorry, You cannot call from this device.", message(ShadowDialog.getLatestDialog()));
        // Without telephony, no dialer intent is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A mailto: link is wrapped in a chooser titled "Send Email" whose inner intent is a
        // SENDTO to that address.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:vc@example.org"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Email", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:vc@example.org"), email.getData());

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // The count is taken first, so the check only needs one new request, whatever downloads
        // came before.
        int before = shadowDownloads.getRequestCount();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/files/service-rules.pdf"));
        assertEquals(before + 1, shadowDownloads.getRequestCount());
        DownloadManager.Request request = shadowDownloads.getRequest(before);
        assertEquals(Uri.parse("https://example.org/files/service-rules.pdf"), shadowOf(request).getUri());
        Uri destination = shadowOf(request).getDestination();
        // The file is saved under its last path segment in the public Downloads directory.
        assertEquals("service-rules.pdf", destination.getLastPathSegment());
        assertTrue(destination.getPath().contains(Environment.DIRECTORY_DOWNLOADS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your file is now downloading. Check the downloads folder", message(ShadowDialog.getLatestDialog()));

        // Other web links return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/notices"));
    }
}
