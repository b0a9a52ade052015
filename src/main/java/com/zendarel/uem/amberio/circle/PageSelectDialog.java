/*
 * Builds the first screen of a two-step capture flow entirely in code, reading the shared
 * AgentState queues as it lays out cards. The listeners write isPage, pageIndex and context, which
 * are package-visible for that reason. The listeners then pass isPage and pageIndex to
 * SaveConfigDialog as arguments under the keys isPage and pageIndex. While the dialog shows, an
 * enabled floating view and its overlay are hidden. When its view is destroyed, the uploader cache
 * is cleared and the floating view is shown again.
 */
package com.zendarel.uem.amberio.circle;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.AgentState;
import com.zendarel.uem.amberio.circle.util.CircleViewHelper;

/**
 * Step one of the flow: a full-screen list with one card per entry in AgentState.eventQueue, then
 * one final event card. Tapping a card opens SaveConfigDialog.
 */
public final class PageSelectDialog extends DialogFragment {

    private TextView titleView;

    /**
     * Vertical container that receives one card per queued entry plus the trailing event card.
     */
    private LinearLayout stepLayout;

    /**
     * Set to the hosting activity in onCreateView; listeners cast it to Activity, and
     * createRoundedDrawable needs it for dp conversion.
     */
    Context context;

    /**
     * Mode chosen by the last tapped card: true for a page card, false for the event card.
     */
    boolean isPage = true;

    /**
     * Queue index of the last tapped page card; the event card leaves it unchanged.
     */
    int pageIndex = 0;

    /**
     * Id given to the label of every card so the second text line can be placed BELOW it; reusing
     * one id is fine because each card is its own RelativeLayout and BELOW resolves among
     * siblings.
     */
    private int pageViewId = 0x01;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen Holo light theme without an action bar, so the dialog covers the whole
        // screen.
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // requestFeature must run before super.onActivityCreated, which installs the dialog's
        // content view; requesting a window feature after content is added throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(arg0);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Setting MATCH_PARENT after super keeps the window full-size instead of wrapping its
        // content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        context = getActivity();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // All card building runs in one try block. An exception stops it and is swallowed, and the
        // scroll view is still returned with whatever had been added.
        try {
            // Hiding the floating view here is paired with show() in onDestroyView.
            if (AgentState.overlayEnabled) {
                FloatView.getInstance(getActivity()).hide();
                FloatView.getInstance(getActivity()).hideOverlay();
            }
            RelativeLayout titleLayout = new RelativeLayout(context);
            int paddingV = CircleViewHelper.dpToPx(context, 15);
            titleLayout.setPadding(paddingV, paddingV, paddingV, paddingV);
            LinearLayout backLayout = new LinearLayout(context);
            backLayout.setGravity(Gravity.CENTER);
            TextView backView = new TextView(context);
            backView.setText("返回");
            backView.setTextColor(0xff76bfea);
            backView.setTextSize(15);
            backLayout.addView(backView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A fixed 50dp square back target, vertically centred in the title bar.
            LayoutParams backParams = new LayoutParams(CircleViewHelper.dpToPx(context, 50), CircleViewHelper.dpToPx(context, 50));
            OnClickListener listener = new DismissClickListener(this);
            backLayout.setOnClickListener(listener);
            backParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleLayout.addView(backLayout, backParams);
            titleView = new TextView(context);
            titleView.setText("第一步：选择内容");
            titleView.setTextColor(0xff000000);
            titleView.setTextSize(16);
            LayoutParams titleParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleLayout.addView(titleView, titleParams);
            layout.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stepLayout = new LinearLayout(context);
            stepLayout.setOrientation(LinearLayout.VERTICAL);
            int paddingH = CircleViewHelper.dpToPx(context, 15);
            stepLayout.setPadding(paddingH, paddingH, paddingH, paddingH);
            layout.addView(stepLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each pass reads eventQueue for the bitmap and clickQueue for the text at the same
            // index, so clickQueue must hold an entry at every index of eventQueue.
            for (int i = 0; i < AgentState.eventQueue.size(); i++) {
                RelativeLayout rl = new RelativeLayout(context);
                setBackgroundCompat(rl, createRoundedDrawable(0xFF50C1EF));
                LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CircleViewHelper.dpToPx(context, 150));
                int pH = CircleViewHelper.dpToPx(context, 10);
                // Only cards after the first get a 40dp gap above, so the first card sits directly
                // at the container padding.
                if (i > 0) {
                    rlParams.setMargins(0, CircleViewHelper.dpToPx(context, 40), 0, 0);
                }
                rl.setPadding(pH, pH, pH, pH);
                stepLayout.addView(rl, rlParams);
                TextView pageText = new TextView(context);
                pageText.setText("页面");
                pageText.setTextColor(Color.WHITE);
                pageText.setTextSize(16);
                pageText.setId(pageViewId);
                LayoutParams pageParams = new LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                pageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                rl.addView(pageText, pageParams);
                TextView pageView = new TextView(context);
                // The entry is cast to CharSequence, so clickQueue is expected to hold text.
                pageView.setText((CharSequence) AgentState.clickQueue.get(i));
                pageView.setTextColor(Color.WHITE);
                pageView.setTextSize(16);
                LayoutParams viewParams = new LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                viewParams.addRule(RelativeLayout.BELOW, pageViewId);
                viewParams.setMargins(0, CircleViewHelper.dpToPx(context, 10), 0, 0);
                rl.addView(pageView, viewParams);
                ImageView imgView = new ImageView(context);
                imgView.setScaleType(ScaleType.CENTER_INSIDE);
                // A null entry leaves the card without an image.
                if (AgentState.eventQueue.get(i) != null) {
                    imgView.setImageBitmap((Bitmap) AgentState.eventQueue.get(i));
                }
                // The image is 100dp wide, fills the card height, and is pinned top-right with a
                // 30dp right margin.
                LayoutParams imageParams = new LayoutParams(CircleViewHelper.dpToPx(context, 100), LayoutParams.MATCH_PARENT);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                imageParams.setMargins(0, 0, CircleViewHelper.dpToPx(context, 30), 0);
                rl.addView(imgView, imageParams);
                rl.setTag(i);
                OnClickListener clickListener = new PageClickListener(this);
                rl.setOnClickListener(clickListener);
            }

            // The event card is always appended after the loop, even when eventQueue is empty, and
            // always gets a 40dp top margin.
            RelativeLayout rl = new RelativeLayout(context);
            setBackgroundCompat(rl, createRoundedDrawable(0xFF34AADD));
            LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CircleViewHelper.dpToPx(context, 150));
            int rPadding = CircleViewHelper.dpToPx(context, 10);
            rl.setPadding(rPadding, rPadding, rPadding, rPadding);
            rlParams.setMargins(0, CircleViewHelper.dpToPx(context, 40), 0, 0);
            stepLayout.addView(rl, rlParams);
            TextView stepText = new TextView(context);
            stepText.setText("事件");
            stepText.setTextColor(Color.WHITE);
            stepText.setTextSize(16);
            stepText.setId(pageViewId);
            LayoutParams stepParams = new LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            stepParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            stepParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            rl.addView(stepText, stepParams);
            TextView textView = new TextView(context);
            // The event card's second line is empty, unlike page cards, which show clickQueue
            // text.
            textView.setText("");
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            LayoutParams textParams = new LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            textParams.addRule(RelativeLayout.BELOW, pageViewId);
            textParams.setMargins(0, CircleViewHelper.dpToPx(context, 10), 0, 0);
            rl.addView(textView, textParams);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            // floatBitmap may be null, in which case the event card shows no image.
            if (AgentState.floatBitmap != null) {
                imageView.setImageBitmap(AgentState.floatBitmap);
            }
            LayoutParams imageParams = new LayoutParams(CircleViewHelper.dpToPx(context, 100), LayoutParams.MATCH_PARENT);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            imageParams.setMargins(0, 0, CircleViewHelper.dpToPx(context, 30), 0);
            rl.addView(imageView, imageParams);
            OnClickListener listener1 = new EventClickListener(this);
            rl.setOnClickListener(listener1);
        } catch (Exception e) {
        }
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return scrollView;
    }

    private GradientDrawable createRoundedDrawable(int color) {
        // Uses context, so it must only be called after onCreateView has assigned it.
        int radius = CircleViewHelper.dpToPx(context, 10);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(color);
        normalDrawable.setCornerRadius(radius);
        return normalDrawable;
    }

    private static void setBackgroundCompat(View view, Drawable drawable) {
        // View.setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs every time the view is torn down, whether by the back button or any other
        // dismissal.
        AmberUploader.clearCache();
        if (AgentState.overlayEnabled) {
            // Restores the floating view hidden in onCreateView when the overlay feature is on.
            FloatView.getInstance(getActivity()).show();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from super.show is swallowed, so a caller gets no signal when the dialog
        // fails to appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

}
