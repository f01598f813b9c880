/*
 * Hosts one WebView screen with a toolbar and a refresh menu item. onCreate configures the
 * WebView, installs the chrome and navigation clients and a download handler, then loads one of
 * three sources in order: an asset page named by an intent extra, the saved WebView state, or a
 * default URL from resources. Every link the WebView would follow goes through
 * AppWebViewClient.handleUri. That method starts other activities for special schemes and lets the
 * rest load in place. Page callbacks keep pageUrl, loading and the refresh action view in step,
 * and geolocation prompts wait on a permission request with code 1.
 */
package com.mivorio.dev518376.app490357;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646189 extends MivorioActivity {

    /**
     * Shared by all instances; isParentReachable asks it with the key "material".
     */
    private static MivorioActivity.ParentHelper parentChecker = new MivorioActivity.ParentHelper();
    /**
     * Set in onCreate and set to null again after the render process dies, which is why later uses
     * check for null.
     */
    WebView webView = null;
    /**
     * Available only after onCreateOptionsMenu; it is expanded while a page loads and collapsed
     * when the page finishes.
     */
    MenuItem refreshItem = null;
    /**
     * -1 means the theme color has not been read yet; onCreate fills it in.
     */
    int themeColor = -1;
    /**
     * Last URL that started loading, other than about:blank. The refresh item and the error
     * dialog's Retry button both reload it.
     */
    private String pageUrl = null;
    private int pendingCode = -1;
    /**
     * When true, handleUri does not route sms and smsto links separately and sends every non-web
     * URI to a browser.
     */
    private boolean handleAllSchemes = false;
    /**
     * True from onPageStarted until onPageFinished, so a menu created in the middle of a load can
     * show the refresh state straight away.
     */
    private boolean loading = false;
    /**
     * Controls both the WebView geolocation setting and whether location prompts can ever be
     * granted.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the zoom support, built-in zoom, overview mode and wide viewport settings together.
     */
    private boolean zoomEnabled = true;
    /**
     * True between onResume and onPause; the load error dialog is only shown while it is true.
     */
    private boolean resumed;
    /**
     * Pending geolocation answer and its origin, kept while a permission rationale dialog or
     * permission request is open.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    /**
     * Both permissions are requested together under request code 1, and onRequestPermissionsResult
     * requires every result to be granted.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Calls a public no-argument WebView method by name through reflection. If the method is
     * missing or fails, nothing happens.
     */
    private void invokeWebView(String methodName) {
        if (webView != null) {
            try {
                final Method method = WebView.class.getMethod(methodName);
                if (method != null) {
                    method.invoke(webView);
                }
            } catch (NoSuchMethodException e) {
                /* Expected error */
            } catch (IllegalAccessException e) {
                /* Expected error */
            } catch (InvocationTargetException e) {
                /* Expected error */
            }
        }
    }

    /**
     * Has no effect before the menu exists; onCreateOptionsMenu repeats the call when a load is
     * already running.
     */
    protected final void startRefreshing() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected final String getActivityTitleForAnalytics() {
        return getString(R.string.Website646189_activity_title);
    }

    @Override
    protected final String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected final boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public final String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDetailActivity() {
        return false;
    }

    @Override
    protected final boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected final boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * CookieSyncManager.createInstance must run before the getInstance calls in onPause, onResume
     * and onPageFinished. Those calls throw IllegalStateException without it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (themeColor == -1) {
            themeColor = ThemeUtils.getThemeColor(this);
        }

        /* Set the toolbar title */
        setToolbarTitle(R.string.Website646189_activity_title);

        CookieSyncManager.createInstance(this);

        // The layout must contain webView1; otherwise every settings call below throws
        // NullPointerException.
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppWebChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // API 21 and later add mixed-content compatibility and accept third-party cookies for this
        // WebView.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Enable plugins
        if (Build.VERSION.SDK_INT > 7) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Zoom gestures follow zoomEnabled, but the on-screen zoom buttons are always hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is offered to any app that can view its URL and MIME type. If none exists, it
        // opens in a browser through IntentUtils.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Website646189.this.startActivity(viewIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    IntentUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });
        String navPage = "";

        Intent intent = getIntent();
        if (intent != null) {
            navPage = intent.getStringExtra("com.mivorio.dev518376.app490357.NAVIGATION_PAGE");
        }

        if (navPage != null && !navPage.equals("")) {
            String url = "file:///android_asset/Website646189" + navPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website646189_webview_content));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // setup refresh menu item
        refreshItem = menu.findItem(R.id.refresh);

        // Covers the case where a page started loading before the menu was built.
        if (loading) {
            startRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key first steps back through the WebView history and reaches super only when there
     * is nothing to go back to.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Loads pageUrl instead of calling reload(). After an error has replaced the page with
            // about:blank, refresh goes back to the page that failed.
            case R.id.refresh:
                if (webView != null) {
                    if (pageUrl != null) {
                        webView.loadUrl(pageUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Pauses the WebView through reflection and stops cookie syncing; clearing resumed stops
        // error dialogs from appearing in the background.
        super.onPause();
        invokeWebView("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Code 1 matches the requests made in AppWebChromeClient. An empty result array, such as
        // from an interrupted request, counts as denied. The answer is passed with retain false,
        // so the WebView does not remember it, and the pending fields are cleared so a later
        // result cannot reuse the callback.
        if (requestCode == 1 && locationCallback != null && locationOrigin != null) {
            boolean granted = false;
            if (grantResults.length > 0) {
                granted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            locationCallback.invoke(locationOrigin, granted, false);
            locationCallback = null;
            locationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        invokeWebView("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * Pairs with restoreState in onCreate, which is used when no page extra is present.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    protected final void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Handles database quota requests and geolocation prompts for the WebView.
     */
    final class AppWebChromeClient extends WebChromeClient {

        /**
         * Ignores the current quota: an estimated size of 1,000,000 bytes yields a quota of
         * 2,000,000.
         */
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

            // Twice the estimated size
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * With both location permissions already granted the origin is allowed at once. Otherwise
         * the callback is stored, and either a rationale dialog is shown first or the permissions
         * are requested directly. The result then arrives in onRequestPermissionsResult. Cancel
         * and dismissing the dialog deny the origin, and a disabled geolocationEnabled denies
         * every prompt.
         */
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Website646189.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Website646189.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    locationCallback = callback;
                    locationOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website646189.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Website646189.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        final String msg = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener callbackListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website646189.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        locationCallback.invoke(locationOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website646189.this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, callbackListener)
                                .setNegativeButton(android.R.string.cancel, callbackListener);
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                locationCallback.invoke(locationOrigin, false, false);
                            }
                        });
                        builder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Website646189.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Decides for each navigation whether the WebView loads it or another app handles it, and
     * reacts to page start, finish and error events.
     */
    final class AppWebViewClient extends WebViewClient {

        /**
         * Last URI handled or allowed to load. A later navigation to about:blank returns to it or
         * dispatches it again.
         */
        String currentUri = "";

        /**
         * Only a failure of the main page, whose URL equals pageUrl, is handled; failures of other
         * resources are ignored. The page is replaced with about:blank, and onPageStarted does not
         * let that overwrite pageUrl, so Retry reloads the URL that failed.
         */
        private void handleLoadError(final WebView view, final String failingUrl) {
            if (pageUrl != null && pageUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Website646189.this);

                    alertDialog.setTitle("No Internet connection");
                    alertDialog.setMessage("Please check your connection and try again.");
                    alertDialog.setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    if (pageUrl != null) {
                                        view.loadUrl(pageUrl);
                                    }
                                }
                            });

                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    dialog.dismiss();
                                }
                            });

                    alertDialog.create().show();
                }
            }
        }

        /**
         * Records the URI as current before trying, and shows a toast when the intent cannot be
         * started. handleUri does not use the returned flag.
         */
        private boolean openExternalUri(Uri uri, String scheme) {

            boolean ret = false;

            currentUri = uri.toString();

            try {
                Intent openUrl = IntentUtils.createIntent(uri, scheme);
                startActivity(openUrl);
                ret = true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
                        .show();
            }

            return ret;
        }

        /**
         * Returning true keeps the WebView from loading the URI; false lets it load. The checks
         * run in a fixed order: app URIs, tel, sms, mailto, geo, market, vnd.youtube, the
         * handleAllSchemes branch, the asset directory, about:blank, and finally ordinary URLs.
         */
        private boolean handleUri(WebView view, Uri uri) {

            String scheme = uri.getScheme();
            String uriString = uri.toString();

            if (UriUtils.isAppUri(uri)) {

                if (!IntentUtils.openAppUri(Website646189.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                currentUri = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {

                // ACTION_DIAL only fills in the number in the dialer; the number is normalized
                // before conversion.
                openIntent(Intent.ACTION_DIAL, UriConverter.convert(
                        UriUtils.normalize(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }

            // SMS links get their own branch only when handleAllSchemes is off; otherwise they
            // fall through to the browser branch below.
            if (!handleAllSchemes
                    && ("sms".equals(scheme) || "smsto".equals(scheme))) {

                openExternalUri(UriConverter.convert(uri,
                        5432), scheme);

                return true;
            }

            if ("mailto".equals(scheme)) {
                openIntent(Intent.ACTION_VIEW, UriConverter.convert(uri,
                        5418),
                        R.string.no_email_clients_configured);

                return true;
            }

            if ("geo".equals(scheme)) {
                openIntent(Intent.ACTION_VIEW, UriConverter.convert(uri,
                        5418),
                        R.string.no_app_found_to_open_map_location);

                return true;
            }

            if ("market".equals(scheme)) {
                openIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                openIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }

            // Web URIs still load in place. Every other URI is converted to an external form and
            // opened in a browser, and each such path returns true.
            if (handleAllSchemes) {

                Uri data = null;
                String dataString = null;
                try {
                    if (UriUtils.isWebUri(uri)) {
                        currentUri = uriString;
                        return false;
                    }

                    data = UriConverter.toExternal(uri);
                    dataString = data.toString();
                    try {
                        IntentUtils.openInBrowser(view.getContext(),
                                dataString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    currentUri = dataString;
                    return true;
                } catch (Exception e) {
                    // Fall back to showing an error below
                }

                // Fallback after the conversion or open failed. The toast shows the formatted web
                // URI if possible, then the converted URI if conversion succeeded, and otherwise
                // the original URI.
                if (UriUtils.isWebUri(uri)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(
                                    R.string.failed_to_open_url,
                                    UriUtils.formatDisplayText(UriUtils.getDisplayText(uri))),
                            Toast.LENGTH_SHORT).show();
                    currentUri = uriString;
                    return true;
                }

                if (data != null) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(
                                    R.string.failed_to_open_url,
                                    UriUtils.getDisplayText(data)),
                            Toast.LENGTH_SHORT).show();
                    currentUri = dataString;
                    return true;
                }

                Toast.makeText(
                        getApplicationContext(),
                        getString(
                                R.string.failed_to_open_url,
                                UriUtils.getDisplayText(uri)),
                        Toast.LENGTH_SHORT).show();
                currentUri = uriString;
                return true;
            }

            // The asset directory loads as is and does not replace currentUri.
            if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            }

            // A navigation to about:blank is redirected to currentUri. If that URI used one of the
            // listed special schemes, it goes through handleUri again and reopens the external
            // app; otherwise it is reloaded. For example, after a mailto link, about:blank opens
            // the mail client again.
            if ("about:blank".equalsIgnoreCase(uriString)) {
                Uri homeUri = Uri.parse(currentUri);
                boolean specialCase = false;
                if (homeUri != null) {
                    String homeScheme = homeUri.getScheme();
                    specialCase = "mivorio".equals(homeScheme)
                            || "tel".equals(homeScheme)
                            || "mailto".equals(homeScheme)
                            || "geo".equals(homeScheme)
                            || "market".equals(homeScheme)
                            || "vnd.youtube".equals(homeScheme)
                            || "sms".equals(homeScheme)
                            || "smsto".equals(homeScheme);
                }

                if (specialCase) {
                    handleUri(view, homeUri);
                } else {
                    view.loadUrl(currentUri);
                }

                return true;
            }

            // Ordinary URLs are recorded and loaded by the WebView itself.
            currentUri = uriString;

            return false;
        }

        /**
         * A notFoundId of 0 makes a failed start silent.
         */
        private boolean openIntent(String action, Uri uri, int notFoundId) {

            boolean ret = false;

            currentUri = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                ret = true;
            } catch (Exception e) {
                if (notFoundId != 0) {
                    Toast.makeText(getApplicationContext(), notFoundId, Toast.LENGTH_SHORT).show();
                }
            }

            return ret;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {

        }

        /**
         * Clearing history on about:blank makes canGoBack false, so after an error the back key
         * goes to super.onKeyDown instead of returning to the blank page.
         */
        @Override
        public final void onPageFinished(WebView view, String url) {
            loading = false;

            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Writes cookies collected during the load to storage.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url,
                                        Bitmap favicon) {

            // about:blank is left out so that pageUrl keeps the URL that failed for refresh and
            // Retry.
            if (!url.equals("about:blank")) {
                pageUrl = url;
            }

            loading = true;

            startRefreshing();
        }

        /**
         * Older error callback; both error overloads go through handleLoadError with the URL that
         * failed.
         */
        @Override
        public final void onReceivedError(WebView view, int errorCode,
                                          String description,
                                          String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Destroys the WebView and drops the field so null checks elsewhere skip it. Returning
         * true tells the system the crash was handled, so the app process is not killed.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return super.shouldInterceptRequest(view, url);

        }

        /**
         * Both shouldOverrideUrlLoading overloads use the same handleUri rules.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded as current and blocked, since the method returns
            // true.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return handleUri(view, uri);
            }
            else {
                currentUri = url;
            }
            return true;
        }
    }
}
