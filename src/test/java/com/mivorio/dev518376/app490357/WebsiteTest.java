/*
 * Drives the website screen through its WebViewClient, WebChromeClient, download listener, menu
 * and key handling, all taken from Robolectric shadows of the web view. open() builds a fresh
 * activity before each test and drains the main looper so work posted during setup has run.
 * follow() requires that the client intercepts a URL and returns the intent it started. This lets
 * each test trace a URL to the app that handles it, to the toast shown on failure, or to the retry
 * dialog after a load error.
 */
package com.mivorio.dev518376.app490357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

    /**
     * Asset URL of the home page, against which loaded URLs are compared.
     */
    private static final String HOME = "file:///android_asset/Website646189/index.html";
    private Website646189 website;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void open() {
        website = Robolectric.buildActivity(Website646189.class).setup().get();
        idleMainLooper();
        webView = website.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
    }

    private Intent follow(String url) {
        // Every URL passed here must be intercepted; the returned intent is null when nothing was
        // started, which the toast test relies on.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(website).getNextStartedActivity();
    }

    @Test
    public void theNavigationPageExtraLoadsItsAssetPage() {
        // The extra's path is appended to the asset folder, e.g. "/index.html#links" gives HOME
        // followed by "#links".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website646189.class)
                .putExtra("com.mivorio.dev518376.app490357.NAVIGATION_PAGE", "/index.html#links");
        Website646189 page = Robolectric.buildActivity(Website646189.class, intent).setup().get();
        assertEquals(HOME + "#links", ((WebView) page.findViewById(R.id.webView1)).getUrl());
    }

    @Test
    public void eachSchemeOpensItsApp() {
        // tel opens the dialer with ACTION_DIAL and sms uses ACTION_SENDTO, each carrying the URI
        // unchanged; the other listed schemes use ACTION_VIEW.
        Intent dial = follow("tel:+15550100");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+15550100"), dial.getData());
        Intent sms = follow("sms:+15550100");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("sms:+15550100"), sms.getData());
        for (String link : new String[]{"mailto:hello@example.com", "geo:0,0?q=Lagoon",
                "market://details?id=com.mivorio.dev518376.app490357", "vnd.youtube:dQw4w9WgXcQ"}) {
            Intent view = follow(link);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(link), view.getData());
        }
        // The app's own scheme names a screen by its class name and starts that activity directly.
        assertEquals(Gallery64782.class.getName(), follow("mivorio://Gallery64782").getComponent().getClassName());
    }

    @Test
    public void fragmentsAreDroppedExceptForVideos() {
        // A fragment is cut from ordinary links, so "#top" is removed from the mail link, while
        // the video URI keeps its "#t=30".
        assertEquals(Uri.parse("mailto:hello@example.com"), follow("mailto:hello@example.com#top").getData());
        assertEquals(Uri.parse("vnd.youtube:dQw4w9WgXcQ#t=30"), follow("vnd.youtube:dQw4w9WgXcQ#t=30").getData());
    }

    @Test
    public void webLinksStayAndAboutBlankGoesBackToTheLastUri() {
        // Web links return false so the web view loads them itself; about:blank is intercepted and
        // the web view stays on the last loaded page.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());

        // After a tel link, about:blank replays that last URI and starts the dialer again.
        follow("tel:+15550100");
        assertEquals(Intent.ACTION_DIAL, follow("about:blank").getAction());
    }

    @Test
    public void anUnknownAppUriOrAMissingAppShowsAToast() {
        // An unknown screen name starts nothing and shows a toast naming the URI.
        assertNull(follow("mivorio://NoSuchScreen"));
        assertEquals("Failed to open mivorio://NoSuchScreen", ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which leads to the missing dialer toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(follow("tel:+15550100"));
        assertEquals("No phone dialer available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadErrorOfThePageShowsTheRetryDialog() {
        // The page start records HOME as the current page; an error for another URL, such as a
        // script, shows no dialog.
        client.onPageStarted(webView, HOME, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://example.com/ad.js");
        assertNull(ShadowDialog.getLatestDialog());

        // An error for the page itself blanks the web view and shows the retry dialog, whose
        // positive button reloads HOME once the looper runs.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", HOME);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please check your connection and try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsTheLastPageAndShowsProgressWhileLoading() {
        client.onPageStarted(webView, HOME, null);
        MenuItem refresh = website.refreshItem;
        // The refresh item's action view is expanded while a page loads and collapsed when it
        // finishes.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, HOME);
        assertFalse(refresh.isActionViewExpanded());

        // Refresh reloads the last page the client saw, not the about:blank the web view holds
        // now.
        webView.loadUrl("about:blank");
        website.onOptionsItemSelected(refresh);
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void geolocationPromptsAreDeniedWhileGeolocationIsOff() {
        // Starts as true so the assertion proves the prompt answered false, not merely that it
        // never answered.
        final boolean[] answer = {true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answer[0] = allow;
                    }
                });
        assertFalse(answer[0]);
    }

    @Test
    public void backStepsThroughThePageHistoryAndDownloadsGoToAViewer() {
        shadowOf(webView).pushEntryToHistory(HOME);
        shadowOf(webView).pushEntryToHistory("https://example.com/");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history present, back goes back one entry and reports the key handled.
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(HOME, webView.getUrl());
        assertFalse(webView.canGoBack());
        // Back after the render process died (the web view is gone) falls to the activity.
        assertTrue(client.onRenderProcessGone(webView, null));
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        // A download starts an ACTION_VIEW intent whose type is the reported MIME type.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "", "", "application/pdf", 10);
        Intent viewer = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }
}
