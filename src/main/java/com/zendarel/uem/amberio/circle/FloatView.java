/*
 * Shows a draggable round button in a system overlay window and uses it to pick a view or web
 * element of the current activity. Dragging it hit-tests the views under the finger and outlines
 * the target with a second overlay window. For WebViews it calls page JavaScript with dp
 * coordinates, and the page reports the element's rect back through webCircle. On release it
 * stores screenshots, view paths and page names in AgentState and opens PageSelectDialog, while a
 * tap without dragging opens ExitCircleDialog. getInstance and then initView must run before show,
 * hide or any touch, because initView sets the window manager and the Activity used for casts.
 */
package com.zendarel.uem.amberio.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

import com.zendarel.uem.amberio.AgentState;
import com.zendarel.uem.amberio.AmberPlaceholderView;
import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.LibraryChecks;
import com.zendarel.uem.amberio.ViewTagUtil;
import com.zendarel.uem.amberio.circle.util.CircleViewHelper;

public class FloatView extends View {
    /**
     * Track whether the button window and the highlight window are attached, so hide and
     * hideOverlay only remove what was added.
     */
    boolean isFloatViewShow = false;
    boolean isOverlayShow = false;
    private Context mContext;
    private WindowManager windowManager;
    private static volatile FloatView mInstance;
    private WindowManager.LayoutParams circleManagerParams;
    private PageSelectDialog cirlceDialog;
    private ExitCircleDialog cirlceExitDialog;
    private float currentX;
    private float currentY;
    private int controlledSpaceMin;
    private int controlledSpaceMax;
    private int circleSize;
    private int screenWidth;
    private int screenHeight;
    /**
     * View currently targeted by the drag; it is reset on each ACTION_DOWN and read by ACTION_UP
     * and by webCircle.
     */
    private View currentView = null;
    private AmberPlaceholderView overlayView = null;
    private int statusBarHeight = 0;
    private float mTouchX;
    private float mTouchY;
    private String lastActivityName = "";
    /**
     * Screen-pixel rect of the web element last reported by webCircle; non-null only while a
     * WebView element is highlighted.
     */
    Rect webWidgetRect = null;
    /**
     * Stays true only while the gesture has not moved at least controlledSpaceMin on either axis;
     * on ACTION_UP it tells a tap from a drag.
     */
    private boolean canClick;
    /**
     * Reference point for movement thresholds; it is moved to the latest finger position after
     * each processed move, so distances are per step, not from the gesture start.
     */
    private int startX;
    private int startY;
    /**
     * Set from the presence of an isLeaf key in webCircle's JSON; while true, any move inside
     * webWidgetRect keeps the current web target.
     */
    private boolean isLeaf = false;

    /**
     * Finger position saved when webCircle accepted a rect; ACTION_UP sends these to the page
     * instead of the release point.
     */
    int lastWebX;
    int lastWebY;

    private FloatView(Context context) {
        super(context);
        this.circleManagerParams = new WindowManager.LayoutParams();
        // Drag thresholds of 5dp and 10dp and a 45dp button. With density 2 these are 10px, 20px
        // and 90px.
        this.controlledSpaceMin = dip2px(context, 5);
        this.controlledSpaceMax = dip2px(context, 10);
        this.circleSize = dip2px(context, 45);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.circleManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.circleManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        this.circleManagerParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so key input stays with the app and touches outside
        // the 45dp square reach the windows behind it.
        this.circleManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.circleManagerParams.gravity = Gravity.LEFT | Gravity.TOP;

        this.circleManagerParams.x = 0;
        // Starts at the left edge, vertically centred; for a 1920px-high screen and a 90px button,
        // y = (1920 - 90) / 2 = 915.
        this.circleManagerParams.y = (screenHeight - circleSize) / 2;

        this.circleManagerParams.width = this.circleSize;
        this.circleManagerParams.height = this.circleSize;

        // Every corner radius is half the side, so the rounded square draws as a full circle.
        float floatr = this.circleSize / 2f;
        ShapeDrawable shape = new ShapeDrawable();
        shape.setShape(new RoundRectShape(new float[]{floatr, floatr, floatr, floatr, floatr, floatr, floatr, floatr}, null, null));
        shape.getPaint().setStyle(Paint.Style.FILL);
        shape.getPaint().setColor(0xE5FF4824);
        shape.getPaint().setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(shape);
        } else {
            this.setBackgroundDrawable(shape);
        }
    }

    private FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds to nearest: 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context builds the
     * instance, and later contexts are ignored here (initView sets the working context).
     */
    public static FloatView getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FloatView.class) {
                if (mInstance == null) {
                    mInstance = new FloatView(context);
                }
            }
        }
        return mInstance;
    }

    public void initView(Context context) {
        this.mContext = context;
        // The window manager comes from the application context, so both overlay windows are added
        // through it.
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        readStatusBarHeight();
    }

    /**
     * Does nothing while the button is attached or either dialog is on screen, so the button does
     * not reappear over them. Errors are logged, not thrown.
     */
    public void show() {
        try {
            if (!isFloatViewShow) {
                if (cirlceDialog != null && cirlceDialog.isAdded()) {
                    return;
                }

                if (cirlceExitDialog != null && cirlceExitDialog.isAdded()) {
                    return;
                }

                // Clears any earlier attachment before adding; the exception when the view is not
                // attached is ignored.
                try {
                    windowManager.removeView(this);
                } catch (Exception e) {
                }
                windowManager.addView(this, circleManagerParams);
                isFloatViewShow = true;
            }
        } catch (Exception e) {
            AmberUploader.mutedErrorLog("windowManager addView " + e.toString());
        }
    }

    /**
     * Relies on isFloatViewShow; a removeView failure here is not caught.
     */
    public void hide() {
        if (isFloatViewShow) {
            windowManager.removeView(this);
            isFloatViewShow = false;
        }
    }

    /**
     * Builds the screenshot data for a web element from the page's JSON. It needs x, y, width,
     * height, path and xpath; pxpath is optional. It returns true only after the crop and
     * AgentState writes succeed.
     */
    private boolean createWebCirlceInfo(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject info = new JSONObject(result);

                String sx = info.optString("x", null);
                String sy = info.optString("y", null);
                String sw = info.optString("width", null);
                String sh = info.optString("height", null);

                String path = info.optString("path", null);
                String xpath = info.optString("xpath", null);
                String pxpath = info.optString("pxpath", null);

                if (!TextUtils.isEmpty(sx) && !TextUtils.isEmpty(sy) && !TextUtils.isEmpty(sw) &&
                        !TextUtils.isEmpty(sh) && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(xpath)) {
                    float ifx = Float.parseFloat(sx);
                    float fy = Float.parseFloat(sy);
                    float fw = Float.parseFloat(sw);
                    float fh = Float.parseFloat(sh);

                    // Values are truncated before conversion, so 10.7 is treated as 10 dp.
                    int x = CircleViewHelper.dpToPx(mContext, (int) ifx);
                    int y = CircleViewHelper.dpToPx(mContext, (int) fy);
                    int width = CircleViewHelper.dpToPx(mContext, (int) fw);
                    int height = CircleViewHelper.dpToPx(mContext, (int) fh);
                    // The WebView is captured whole and then cropped to the element.
                    Bitmap bitmap = CircleViewHelper.captureView(currentView);
                    if (bitmap != null) {
                        // Clamps the crop to the right and bottom edges: bitmap width 1080, x
                        // 1000, width 200 gives width 80. A negative start or a crop reduced to
                        // zero or less makes createBitmap throw; that is logged and false is
                        // returned.
                        if (x + width > bitmap.getWidth()) {
                            width = bitmap.getWidth() - x;
                        }
                        if (y + height > bitmap.getHeight()) {
                            height = bitmap.getHeight() - y;
                        }
                        AgentState.floatBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
                        // The path list holds xpath, followed by pxpath when the page sent one.
                        if (!TextUtils.isEmpty(pxpath)) {
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(xpath);
                            paths.add(pxpath);
                            AgentState.bitmapCache = paths;
                        } else {
                            AgentState.bitmapCache = new ArrayList<String>() {{
                                add(xpath);
                            }};
                        }
                        AgentState.currentPage = path;
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            AmberUploader.mutedErrorLog("createWebCirlceInfo " + e.toString());
        }
        return false;
    }

    /**
     * Collects what the selection dialog needs. result null means a native view was picked;
     * otherwise result is the page's JSON for a web element. The dialog is shown only if the
     * screenshot data was built.
     */
    public void createCircleData(String result) {
        try {
            ArrayList<View> findViews = new ArrayList<>();


            // The tagged ancestors of the target are gathered before the uploader cache is
            // cleared.
            ViewTagUtil.collectTaggedParents(currentView, findViews);

            AmberUploader.clearCache();

            // The three queues are filled in step, one entry each per item, so index i in each
            // refers to the same item: first the activity, then each tagged view.
            AgentState.eventQueue.add(CircleViewHelper.describeActivity((Activity) mContext));
            AgentState.clickQueue.add(((Activity) mContext).getClass().getSimpleName());
            AgentState.pageQueue.add(((Activity) mContext).getClass().getName());

            if (findViews.size() > 0) {
                // Walks the collected list from its last element to its first, so views are queued
                // in reverse collection order.
                for (int i = findViews.size() - 1; i >= 0; i--) {
                    View view = findViews.get(i);
                    AgentState.eventQueue.add(CircleViewHelper.captureView(view));
                    AgentState.clickQueue.add((String) view.getTag(100990722));
                    AgentState.pageQueue.add((String) view.getTag(100990721));
                }
            }
            // 截屏数据
            if (result == null) {
                AgentState.floatBitmap = CircleViewHelper.captureView(currentView);
                AgentState.bitmapCache = ViewTagUtil.getViewPath(currentView);

                AmberUploader.mutedLog("circle XPaths " + AgentState.bitmapCache);

            } else {
                // If the web data could not be built, no dialog opens and lastActivityName is left
                // unchanged.
                if (!createWebCirlceInfo(result)) {
                    return;
                }
            }

            cirlceDialog = new PageSelectDialog();

            // Recording the activity here stops showCircleDiaog from opening a second dialog for
            // the same activity.
            lastActivityName = ((Activity) mContext).getClass().getName();
            cirlceDialog.show(((Activity) mContext).getFragmentManager(), "migu_circle");
        } catch (Exception e) {
            AmberUploader.mutedErrorLog("webCircle " + e.toString());
        }
    }

    /**
     * Nulling the reference makes isCircleShow false and lets show add the button again.
     */
    public void closeCircleDiaog() {
        if (cirlceDialog != null) {
            cirlceDialog.dismiss();
            cirlceDialog = null;
        }
    }

    public void showCircleDiaog(Activity activity) {
        // only show the dialog again once the activity has changed
        String newActivityName = activity.getClass().getName();
        if (!newActivityName.equals(lastActivityName)) {
            this.lastActivityName = newActivityName;
            cirlceDialog = new PageSelectDialog();
            cirlceDialog.show(activity.getFragmentManager(), "migu_circle");
        }
    }

    public boolean isCircleShow() {
        return (cirlceDialog != null && cirlceDialog.isAdded());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, which matches getLocationOnScreen used for the views
        // and the WebView.
        this.currentX = event.getRawX();
        this.currentY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no target and no web rect, and counts as a tap until it
                // moves far enough.
                currentView = null;
                canClick = true;
                mTouchX = event.getX();
                mTouchY = event.getY();

                webWidgetRect = null;
                isLeaf = false;

                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example at density 2 (min 10px, max 20px): a 6px step does nothing, a 15px step
                // moves the button and hit-tests, and a 25px step only moves the button and drops
                // the target.
                float mx = Math.abs(currentX - startX);
                float my = Math.abs(currentY - startY);
                // 小于最小距离, 不触发动作
                if (mx >= controlledSpaceMin || my >= controlledSpaceMin) {

                    this.updateViewPosition();
                    // 移动超过最大距离, 取消事件
                    if (mx > controlledSpaceMax || my > controlledSpaceMax) {
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        currentView = null;
                        canClick = false;

                        hideOverlay();
                    } else {
                        canClick = false;
                        // While the finger stays inside the current target, the search for a new
                        // view is skipped where possible.
                        if (ViewTagUtil.isPointInView(currentView, (int) currentX, (int) currentY)) {
                            // For a WebView target this returns true after sending the move to the
                            // page, so the WebView stays the target and the page decides what to
                            // outline.
                            if (isTouchInWebView((int) currentX, (int) currentY, startX, startY)) {
                                startX = (int) event.getRawX();
                                startY = (int) event.getRawY();
                                break;
                            }
                            webWidgetRect = null;
                            isLeaf = false;

                            // A non-ViewGroup target has no children to refine into, so it is
                            // kept.
                            if (!(currentView instanceof ViewGroup)) {
                                startX = (int) event.getRawX();
                                startY = (int) event.getRawY();
                                break;
                            }
                        }

                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();

                        webWidgetRect = null;
                        isLeaf = false;

                        // Reached when the finger left the target or the target is a ViewGroup. A
                        // new view under the point replaces the target and is outlined; a WebView
                        // is not outlined here, because its element rect comes from webCircle.
                        View findView = ViewTagUtil.findViewAt(mContext,
                                (int) currentX, (int) currentY);
                        if (findView != null) {
                            if (currentView != findView) {
                                currentView = findView;
                                if (!LibraryChecks.isWebView(currentView)) {
                                    LibraryChecks.isDisabled();
                                    showOverLayWithView(findView);
                                }
                            }
                        } else {
                            currentView = null;

                            hideOverlay();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                hideOverlay();
                // The highlight is hidden first, so it is not on screen during the dialog or the
                // capture.
                if (canClick) {
                    // click & show exit dialog
                    cirlceExitDialog = new ExitCircleDialog();
                    cirlceExitDialog.show(((Activity) mContext).getFragmentManager(), "migu_exit_circle");
                } else if (currentView != null) {
                    if (!LibraryChecks.isWebView(currentView)) {
                        LibraryChecks.isDisabled();
                        createCircleData(null);
                    } else {
                        // A WebView target with no reported element gives no result on release.
                        // Otherwise the page is asked for element info at the last reported point;
                        // its answer is not handled here.
                        if (webWidgetRect != null) {
                            interactionWithWebView(lastWebX, lastWebY, "_amberHybridCircle.getElemInfo", "android");
                        }
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Edges are inclusive; webWidgetRect must be non-null when this is called.
     */
    private boolean isTouchPointInRect(int x, int y) {
        int l = webWidgetRect.left;
        int t = webWidgetRect.top;
        int r = webWidgetRect.right;
        int b = webWidgetRect.bottom;

        if (y >= t && y <= b) {
            if (x >= l && x <= r) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once while the finger stays in the outlined element and that element is a
     * leaf, or the step is under controlledSpaceMin. Leaving the rect clears it, and otherwise the
     * move is forwarded to the page.
     */
    private boolean isTouchInWebView(int x, int y, int startX, int startY) {
        if (webWidgetRect != null) {
            if (isTouchPointInRect(x, y)) {
                if (isLeaf) {
                    return true;
                }

                int dx = Math.abs(x - startX);
                int dy = Math.abs(y - startY);
                if (dx < controlledSpaceMin && dy < controlledSpaceMin) {
                    return true;
                }
            } else {
                webWidgetRect = null;
                isLeaf = false;
            }
        }

        return interactionWithWebView(x, y, "_amberHybridCircle.touchMove4Android", null);
    }

    /**
     * Receives a URL-encoded JSON rect from the page in dp relative to the WebView and outlines it
     * in screen pixels.
     */
    public void webCircle(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                result = URLDecoder.decode(result);

                JSONObject info = new JSONObject(result);

                String sx = info.optString("x", null);
                String sy = info.optString("y", null);
                String sw = info.optString("width", null);
                String sh = info.optString("height", null);
                // Only the key's presence counts; its value is not read.
                boolean isleaf = info.has("isLeaf");

                if (!TextUtils.isEmpty(sx) && !TextUtils.isEmpty(sy) && !TextUtils.isEmpty(sw) &&
                        !TextUtils.isEmpty(sh)) {
                    float ifx = Float.parseFloat(sx);
                    float fy = Float.parseFloat(sy);
                    float fw = Float.parseFloat(sw);
                    float fh = Float.parseFloat(sh);

                    int x = CircleViewHelper.dpToPx(mContext, (int) ifx);
                    int y = CircleViewHelper.dpToPx(mContext, (int) fy);
                    int width = CircleViewHelper.dpToPx(mContext, (int) fw);
                    int height = CircleViewHelper.dpToPx(mContext, (int) fh);

                    // Ignores rects with a negative origin or no area.
                    if (x >= 0 && y >= 0 && width > 0 && height > 0) {
                        if (LibraryChecks.isWebView(this.currentView)) {
                            WebView webView = (WebView) this.currentView;

                            int tw = webView.getMeasuredWidth();
                            int th = webView.getMeasuredHeight();

                            int[] loc = new int[2];
                            webView.getLocationOnScreen(loc);

                            int vx = loc[0];
                            int vy = loc[1];
                            // Example: WebView at screen (0, 200), density 2, element at (10, 30)
                            // dp gives x 20 and y 60, so the rect starts at (20, 260).
                            int fx = vx + x;
                            int fy2 = y + vy;

                            lastWebX = (int) currentX;
                            lastWebY = (int) currentY;

                            isLeaf = isleaf;

                            // The highlight window is only re-added when the rect changes,
                            // avoiding a remove and add on every callback.
                            if (webWidgetRect == null ||
                                    (webWidgetRect.left != fx || webWidgetRect.top != fy2 ||
                                            webWidgetRect.right != fx + width || webWidgetRect.bottom != fy2 + height)) {

                                webWidgetRect = new Rect(fx, fy2, fx + width, fy2 + height);
                                showOverLay(fx, fy2, width, height);
                            }
                        } else {
                            LibraryChecks.isDisabled();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AmberUploader.mutedErrorLog("webCircle " + e.toString());
        }
    }

    /**
     * Converts a screen point to dp relative to the WebView and calls a page function through a
     * javascript: URL. Returns true once the URL is loaded, whatever the page does with it.
     */
    private boolean interactionWithWebView(int x, int y, String fname, String tag) {
        if (LibraryChecks.isWebView(currentView)) {
            WebView webView = (WebView) this.currentView;
            int[] loc = new int[2];
            webView.getLocationOnScreen(loc);
            int vx = loc[0];
            int vy = loc[1];
            // Example: finger (300, 700), WebView at (0, 200), density 2 gives the call
            // fname(150,250).
            int fx = x - vx;
            int fy = y - vy;
            fx = CircleViewHelper.pxToDip(mContext, fx);
            fy = CircleViewHelper.pxToDip(mContext, fy);

            StringBuffer panint = new StringBuffer();
            panint.append("javascript:");
            panint.append(fname);
            panint.append("(" + fx + "," + fy);
            // Any non-null tag adds the literal 'android' argument; the tag's own value is not
            // used.
            if (tag != null) {
                panint.append(",'android'");
            }
            panint.append(")");

            webView.loadUrl(panint.toString());
            return true;
        } else {
            LibraryChecks.isDisabled();
            return false;
        }
    }

    /**
     * Reads the status bar height resource id by reflection; if any step fails, statusBarHeight
     * stays 0 and the highlight is not shifted.
     */
    private void readStatusBarHeight() {
        statusBarHeight = 0;
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The outline uses the view's measured size and screen position.
     */
    private void showOverLayWithView(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);

        showOverLay(loc[0], loc[1], v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * One AmberPlaceholderView is reused. It is removed and added again on each call so the new position
     * and size take effect. Remove errors are ignored because it may not be attached.
     */
    private void showOverLay(int x, int y, int measuredWidth, int measuredHeight) {
        final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = x;
        // The highlight's y is the screen y minus statusBarHeight.
        wmParams.y = y - statusBarHeight;

        // 设置悬浮窗口长宽数据
        wmParams.width = measuredWidth;
        wmParams.height = measuredHeight;

        // The highlight view and its drawable are created once, on first use.
        if (overlayView == null) {
            overlayView = new AmberPlaceholderView(mContext);
            ShapeDrawable shape = new ShapeDrawable();
            shape.setShape(new RoundRectShape(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, null, null));
            shape.getPaint().setStyle(Paint.Style.FILL);
            shape.getPaint().setColor(0x4CFF4824);
            shape.getPaint().setAntiAlias(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                overlayView.setBackground(shape);
            } else {
                overlayView.setBackgroundDrawable(shape);
            }
        }

        if (isOverlayShow) {
            if (overlayView != null) {
                try {
                    // 刷新
                    windowManager.removeView(overlayView);
                } catch (Exception e) {
                }
            }
        }

        if (overlayView != null) {
            try {
                // 刷新
                windowManager.removeView(overlayView);
            } catch (Exception e) {
            }
        }

        try {
            // 刷新
            windowManager.addView(overlayView, wmParams);
            // The flag is set only when addView succeeds; a failure is logged and the highlight
            // stays hidden.
            isOverlayShow = true;
        } catch (Exception e) {
            AmberUploader.mutedLog("windowManager addView " + e.toString());
        }
    }

    public void hideOverlay() {
        if (isOverlayShow) {
            try {
                windowManager.removeView(overlayView);
            } catch (Exception e) {
            }
            // The flag is cleared even if removal fails, so a later showOverLay adds the view
            // again.
            isOverlayShow = false;
        }
    }

    /**
     * Puts the button centred horizontally on the finger with its bottom edge at the finger.
     * Finger at (500, 800) with a 90px button gives (455, 710).
     */
    private void updateViewPosition() {
        circleManagerParams.x = (int) (currentX - circleSize / 2);
        circleManagerParams.y = (int) (currentY - circleSize);
        windowManager.updateViewLayout(this, circleManagerParams);
    }
}
