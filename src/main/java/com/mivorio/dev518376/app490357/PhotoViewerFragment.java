/*
 * Builds one page of the photo pager from its arguments bundle, which holds the asset path, title
 * and caption. The caption flag and the photo cache are plain fields set by newInstance, so a page
 * the system recreates starts with them at their defaults, and onCreateView falls back to the
 * app's CaptionSettings instance. The photo comes from that cache at once or, on a miss, later
 * from an ImageLoadTask that checks the view's tag. setCaptionsVisible may be called at any time;
 * it always keeps the flag but touches the view only while one exists.
 */
package com.mivorio.dev518376.app490357;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. A long press on the photo
 * opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";

    private CaptionSettings captionSettings;
    private boolean captionsVisible;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, CaptionSettings captionSettings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        // These are fields, not arguments, so they are lost when the system rebuilds the fragment
        // with its no-argument constructor.
        fragment.captionsVisible = captionsVisible;
        fragment.captionSettings = captionSettings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ARG_ASSET_PATH);
        if (captionSettings == null) {
            // a page restored by the pager after the screen was recreated
            captionSettings = CaptionSettings.getInstance(getActivity());
        }

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag names the asset this view waits for; ImageLoadTask sets its drawable only while
        // the tag still equals this path.
        photo.setTag(assetPath);
        // A cache hit returns the drawable and starts no task; a miss returns null while the task
        // decodes and caches the asset off the main thread.
        BitmapDrawable drawable = captionSettings.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A null tag marks the view as filled, so a late task for this path leaves it alone.
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Applies the stored flag without animation, since the page is only being built.
        setCaptionsVisible(captionsVisible, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without the view, setCaptionsVisible only stores the flag, and the next onCreateView
        // applies it.
        captionView = null;
    }

    /**
     * Shows or hides the caption; an animated change fades the caption in.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // a hidden caption is GONE, which AnimationStarter leaves alone
            captionView.post(new AnimationStarter(captionView,
                    AnimationUtils.loadAnimation(captionView.getContext(), android.R.anim.fade_in)));
        }
    }
}
