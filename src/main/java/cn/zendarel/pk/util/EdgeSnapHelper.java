/*
 * Chooses which child a RecyclerView snaps to and how far to scroll. Mode 2 aligns a child's
 * leading edge with the start padding, mode 3 aligns its trailing edge with the end padding, and
 * any other mode falls back to LinearSnapHelper's centring. findSnapView picks the target through
 * findStartView or findEndView, and calculateDistanceToFinalSnap returns the per-axis offset for
 * it. Both share two lazily created OrientationHelpers, and custom snapping works only with
 * LinearLayoutManager; other managers get no snap view.
 */
package cn.zendarel.pk.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeSnapHelper extends LinearSnapHelper {


    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Snap mode: 2 for start, 3 for end, anything else for centre; the constructor always
     * overwrites this default.
     */
    private int type = 2;

    public EdgeSnapHelper(int type) {
        this.type = type;
    }


    /**
     * Positive when the view sits past the start padding, so scrolling by it brings the view's
     * edge onto the padding; e.g. start padding 16 and decorated start 120 give 104.
     */
    private int getDistanceToStart(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * Negative when the view ends before the end padding line; e.g. a padding line at 1064 and a
     * decorated end of 1000 give -64, a scroll back by 64 pixels.
     */
    private int getDistanceToEnd(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();

    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (type == 2) {
            return calculateStartDistance(layoutManager, targetView);
        } else if (type == 3) {
            return calculateEndDistance(layoutManager, targetView);
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (type == 2) {
            return findStartSnapView(layoutManager);
        } else if (type == 3) {

            return findEndSnapView(layoutManager);
        } else {
            return super.findSnapView(layoutManager);
        }
    }


    /**
     * Returns {dx, dy}; an axis the layout manager cannot scroll stays 0, so only the scrolling
     * direction moves.
     */
    private int[] calculateStartDistance(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = getDistanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = getDistanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }


    private int[] calculateEndDistance(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = getDistanceToEnd(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = getDistanceToEnd(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }


    /**
     * Created on first use from whichever layout manager is passed, then reused; it is never
     * rebuilt for a different manager.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }


    /**
     * Vertical is checked first, so a manager that scrolls both ways snaps along the vertical
     * axis; null means no snap.
     */
    private View findStartSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {

            return findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }


    private View findEndSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {

            return findEndView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findEndView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }


    /**
     * Scans the attached children for the smallest gap between decorated start and start padding;
     * on a tie the earlier child wins because the comparison is strict.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        int startPosition = helper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);

            int absDistance = Math.abs(childStart - startPosition);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        // When the nearest child is the first one, the adapter's last item is visible, the first
        // child starts before 0 and the last child's centre lies before the helper's end, the last
        // child becomes the target instead. Example: first start -10, last item visible with
        // centre 900 and end 1080, so the last child is returned.
        View firstView = layoutManager.getChildAt(0);
        if (firstView == closestChild) {

            int firstStart = helper.getDecoratedStart(firstView);
            int lastVisibleIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            boolean isLast = lastVisibleIndex == layoutManager.getItemCount() - 1;
            View endView = layoutManager.getChildAt(childCount - 1);
            int endCenter = helper.getDecoratedStart(endView) + helper.getDecoratedMeasurement(endView) / 2;
            if (isLast && firstStart < 0 && endCenter < helper.getEnd()) {
                closestChild = endView;
            }
        }

        return closestChild;
    }

    private View findEndView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        int lastPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        // When the last completely visible adapter position is 0, no end snap happens.
        if (lastPosition == 0) {
            return null;
        }

        View closestChild = null;
        int endPosition = helper.getEndAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        // Uses the same strict nearest search as findStartView, but measures decorated ends
        // against the end padding.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childEnd = helper.getDecoratedEnd(child);

            int absDistance = Math.abs(childEnd - endPosition);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }

        View lastView = layoutManager.getChildAt(childCount - 1);
        if (lastView == closestChild) {
            // The override applies only when this last child is not the last completely visible
            // item, that is, when it is clipped.
            int lastPosition1 = layoutManager.getPosition(closestChild);
            int lastIndex = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            if (lastPosition1 != lastIndex) {
                View firstView = layoutManager.getChildAt(0);
                // firstEnd holds the first child's decorated start. With adapter item 0 visible,
                // that start below 0 and the child's centre past the start padding, the first
                // child replaces the end target.
                int firstEnd = helper.getDecoratedStart(firstView);
                int firstIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                boolean isFirst = firstIndex == 0;
                int firstCenter = helper.getDecoratedStart(firstView) + helper.getDecoratedMeasurement(firstView) / 2;
                if (isFirst && firstEnd < 0 && firstCenter > helper.getStartAfterPadding()) {
                    closestChild = firstView;
                }
            }
        }

        return closestChild;
    }


}
