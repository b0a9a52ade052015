/*
 * Reserves space for and draws section headers on a RecyclerView, using an adapter that implements
 * StickyRecyclerHeadersAdapter. The public constructor builds a linear orientation provider and a
 * dimension calculator, then a header renderer, a header view cache and a position calculator that
 * all share them. getItemOffsets leaves room before each item that starts a new header group.
 * onDrawOver then draws headers for visible children, either at a group start or stuck to the
 * edge, using bounds from the position calculator. Both paths fetch header views through the same
 * HeaderProvider.
 */
package cn.zendarel.worldcup.mvp.ball_match_race.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache;
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;
import com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer;
import com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

/**
 * Draws the sticky section headers supplied by a StickyRecyclerHeadersAdapter.
 */

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    private final HeaderProvider headerProvider;
    private final OrientationProvider orientationProvider;
    private final HeaderRenderer headerRenderer;
    private final DimensionCalculator dimensionCalculator;
    private final HeaderPositionCalculator headerPositionCalculator;
    /**
     * Scratch rect reused by setHeaderOffsets to read header margins, so no Rect is allocated per
     * item.
     */
    private final Rect mTempRect = new Rect();
    /**
     * Header bounds keyed by adapter position and reused across draws. An entry is added for each
     * position that ever draws a header, and none are removed.
     */
    protected final SparseArray<Rect> headerRects = new SparseArray();

    private StickyHeaderDecoration(
            StickyRecyclerHeadersAdapter adapter, HeaderRenderer headerRenderer,
            OrientationProvider orientationProvider,
            DimensionCalculator dimensionCalculator, HeaderProvider headerCache,
            HeaderPositionCalculator headerPositionCalculator) {
        this.adapter = adapter;
        this.headerProvider = headerCache;
        this.orientationProvider = orientationProvider;
        this.headerRenderer = headerRenderer;
        this.dimensionCalculator = dimensionCalculator;
        this.headerPositionCalculator = headerPositionCalculator;
    }

    public StickyHeaderDecoration(StickyRecyclerHeadersAdapter adapter) {
        this(adapter, new LinearLayoutOrientationProvider(), new DimensionCalculator());
    }

    private StickyHeaderDecoration(StickyRecyclerHeadersAdapter adapter,
        OrientationProvider orientationProvider, DimensionCalculator dimensionCalculator) {
        // The HeaderViewCache is built from the same adapter and orientation provider as the
        // renderer. It is then handed to the position calculator, so placement and drawing read
        // the same header views.
        this(adapter, orientationProvider, dimensionCalculator, new HeaderRenderer(orientationProvider), new HeaderViewCache(adapter, orientationProvider));
    }

    private StickyHeaderDecoration(StickyRecyclerHeadersAdapter adapter,
        OrientationProvider orientationProvider, DimensionCalculator dimensionCalculator,
            HeaderRenderer headerRenderer, HeaderProvider headerCache) {
        this(adapter, headerRenderer, orientationProvider, dimensionCalculator, headerCache,
                new HeaderPositionCalculator(adapter, headerCache, orientationProvider, dimensionCalculator));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // NO_POSITION is reported for children not bound to an adapter position, such as views
        // being removed; these get no offset.
        int position = parent.getChildAdapterPosition(view);

        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        if (headerPositionCalculator.hasNewHeader(position, orientationProvider.isReverseLayout(parent))) {
            View header = getHeaderView(parent, position);
            // Only items that start a header group get an offset.
            setHeaderOffsets(outRect, header, orientationProvider.getOrientation(parent));
        }
    }

    private void setHeaderOffsets(Rect outRect, View header, int orientation) {
        dimensionCalculator.initMargins(mTempRect, header);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // A vertical list pushes the item down by the header height plus its top and bottom
            // margins, for example 48 + 8 + 4 = 60 pixels. A horizontal list pushes it right by
            // the width plus the left and right margins.
            outRect.top = header.getHeight() + mTempRect.top + mTempRect.bottom;
        } else {
            outRect.left = header.getWidth() + mTempRect.left + mTempRect.right;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        // There is nothing to draw with no laid-out children or an empty adapter.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }

            boolean hasStickyHeader = headerPositionCalculator.hasStickyHeader(child,
                orientationProvider.getOrientation(parent), adapterPosition);
            // A child that either holds the pinned header or begins a new group has its header
            // fetched and placed.
            if (hasStickyHeader || headerPositionCalculator.hasNewHeader(adapterPosition, orientationProvider.isReverseLayout(parent))) {
                View header = headerProvider.getHeader(parent, adapterPosition);

                Rect bounds = headerRects.get(adapterPosition);
                if (bounds == null) {
                    bounds = new Rect();
                    headerRects.put(adapterPosition, bounds);
                }
                // The sticky flag is passed to initHeaderBounds so pinned headers and group-start
                // headers can be placed differently.
                headerPositionCalculator.initHeaderBounds(bounds, parent, header, child, hasStickyHeader);
                headerRenderer.drawHeader(parent, c, header, bounds);
            }

        }
    }

    /**
     * 不需要掉画的,返回 true
     */
    public boolean shouldSkipChild(int childPosition, RecyclerView parent, View view) {
        // Returns true when there are no children or no items. Otherwise it returns the same
        // sticky-or-new-header test that onDrawOver uses before drawing a header for a child.
        int childCount = parent.getChildCount();
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return true;
        }
        boolean hasStickyHeader = headerPositionCalculator.hasStickyHeader(view,
            orientationProvider.getOrientation(parent), childPosition);

        return hasStickyHeader || headerPositionCalculator.hasNewHeader(childPosition, orientationProvider.isReverseLayout(parent));
    }

    public View getHeaderView(RecyclerView parent, int position) {
        // Delegates to the same HeaderProvider that onDrawOver uses.
        return headerProvider.getHeader(parent, position);
    }
}
