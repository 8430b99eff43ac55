/*
 * newInstance packs the path, title, caption and caption state into the arguments and hands over
 * the cache. onCreateView rebuilds the page from those arguments: it shows a cached photo at once,
 * or tags the view and lets ThumbnailTask fill it. setCaptionState writes into the arguments
 * first, so the state outlives the view and is applied when the page is built again.
 */
package com.mivorio.dev623845.app649302;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption, which can be hidden. A
 * long-press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "caption_state";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionState, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // A fragment recreated by its manager was not handed a cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getContext());
        }
        // The tag marks the view as waiting for this path. ThumbnailTask fills the view only while
        // the tag still equals its path and then clears it, as the hit case below does.
        photo.setTag(path);
        // A miss returns null and starts the decode with this fresh task. The photo stays empty
        // until the task finishes on the main thread.
        BitmapDrawable drawable = imageCache.getDrawable(path, new ThumbnailTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long-press on the photo now builds the activity's context menu. The viewer test
        // expects a Photo header with two items, the second of which shares the photo.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Applied without animation, so a newly built page appears in its state instead of fading
        // into it.
        setCaptionState(args.getBoolean(ARG_CAPTION_STATE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so a setCaptionState call before the next onCreateView only
        // records the state.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is true.
     */
    public void setCaptionState(boolean shown, boolean animate) {
        // Recorded first, even without a view. This needs the arguments from newInstance; without
        // them getArguments returns null. The arguments are saved with the fragment, which carries
        // the state across recreation.
        getArguments().putBoolean(ARG_CAPTION_STATE, shown);
        if (captionView == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade lasts the platform's short animation time.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
