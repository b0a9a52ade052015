/*
 * Finds the touchable view under a screen point and builds slash-separated path strings that
 * locate a view within its window. findViewAt gets the window root views through getViewRoots, or
 * uses the activity's decor view, and then descends with findHitView, checkHit and isTouchable.
 * getViewPath caches what buildViewPaths produces. buildViewPaths walks from the view up to its
 * root through findPathView, which collects segments innermost first, records the nearest list
 * item and sets the shared windowType. The segments are then reversed, joined and passed through
 * normalizePath. The other methods read page and grouping tags from the view's ancestors.
 */
package com.zendarel.uem.amberio;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ViewTagUtil {

    /**
     * Set by findPathView when the walk reaches the top of the hierarchy and reset to null at the
     * start of buildViewPaths, which appends it as the last path segment after the walk returns.
     */
    private static String windowType = null;

    /**
     * Unwraps ContextWrapper base contexts until an Activity appears; returns null for a null
     * context, a chain that ends in a non-Activity, or any exception thrown while unwrapping.
     */
    private static Activity getActivity(Context context) {
        if (context == null) return null;
        try {
            if (context instanceof Activity) return (Activity) context;
            if (context instanceof ContextWrapper) {
                // unwrap nested context wrappers until an Activity is reached
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) return (Activity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * The context must be an Activity, since it is cast unconditionally. When reflection yields no
     * root list, the decor view is the only root searched.
     */
    public static View findViewAt(Context context, int x, int y) {
        ArrayList roots = getViewRoots();
        View decorView = ((Activity) context).getWindow().getDecorView();

        if (roots == null) {
            roots = new ArrayList();
            roots.add(((Activity) context).getWindow().getDecorView());
        }

        // Walks roots from the last entry backwards and skips roots whose class simple name is
        // FloatView or OverlayView.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View viewRoot = (View) roots.get(i);
            if (!viewRoot.getClass().getSimpleName().equals("FloatView") && !viewRoot.getClass().getSimpleName().equals("OverlayView")) {
                View child = findHitView(viewRoot, x, y);
                if (child != null) return child;
                // With no hit, the search moves on only if this root is not the decor view and
                // does not contain the point. Otherwise it stops here and returns null, so a
                // window that covers the point but has no touchable view blocks the windows behind
                // it.
                if (viewRoot != decorView && !isPointInView(viewRoot, x, y)) continue;
                return child;
            }
        }

        return null;
    }

    /**
     * Appends one segment per level to builder, from child outward, and recurses on the parent.
     * isRv is true once a list item or placeholder has been found lower down. The return value is
     * that item: the direct child of the nearest AdapterView, RecyclerView or RadioGroup, or a
     * placeholder when a ViewPager or tagged parent comes first. Calls made with isRv true always
     * return null.
     */
    private static View findPathView(View child, ArrayList builder, boolean isRv) {
        if (child == null) return null;

        View currentHeader = null;
        ViewParent parent;
        try {
            parent = child.getParent();
        } catch (Exception e) {
            parent = null;
        }

        // No parent means child is the top of the hierarchy. Its segment is the bare class name
        // with no index, and the window type comes from its layout params.
        if (parent == null) {
            windowType = getWindowType(child);
            builder.add(child.getClass().getSimpleName());
            return null;
        }

        boolean hasHeader = false;
        if (!isRv) {
            // The direct child of the first list-like container becomes the header. hasHeader then
            // routes it to the final else, so its segment gets index 0 and its real position is
            // appended later by buildViewPaths.
            if (parent instanceof AdapterView || LibraryChecks.isRecyclerView(parent) || parent instanceof RadioGroup) {
                currentHeader = child;
                hasHeader = true;
            }
            if (parent instanceof View) {
                View p = (View) parent;
                // A parent carrying both tag 100990721 and tag 100990723 marks a group. A
                // placeholder stands in as header so that enclosing list positions are still
                // recorded, but no position suffix is added.
                String pgName = (String) p.getTag(100990721);
                Object index = p.getTag(100990723);
                if (pgName != null && index != null && currentHeader == null) {
                    currentHeader = new AmberPlaceholderView((child).getContext());
                }
            }
        }

        if (parent instanceof ViewGroup) {
            ViewGroup pgrp = (ViewGroup) parent;
            // Falls back to tag 100990721 when the view has no resolvable resource id.
            String childName = getResourceName(child);
            if (childName == null) {
                childName = (String) child.getTag(100990721);
            }

            // Pages are indexed by the pager's current item rather than by the child's slot.
            if (LibraryChecks.isViewPager(parent)) {
                ViewPager pager = (ViewPager) parent;
                int page = pager.getCurrentItem();
                builder.add(formatSegment(child.getClass().getSimpleName(), childName, page));
                if (!isRv && currentHeader == null) {
                    currentHeader = new AmberPlaceholderView(child.getContext());
                }
            } else if (isRv && parent instanceof AdapterView) {
                AdapterView lst = (AdapterView) parent;
                int pos = lst.getPositionForView(child);
                builder.add(formatSegment(child.getClass().getSimpleName(), childName, pos));
            } else if (isRv && LibraryChecks.isRecyclerView(parent)) {
                RecyclerView rv = (RecyclerView) parent;
                int pos = rv.getChildAdapterPosition(child);
                builder.add(formatSegment(child.getClass().getSimpleName(), childName, pos));
            } else if (isRv && parent instanceof RadioGroup) {
                RadioGroup radioGroup = (RadioGroup) parent;
                int pos = radioGroup.indexOfChild(child);
                builder.add(formatSegment(child.getClass().getSimpleName(), childName, pos));
            } else if (pgrp.getChildCount() > 1 && !hasHeader) {
                int index = pgrp.indexOfChild(child);
                String clsName = child.getClass().getName();
                int childIndex = 0;
                // count preceding siblings without an id that share this view's class
                for (int ix = 0; ix < index; ix += 1) {
                    View brother = pgrp.getChildAt(ix);
                    getResourceName(brother);
                    if (-1 == brother.getId() && brother.getClass().getName().equals(clsName)) {
                        childIndex += 1;
                    }
                }
                builder.add(formatSegment(child.getClass().getSimpleName(), childName, childIndex));
            } else {
                builder.add(formatSegment(child.getClass().getSimpleName(), childName, 0));
            }

            // Once a header exists, every higher level is treated as above it.
            boolean holdsRvState = isRv ? true : (currentHeader != null);
            View rvChild = findPathView(pgrp, builder, holdsRvState);

            // A header found higher up is used only when none was found at this level.
            if (rvChild != null && currentHeader == null) {
                currentHeader = rvChild;
            }
        } else {
            // The parent exists but is not a ViewGroup, so this is the window's top view. Its
            // segment has no index, and the walk stops here.
            String rname = getResourceName(child);
            if (rname != null) {
                builder.add(child.getClass().getSimpleName() + "_" + rname);
            } else {
                builder.add(child.getClass().getSimpleName());
            }
            windowType = getWindowType(child);
        }

        return currentHeader;
    }

    /**
     * Looks first for tag 100990724 on the nearest ancestor. If none is found, it uses the same
     * tag on the activity's decor view. Only when no activity can be resolved does it fall back to
     * the class name of AgentState.currentActivity, provided that activity is not finishing.
     */
    public static String getPageName(View child) {
        String name = getPageTagFromParents(child);
        if (name == null) {
            Activity activity = getActivity(child.getContext());
            if (activity != null) {
                name = (String) activity.getWindow().getDecorView().getTag(100990724);
            } else {
                Activity tag = AgentState.currentActivity;
                if (tag != null && !tag.isFinishing()) {
                    name = tag.getClass().getName();
                }
            }
        }
        return name;
    }

    /**
     * Replaces everything up to the first plain "content" occurrence with "ContentView". For
     * "DecorView/LinearLayout_[0]/FrameLayout_content_[0]/TextView_title_[0]/MainWindow", the
     * result is "ContentView_[0]/TextView_title_[0]/MainWindow". The 7 skipped characters are the
     * length of "content".
     */
    private static String normalizePath(String path) {
        int cidx;
        // collapse the path up to the "content" container into "ContentView"
        while ((cidx = path.indexOf("content")) != -1) {
            String s1 = path.substring(0, cidx);
            String s2 = path.substring(cidx);

            int p1 = s1.lastIndexOf("/");
            int p2 = s2.indexOf("/");

            // When there is no slash before or after the match, the text through "content" is
            // dropped and the search continues on the rest.
            if (p1 == -1 || p2 == -1) {
                path = path.substring(cidx + 7);
                continue;
            }

            String s11 = s1.substring(p1);
            String s22 = s2.substring(0, p2);

            boolean notRepeat = true;

            // A segment with more than one underscore, such as "/FrameLayout_my_" before the
            // match, is not treated as the plain content container. That prefix is likewise
            // dropped and the search continues.
            if (s11.indexOf("_") != s11.lastIndexOf("_")) notRepeat = false;
            if (s22.indexOf("_") != s22.lastIndexOf("_")) notRepeat = false;

            if (!notRepeat) {
                path = path.substring(cidx + 7);
                continue;
            }

            path = "ContentView" + path.substring(cidx + 7);
            break;
        }

        // Rewrites these dialog and popup segments to fixed LinearLayout forms, so both layouts
        // produce the same path.
        path = path.replace("AlertDialogLayout_parentPanel_[0]/ScrollView_buttonPanel_[0]/ButtonBarLayout_[0]", "LinearLayout_parentPanel_[0]/LinearLayout_buttonPanel_[0]");
        path = path.replace("AlertDialogLayout_parentPanel_[0]", "LinearLayout_parentPanel_[0]");
        path = path.replace("PopupDecorView/LinearLayout_[0]", "LinearLayout");
        return path;
    }

    /**
     * Produces "Cls_res_[i]", or "Cls_[i]" when res is null; for example ("Button","ok",2) gives
     * "Button_ok_[2]".
     */
    private static String formatSegment(String cls, String res, int index) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(cls);
        if (res != null) {
            buffer.append("_");
            buffer.append(res);
        }
        buffer.append("_[");
        buffer.append(index);
        buffer.append("]");

        return buffer.toString();
    }

    // reads the window manager's root views via reflection; null on newer SDKs or failure
    private static ArrayList getViewRoots() {
        ArrayList result;
        // Returns null above SDK 27, which leaves findViewAt with only the decor view.
        if (Build.VERSION.SDK_INT > 27) {
            result = null;
        } else {
            String className = Build.VERSION.SDK_INT >= 17 ? "android.view.WindowManagerGlobal" : "android.view.WindowManagerImpl";
            Field fVals;
            try {
                Class cls = Class.forName(className);
                String instFieldName = Build.VERSION.SDK_INT >= 17 ? "sDefaultWindowManager"
                        : Build.VERSION.SDK_INT >= 13 ? "sWindowManager" : "mWindowManager";

                fVals = cls.getDeclaredField("mViews");
                Field fInsts = cls.getDeclaredField(instFieldName);
                fVals.setAccessible(true);
                fInsts.setAccessible(true);
                boolean asList = true;
                if (fVals.getType() == ArrayList.class) {
                    asList = true;
                } else if (fVals.getType() == View[].class) {
                    asList = false;
                } else {
                    asList = true;
                }

                // The instance field is static, so it is read with a null receiver. mViews is then
                // read from that singleton.
                Object roots = fVals.get(fInsts.get(null));

                if (asList) {
                    // The window manager's own list object is returned directly, not a copy.
                    return (ArrayList) roots;
                } else {
                    ArrayList list = new ArrayList();
                    View[] arr = (View[]) roots;
                    int len = arr.length;

                    for (int i = 0; i < len; ++i) {
                        list.add(arr[i]);
                    }

                    result = list;
                }
            } catch (NoSuchFieldException e) {
                result = null;
            } catch (IllegalAccessException e) {
                result = null;
            } catch (ClassNotFoundException e) {
                result = null;
            } catch (Exception e) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Adds every ancestor carrying both tag 100990721 and tag 100990723 to list, nearest first.
     */
    public static void collectTaggedParents(View view, ArrayList list) {
        if (view == null) return;
        View parent;
        try {
            // At the top, the parent is not a View. The cast then throws, which is caught and ends
            // the recursion.
            parent = (View) view.getParent();
            if (parent == null) return;
        } catch (Exception e) {
            return;
        }
        String pgName = (String) parent.getTag(100990721);
        Object index = parent.getTag(100990723);
        if (pgName != null && index != null) {
            list.add(parent);
        }
        collectTaggedParents(parent, list);
    }

    /**
     * Compares screen coordinates against the measured size, with both edges inclusive. A view at
     * (100,200) sized 50×40 accepts x 100–150 and y 200–240.
     */
    public static boolean isPointInView(View v, int x, int y) {
        boolean result = false;
        if (v != null) {
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            int x1 = xy[0];
            int y1 = xy[1];
            int x2 = x1 + v.getMeasuredWidth();
            int y2 = y1 + v.getMeasuredHeight();
            if (y >= y1 && y <= y2 && x >= x1 && x <= x2) result = true;
        }
        return result;
    }

    /**
     * An invisible group returns null without examining its children. A WebView's children are
     * never searched. When no child hits, the group itself is tested.
     */
    private static View findHitView(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            View hit = null;
            boolean visible = view.getVisibility() == View.VISIBLE;
            if (visible) {
                ViewGroup pgrp = (ViewGroup) view;
                ArrayList childList = new ArrayList();
                LibraryChecks.isDisabled();
                boolean inWeb = LibraryChecks.isWebView(view);
                if (!inWeb) {
                    // topmost children are checked first
                    for (int i = pgrp.getChildCount() - 1; i >= 0; i -= 1) {
                        childList.add(pgrp.getChildAt(i));
                    }

                    for (int ix = 0; ix < childList.size(); ix += 1) {
                        View fHit = findHitView((View) childList.get(ix), x, y);
                        if (fHit != null) {
                            hit = fHit;
                            break;
                        }
                    }
                }
                if (hit == null) {
                    ViewParent pr = view.getParent();
                    if (pr != null && (pr instanceof AdapterView || LibraryChecks.isRecyclerView(pr) || pr instanceof RadioGroup)) {
                        hit = checkHit(view, x, y);
                    }
                    if (hit == null) {
                        hit = checkHit(view, x, y);
                    }
                }
            }
            return hit;
        }

        // The system bar background views are never reported as hits.
        String tag = getResourceName(view);
        return (tag != null && (tag.equals("navigationBarBackground") || tag.equals("statusBarBackground"))) ? null : checkHit(view, x, y);
    }

    /**
     * Paths are cached in tags 100990725 and 100990726. Once the first is set and non-empty and the
     * second is unset, the hierarchy is not walked again for this view.
     */
    public static ArrayList getViewPath(View view) {
        ArrayList path = null;
        // A cached result is reused only when just the first tag is set. When both tags are set,
        // the paths are rebuilt on every call, and the reused result holds a single entry.
        Object p1 = view.getTag(100990725);
        Object p2 = view.getTag(100990726);
        if (p1 != null && p2 == null) {
            String firstPath = (String) p1;
            if (!TextUtils.isEmpty(firstPath)) {
                path = new ArrayList();
                path.add(firstPath);
                if (p2 != null) {
                    String secondPath = (String) p2;
                    if (!TextUtils.isEmpty(secondPath)) {
                        path.add(secondPath);
                    }
                }
                AmberUploader.logDebug("getViewPath reuse");
                return path;
            }
        }
        path = buildViewPaths(view);

        // cache computed paths on the view for reuse
        if (path != null && path.size() > 0) {
            String firstPath = (String) path.get(0);
            if (!TextUtils.isEmpty(firstPath)) {
                view.setTag(100990725, firstPath);

                if (path.size() > 1) {
                    String secondPath = (String) path.get(1);
                    if (!TextUtils.isEmpty(secondPath)) {
                        view.setTag(100990726, secondPath);
                    }
                }
            }
        }

        return path;
    }

    /**
     * Requires visibility, the point inside the view's bounds, and isTouchable.
     */
    private static View checkHit(View view, int x, int y) {
        return view.getVisibility() == View.VISIBLE && isPointInView(view, x, y) ? (isTouchable(view) ? view : null) : null;
    }

    /**
     * Returns null only if findPathView added nothing, which happens for a null child. Otherwise
     * the list holds the plain path, preceded by a position-qualified path when a real list item
     * header was found.
     */
    public static ArrayList buildViewPaths(View child) {
        ArrayList result;
        ArrayList builder = new ArrayList();
        ArrayList paths = new ArrayList();
        // Clears the type left by the previous walk, so a walk that never sets it produces a path
        // ending in "/".
        windowType = null;

        View header = findPathView(child, builder, false);
        if (builder.size() == 0) {
            result = null;
        } else {
            StringBuffer objBuffer = new StringBuffer();

            // Segments come innermost first, so they are reversed. For
            // ["TextView_title_[0]","LinearLayout_[0]","DecorView"] plus "MainWindow", the result
            // is "DecorView/LinearLayout_[0]/TextView_title_[0]/MainWindow".
            for (int i = (builder.size() - 1); i >= 0; i -= 1) {
                String segment = (String) builder.get(i);
                objBuffer.append(segment + "/");
            }

            if (windowType != null) {
                objBuffer.append(windowType);
            }

            String viewPath = objBuffer.toString();

            // viewPath was captured before this append, so it keeps no position suffix. If the
            // header has since lost its parent, the first entry is simply the plain path again.
            if (header != null && !(header instanceof AmberPlaceholderView)) {
                ViewParent pr = header.getParent();
                if (pr != null) {
                    if (pr instanceof AdapterView) {
                        objBuffer.append("/position" + ((AdapterView) pr).getPositionForView(header));
                    } else if (LibraryChecks.isRecyclerView(pr)) {
                        objBuffer.append("/position" + ((RecyclerView) pr).getChildAdapterPosition(header));
                    } else if (pr instanceof RadioGroup) {
                        objBuffer.append("/position" + ((RadioGroup) pr).indexOfChild(header));
                    }
                }
                // The position-qualified path is added first, so index 0 is the most specific
                // path.
                paths.add(normalizePath(objBuffer.toString()));
            }
            paths.add(normalizePath(viewPath));
            result = paths;
        }

        return result;
    }

    /**
     * Starts from the parent, not the view itself. The search stops at the first non-View parent,
     * whose cast throws and is caught.
     */
    private static String getPageTagFromParents(View child) {
        if (child == null) return null;
        try {
            View parent = (View) child.getParent();
            if (parent == null) return null;
            String result = (String) parent.getTag(100990724);
            if (result == null) result = getPageTagFromParents(parent);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getWindowType(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null || !(lp instanceof WindowManager.LayoutParams)) {
            return "MainWindow";
        } else {
            // Type 1 is the platform's base application window type. Any other type, such as a
            // dialog or popup, is reported as "DialogWindow".
            return ((WindowManager.LayoutParams) lp).type == 1 ? "MainWindow" : "DialogWindow";
        }
    }

    /**
     * An id of -1 means no id. An id the resources cannot resolve yields null instead of an
     * exception.
     */
    private static String getResourceName(View view) {
        String resName = null;
        int resId = view.getId();
        if (-1 != resId) {
            try {
                Resources res = view.getContext().getResources();
                resName = res.getResourceEntryName(resId);
            } catch (Resources.NotFoundException e) {
            }
        }
        return resName;
    }

    /**
     * The checks run in order and the first match decides. Spinners and list containers are never
     * targets. RatingBars and SeekBars with listeners, WebViews, and direct list items are targets
     * even when not clickable. Anything else depends on isClickable.
     */
    private static boolean isTouchable(View view) {
        boolean result = true;
        if (view.getVisibility() != View.VISIBLE) {
            result = false;
        } else if (!view.getLocalVisibleRect(new Rect())) {
            result = false;
        } else if (view instanceof Spinner || LibraryChecks.isAppCompatSpinner(view)) {
            result = false;
        } else if (view instanceof AdapterView || LibraryChecks.isRecyclerView(view) || view instanceof RadioGroup) {
            result = false;
        } else if (view instanceof RatingBar && ((RatingBar) view).getOnRatingBarChangeListener() != null) {
            result = true;
        } else if (view instanceof SeekBar && AmberUploader.hasSeekBarListener(view)) {
            result = true;
        } else {
            LibraryChecks.isDisabled();
            if (LibraryChecks.isWebView(view)) {
                result = true;
            } else {
                ViewParent pr = null;
                try {
                    pr = view.getParent();
                } catch (Exception e) {
                }
                // Items of AdapterView, RecyclerView or RadioGroup count as touchable because the
                // container handles their clicks.
                if (pr != null && (pr instanceof AdapterView || LibraryChecks.isRecyclerView(pr) || pr instanceof RadioGroup)) {
                    result = true;
                } else {
                    result = view.isClickable();
                }
            }
        }

        return result;
    }
}
