package com.mivorio.dev518376.app490357;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The frame of every screen: its layout, toolbar and title, Up to the parent screen, the detail
 * style, analytics of its start and stop, and a second ad load once the ad network is ready.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Sets the screen's layout, which holds a Toolbar with the id toolbar. */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** Whether the screen colours its own window; the frame sets no colour of its own. */
    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    /** Whether the screen shows one item in detail and gets the detail style. */
    protected abstract boolean isDetailActivity();

    /** Whether the screen shows Up to a parent screen. */
    protected abstract boolean isParentReachable();

    /** Class names of the screens that Up may lead to, the first loadable one being the parent. */
    public abstract String[] getParentClassNamesArray();

    /** The style laid over the theme of a detail screen. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        if (MobileAds.getInitializationStatus() == null) {
            // the network that the application started is not ready yet
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    if (!isFinishing()) {
                        onDelayedAdLoad();
                    }
                }
            });
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Called when the ad network became ready after the screen was created. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.onActivityStart(this, getActivityTitleForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.onActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent up = new Intent(this, ParentHelper.findParent(this));
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(up);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether a screen has a parent to go up to.
     */
    public static class ParentHelper {

        /**
         * True when the screen runs in the given theme family (its theme's name holds it) and its
         * parent names array names a loadable screen other than itself.
         */
        public boolean isReachable(MivorioActivity activity, String theme) {
            int themeResId = ActivityHelper.getThemeResId(activity);
            return themeResId != 0
                    && activity.getResources().getResourceEntryName(themeResId).toLowerCase().contains(theme)
                    && findParent(activity) != null;
        }

        static Class<?> findParent(MivorioActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // try the next name
                }
            }
            return null;
        }
    }
}
