/*
 * Tests the page that showWebsite opens. Each test builds a PrivacyActivy from the intent that
 * showWebsite started, then drives the page's WebViewClient by hand. Robolectric's WebView does
 * not load pages, so page starts, page finishes and link clicks are all sent to the client
 * directly.
 */
package com.garlavel.libmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PrivacyActivyTest extends LibTest {
    private static final String URL = "https://example.com/privacy";
    private PrivacyActivy page;
    private WebView web;

    /**
     * The page is built from the started intent so that it receives the URL extra the SDK set. The
     * client returned is the one the page installed on its WebView.
     */
    private WebViewClient open() {
        GarlaVelSDK.instance().showWebsite(URL);
        page = Robolectric.buildActivity(PrivacyActivy.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        web = page.findViewById(R.id.id_webview);
        return shadowOf(web).getWebViewClient();
    }

    @Test
    public void showWebsiteLoadsTheUrlWithProgressUntilThePageFinishes() {
        WebViewClient client = open();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, URL, null);
        // A page start is expected to show a progress dialog. The page's finish closes that dialog
        // and hides the load view.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(web, URL);
        assertFalse(progress.isShowing());
        assertEquals(View.GONE, page.findViewById(R.id.load).getVisibility());
    }

    @Test
    public void marketLinksOpenOutsideAndOtherLinksLoadInPlace() {
        WebViewClient client = open();
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=game"));
        assertEquals("market://details?id=game", shadowOf(page).getNextStartedActivity().getDataString());
        // With this check on, starting an activity that nothing resolves throws, as on a device
        // with no store app. The next line expects the client to still return true.
        shadowOf(page.getApplication()).checkActivities(true); // a device with no store app
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=game"));
        // Other links are expected to be handled too, by loading them in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/terms"));
        assertEquals("https://example.com/terms", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackAPageOrCloses() {
        open();
        // Two history entries make the first back press go back one page, which leaves one entry.
        // The second back press then finishes the page.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory("https://example.com/terms");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
