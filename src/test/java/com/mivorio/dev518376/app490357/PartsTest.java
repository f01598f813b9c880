/*
 * Tests smaller pieces of the app under Robolectric, each building its object directly instead of
 * going through a screen. Recording fakes, a drawable and an object pool, capture what the code
 * under test does to them, and the binding test inflates the player layout and compares each
 * binding field with findViewById. The audio test writes static fields of InterstitialHelperBase
 * (currentAudioItem, pausePending) and reads them after each broadcast, so every step depends on
 * the state the step before left.
 */
package com.mivorio.dev518376.app490357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.mivorio.dev518376.app490357.layout.AltPlayerBinding;
import com.mivorio.dev518376.app490357.layout.MainPlayerBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /** A still drawable that records what the target does with it. */
    static final class RecordingDrawable extends GlideDrawable {
        /**
         * Last filter given to setColorFilter, so a test can tell the target applied one.
         */
        ColorFilter filter;
        boolean running;
        int loopCount;

        /**
         * Reports a still image, while start and stop still toggle running so lifecycle calls stay
         * visible.
         */
        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        @Override public int getIntrinsicWidth() { return 50; }
        @Override public int getIntrinsicHeight() { return 50; }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colorMatrixTargetFiltersSquaresAndRunsItsDrawable() {
        ImageView view = new ImageView(context);
        // Gives the view a 100 by 104 size, which is not square, before the target receives any
        // drawable.
        view.layout(0, 0, 100, 104);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, new ColorMatrix());

        RecordingDrawable placeholder = new RecordingDrawable();
        // A drawable set directly must get a color filter and land on the view unwrapped, unlike
        // the ready resource below.
        target.setDrawable(placeholder);
        assertNotNull(placeholder.filter);
        assertSame(placeholder, view.getDrawable());

        RecordingDrawable photo = new RecordingDrawable();
        // The ready resource reaches the view wrapped in a SquaringDrawable, gets a filter and
        // loop count -1, and is started; onStop and onStart then stop and restart it.
        target.onResourceReady(photo, null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        assertNotNull(photo.filter);
        assertEquals(-1, photo.loopCount);
        assertTrue(photo.running);
        target.onStop();
        assertFalse(photo.running);
        target.onStart();
        assertTrue(photo.running);
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolderAndRefusesSizes() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        // A dynamic proxy implements Request with every method returning null; only its identity
        // is checked.
        Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(),
                new Class<?>[]{Request.class}, (proxy, method, args) -> null);
        // Setting the request on the target must store it in the shared holder, and the target
        // must read the same object back.
        target.setRequest(request);
        assertSame(request, holder.getRequest());
        assertSame(request, target.getRequest());

        // A one-element array lets the anonymous callback write a value the test can read after
        // the call.
        final int[] size = new int[1];
        try {
            target.getSize(new SizeReadyCallback() {
                @Override
                public void onSizeReady(int width, int height) {
                    size[0] = width;
                }
            });
            fail();
        } catch (IllegalArgumentException expected) {
            // size[0] starts at 0, so reading Integer.MIN_VALUE here proves the callback ran with
            // that width before getSize threw.
            assertEquals(Integer.MIN_VALUE, size[0]);
        }
    }

    @Test
    public void glideFindsGlideConfigurationInTheManifest() {
        // ManifestParser reads the GlideModule entries of the app manifest; exactly one must be
        // present and it must be GlideConfiguration.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
    }

    @Test
    public void eachPlayerBindingMapsEveryViewOfThePlayerLayout() {
        // Pass 0 checks MainPlayerBinding and pass 1 AltPlayerBinding, each on its own fresh
        // inflation of the same layout.
        for (int i = 0; i < 2; i++) {
            View root = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme_Material))
                    .inflate(R.layout.main_player, null);
            // The coordinator is the root's first child and must equal the binding's mboundView0.
            ViewGroup coordinator = (ViewGroup) ((ViewGroup) root).getChildAt(0);
            Object[] views = i == 0 ? mainBinding(root) : altBinding(root);
            assertSame(root, views[0]);
            assertSame(coordinator, views[1]);
            // Ids are listed in the same order as the array from index 2 on, so ids[k] is compared
            // with views[k + 2].
            int[] ids = {R.id.background_image, R.id.bannerScrimStart, R.id.bannerScrim,
                    R.id.bannerDivider, R.id.bannerAdStaticContainer, R.id.contentAdLayout};
            for (int k = 0; k < ids.length; k++) {
                assertSame(root.findViewById(ids[k]), views[k + 2]);
            }
            // Binding must leave the root's tag null.
            assertNull(root.getTag());
        }
    }

    private static Object[] mainBinding(View root) {
        MainPlayerBinding b = new MainPlayerBinding(null, root);
        // A new binding reports pending bindings until executeBindings runs once.
        assertTrue(b.hasPendingBindings());
        b.executeBindings();
        assertFalse(b.hasPendingBindings());
        // the proxy hands the inflated stub to the binding that holds it
        b.appBarStub.getViewStub().inflate();
        // isInflated turns true only after the stub's own inflate call.
        assertTrue(b.appBarStub.isInflated());
        // Order is root, coordinator, then the six views in the order of the ids array in the
        // caller.
        return new Object[]{b.drawerRoot, b.mboundView0, b.backgroundImage, b.bannerScrimStart,
                b.bannerScrim, b.bannerDivider, b.bannerAdContainer, b.contentAdLayout};
    }

    private static Object[] altBinding(View root) {
        AltPlayerBinding b = new AltPlayerBinding(null, root);
        // This binding holds a different stub, musicControlsStub, checked the same way.
        b.musicControlsStub.getViewStub().inflate();
        assertTrue(b.musicControlsStub.isInflated());
        return new Object[]{b.drawerRoot, b.mboundView0, b.backgroundImage, b.bannerScrimStart,
                b.bannerScrim, b.bannerDivider, b.bannerAdContainer, b.contentAdLayout};
    }

    /** A pool of plain objects that records what it releases. */
    static final class Pool extends ObjectPool<Object> {
        /**
         * Elements handed to release, in the order the pool dropped them.
         */
        final List<Object> released = new ArrayList<>();

        Pool(int initialCapacity, int growStep) {
            super(initialCapacity, growStep);
        }

        /**
         * Each element is a new Object, so assertSame and assertNotSame can tell slots apart.
         */
        @Override protected Object createElement() { return new Object(); }
        @Override protected void release(Object element) { released.add(element); }
        @Override protected Object[] newArray(int capacity) { return new Object[capacity]; }
    }

    @Test
    public void objectPoolAddressesSlotsDirectlyWrappedAndAfterGrowth() {
        Pool direct = new Pool(4, 4);
        direct.ensureCapacity(4, 4);
        // Asking for the same index twice must return the same element.
        Object second = direct.get(2);
        assertNotNull(second);
        assertSame(second, direct.get(2));

        Pool wrapped = new Pool(2, 4);
        wrapped.ensureCapacity(2, 10);
        Object first = wrapped.get(1);
        assertNotNull(first);
        // With two slots, index 5 falls on the slot of index 1 (5 mod 2 = 1), so a new element
        // replaces the first and the first is released.
        Object fifth = wrapped.get(5);
        assertNotSame(first, fifth);
        assertEquals(List.of(first), wrapped.released);

        // After growth the element at index 5 is kept and nothing more is released, so released
        // still holds one entry.
        wrapped.ensureCapacity(10, 10);
        assertSame(fifth, wrapped.get(5));
        assertEquals(1, wrapped.released.size());
    }

    @Test
    public void audioReceiverKeepsThePausedItemOnlyWhilePausePending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudioItem = earlier;
        // A pause is pending before the first broadcast; a Playing state leaves both the flag and
        // the current item untouched.
        InterstitialHelperBase.pausePending = true;
        receiver.onReceive(context, new Intent("").putExtra("", AudioPlayback.PlaybackState.Playing.name()));
        assertTrue(InterstitialHelperBase.pausePending);
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        // A Paused state while a pause is pending clears both the flag and the current item.
        receiver.onReceive(context, new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        assertFalse(InterstitialHelperBase.pausePending);
        assertNull(InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.currentAudioItem = earlier;
        // With no pause pending, Paused keeps the item, so clearing happens once per pending
        // pause.
        receiver.onReceive(context, new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        try {
            // An intent without the state extra makes onReceive throw NullPointerException.
            receiver.onReceive(context, new Intent(""));
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void animationStarterSkipsAGoneView() {
        View view = new View(context);
        // A GONE view must not get the animation; an INVISIBLE view still does.
        view.setVisibility(View.GONE);
        new AnimationStarter(view, new AlphaAnimation(0f, 1f)).run();
        assertNull(view.getAnimation());
        view.setVisibility(View.INVISIBLE);
        new AnimationStarter(view, new AlphaAnimation(0f, 1f)).run();
        assertNotNull(view.getAnimation());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterOnDetach() {
        // A started activity gives the list a window to attach to, so removing it from the content
        // view fires detach.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Gallery64782.PhotoAdapter(activity, 10, null));
        content.addView(list);
        // Removal triggers onDetachedFromWindow, after which getAdapter must return null.
        content.removeView(list);
        assertNull(list.getAdapter());
    }
}
