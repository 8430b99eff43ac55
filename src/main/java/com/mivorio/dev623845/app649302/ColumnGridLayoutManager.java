/*
 * A GridLayoutManager that sets its column count from the width of the RecyclerView it is attached
 * to. On attach it stores the view weakly and calls computeSpanCount with the base count in
 * preferredColumns. If the view has no width yet, a one-shot SpanCountUpdater runs the computation
 * again after layout. The constructor never assigns preferredColumns itself, so the base count
 * comes only from the setSpanCount override.
 */
package com.mivorio.dev623845.app649302;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int preferredColumns;
    /**
     * Starts empty, so computeSpanCount returns the base count until onAttachedToWindow stores a
     * view. The weak reference alone does not keep the view reachable.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * A one-shot listener that unregisters itself before doing anything else, so each registration
     * runs once. It then casts the view's layout manager to GridLayoutManager and applies a fresh
     * count.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Below API 16 only the older removeGlobalOnLayoutListener name is available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager())
                    .setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.preferredColumns));
        }
    }
    /**
     * Returns preferredColumns unchanged when no view is stored, when the width is still zero, or
     * when adaptive columns are off.
     */
    protected final int computeSpanCount(int preferredColumns) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return preferredColumns;
        }
        if (recyclerView.getWidth() == 0) {
            // Every call made at zero width adds another listener, and each one recomputes the
            // count once a width is known.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return preferredColumns;
        }
        Context context = recyclerView.getContext();
        int smallestDiff;
        if (DisplayHelper.usesAdaptiveColumns(context)) {
            int width = recyclerView.getWidth();
            // Example: reference 1080, preferred 3 gives ideal 360. Width 1440 gives 3 → 480
            // (diff 120), 4 → 360 (diff 0), 5 → 288 (diff 72, growing), so the result is 4.
            int idealTileWidth = DisplayHelper.getReferenceWidth(context) / preferredColumns;
            // Pick the column count whose tile width is closest to the ideal one,
            // stopping as soon as the difference starts growing again.
            smallestDiff = Integer.MAX_VALUE;
            int lastDiff = Integer.MAX_VALUE;
            int spanCount = preferredColumns;
            // Tries at most nine counts, from preferredColumns up to preferredColumns + 8. Tile
            // widths use integer division.
            for (int i = 0; i < 9; i++) {
                int thisCol = preferredColumns + i;
                int thisDiff = Math.abs((width / thisCol) - idealTileWidth);
                // Only a strictly smaller difference replaces the best count, so on a tie the
                // smaller column count is kept.
                if (thisDiff < smallestDiff) {
                    smallestDiff = thisDiff;
                    spanCount = thisCol;
                } else if (thisDiff > lastDiff) {
                    return spanCount;
                }
                lastDiff = thisDiff;
            }
            return spanCount;
        }
        return preferredColumns;
    }

    public ColumnGridLayoutManager(Context context, int preferredColumns) {
        super(context, preferredColumns);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        // Recomputed on every attach, because the width or the adaptive setting may differ from
        // the last time.
        setSpanCount(computeSpanCount(this.preferredColumns));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the view makes later computeSpanCount calls fall back to preferredColumns until
        // the next attach.
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int columns) {
        super.setSpanCount(columns);
        // Only the first span count set, the constructor's, becomes the base, so every search
        // starts from the requested count and a reattached view gets the same result.
        if (this.preferredColumns == 0) {
            this.preferredColumns = columns;
        }
    }
}
