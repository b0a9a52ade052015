/*
 * Builds the second screen of the capture flow in code: a name field, a preview image, an optional
 * two-way scope selector and a save button. Mode and index arrive as fragment arguments from the
 * PageSelectDialog listeners. They decide the title, the preview source and which AgentState
 * queues buildConfigJson reads. The static saveConfig reads the package-visible nameEdit, context
 * and saveButton fields and turns the name plus shared AgentState data into a one-element JSON
 * array. It hands that array to an AmberUploader with an UploadCallback for this dialog. The radio
 * button ids double as one-based indexes into AgentState.bitmapCache, which ties the selector to
 * the chosen xpath.
 */
package com.zendarel.uem.amberio.circle;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.AgentState;
import com.zendarel.uem.amberio.circle.util.CircleViewHelper;

public final class SaveConfigDialog extends DialogFragment {

    /**
     * Defaults to true, but onCreateView overwrites it from the arguments, where a missing key
     * yields false.
     */
    private boolean isPage = true;

    /**
     * Index into eventQueue and pageQueue, used only in page mode; event mode reads the last
     * pageQueue entry instead.
     */
    private int pageIndex = 0;

    private TextView titleView;

    private LinearLayout contentLayout;

    /**
     * Package-visible so the static saveConfig can read the entered name.
     */
    EditText nameEdit;

    Context context;

    /**
     * Stays null unless the dialog is in event mode and bitmapCache holds at least two entries;
     * buildConfigJson branches on this null check.
     */
    private RadioGroup radioGroup = null;

    /**
     * Package-visible so saveConfig can disable and grey it during upload.
     */
    LinearLayout saveButton = null;

    /**
     * Id 1 marks the current-position button; id minus one selects bitmapCache index 0, and it
     * maps to SE "0".
     */
    private int currentPositionId = 0x01;

    /**
     * Id 2 marks the same-type button; it selects bitmapCache index 1 and maps to SE "1".
     */
    private int sameTypeId = 0x02;

    Handler handler = new UploadHandler(this, Looper.getMainLooper());

    // 左侧两个角为 6dp 圆角，右侧为直角
    private Drawable createTopCornerSelector() {
        // dpToPx returns an int that is widened to float for the radii; it needs context, so call
        // this only after onCreateView assigned it.
        float radius = CircleViewHelper.dpToPx(context, 6);

        // 选中时的图形（实心蓝色）
        GradientDrawable checkedShape = new GradientDrawable();
        checkedShape.setColor(0xFF007AFF); // 实心蓝色
        checkedShape.setCornerRadii(new float[]{
                radius, radius,     // top-left
                0.0F, 0.0F,         // top-right
                0.0F, 0.0F,         // bottom-right
                radius, radius      // bottom-left
        });
        // Stroke width is 3 raw pixels, not dp, and matches the fill colour, so the checked and
        // unchecked shapes differ only in fill.
        checkedShape.setStroke(3, 0xFF007AFF);

        // 未选中时的图形（白色背景）
        GradientDrawable uncheckedShape = new GradientDrawable();
        uncheckedShape.setColor(0xFFFFFFFF); // 白色背景
        uncheckedShape.setCornerRadii(new float[]{
                radius, radius,     // top-left
                0.0F, 0.0F,         // top-right
                0.0F, 0.0F,         // bottom-right
                radius, radius      // bottom-left
        });
        uncheckedShape.setStroke(3, 0xFF007AFF);

        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first matching entry; since the first entry requires
        // not-checked, swapping these two entries would not change the result.
        selector.addState(new int[]{-android.R.attr.state_checked}, uncheckedShape);
        selector.addState(new int[]{android.R.attr.state_checked}, checkedShape);
        return selector;
    }

    // 右侧两个角为 6dp 圆角，左侧为直角
    private Drawable createBottomCornerSelector() {
        // Same checked/unchecked pair as createTopCornerSelector with the rounded corners
        // mirrored, so the two adjacent buttons form one pill with rounded outer ends.
        float radius = CircleViewHelper.dpToPx(context, 6);

        // 选中时的图形（实心蓝色）
        GradientDrawable checkedShape = new GradientDrawable();
        checkedShape.setColor(0xFF007AFF); // 实心蓝色
        checkedShape.setCornerRadii(new float[]{
                0.0F, 0.0F,         // top-left
                radius, radius,     // top-right
                radius, radius,     // bottom-right
                0.0F, 0.0F          // bottom-left
        });
        checkedShape.setStroke(3, 0xFF007AFF);

        // 未选中时的图形（白色背景）
        GradientDrawable uncheckedShape = new GradientDrawable();
        uncheckedShape.setColor(0xFFFFFFFF); // 白色背景
        uncheckedShape.setCornerRadii(new float[]{
                0.0F, 0.0F,         // top-left
                radius, radius,     // top-right
                radius, radius,     // bottom-right
                0.0F, 0.0F          // bottom-left
        });
        uncheckedShape.setStroke(3, 0xFF007AFF);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_checked}, uncheckedShape);
        selector.addState(new int[]{android.R.attr.state_checked}, checkedShape);
        return selector;
    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        // requestFeature has to precede super.onActivityCreated, which installs the content view;
        // requesting a feature afterwards throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(arg0);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        // 从Bundle中获取参数
        Bundle args = getArguments();
        if (args != null) {
            // Arguments from PageClickListener carry true and the tapped index, and those from
            // EventClickListener carry false. With no arguments at all the field defaults stay:
            // page mode, index 0.
            isPage = args.getBoolean("isPage", false);
            pageIndex = args.getInt("pageIndex", 0);
        }
        // Set before any helper runs, since dpToPx and both selector builders use it.
        context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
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
        LayoutParams backParams = new LayoutParams(CircleViewHelper.dpToPx(context, 50), CircleViewHelper.dpToPx(context, 50));
        OnClickListener listener = new CloseClickListener(this);
        backLayout.setOnClickListener(listener);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(backLayout, backParams);
        titleView = new TextView(context);
        if (isPage) {
            titleView.setText("第二步：定义整页");
        } else {
            titleView.setText("第二步：定义指标");
        }
        titleView.setTextColor(0xff000000);
        titleView.setTextSize(16);
        LayoutParams titleParams = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleView, titleParams);
        layout.addView(titleLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int paddingH = CircleViewHelper.dpToPx(context, 15);
        contentLayout.setPadding(paddingH, paddingH, paddingH, paddingH);
        // Zero height with weight 1 lets the content area take all the space left after the title
        // bar, keeping the 50dp save bar at the bottom.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f
        );
        layout.addView(contentLayout, contentParams);

        // "名称" ------------------------------------------------
        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView textNameView = new TextView(context);
        textNameView.setText("名称");
        textNameView.setTextColor(0xff000000);
        textNameView.setTextSize(15);
        nameLayout.addView(textNameView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        nameEdit = new EditText(context);
        nameEdit.setTextColor(0xff000000);
        int textPads = CircleViewHelper.dpToPx(context, 10);
        nameEdit.setPadding(textPads, textPads, textPads, textPads);
        GradientDrawable bg = new GradientDrawable();
        // A 2dp grey stroke with no fill replaces the EditText's default background.
        int borderWidth = CircleViewHelper.dpToPx(context, 2);
        int borderColor = 0xffd2d2d2;
        bg.setStroke(borderWidth, borderColor);
        setBackgroundCompat(nameEdit, bg);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(CircleViewHelper.dpToPx(context, 10), 0, 0, 0);
        nameLayout.addView(nameEdit, nameParams);
        // The pattern accepts one or more ASCII letters, digits, underscores, hyphens or
        // characters in the CJK range U+4E00 to U+9FA5; spaces and other punctuation do not match.
        NameTextWatcher nameTextWatcher = new NameTextWatcher("^[a-zA-Z0-9_\\-\u4e00-\u9fa5]+$", nameEdit, "名称不规范");
        nameEdit.addTextChangedListener(nameTextWatcher);
        LinearLayout.LayoutParams nameLlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(nameLayout, nameLlParams);

        // image ----------------------------------------------
        LinearLayout imageLayout = new LinearLayout(context);
        imageLayout.setOrientation(LinearLayout.VERTICAL);
        imageLayout.setGravity(Gravity.CENTER);
        int imagePadding = CircleViewHelper.dpToPx(context, 20);
        imageLayout.setPadding(0, imagePadding, 0, imagePadding);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ScaleType.CENTER_INSIDE);

        if (isPage) {
            // Casts the pageIndex entry; a null entry leaves the preview blank.
            imageView.setImageBitmap((Bitmap) AgentState.eventQueue.get(pageIndex));
        } else {
            imageView.setImageBitmap(AgentState.floatBitmap);
        }
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                CircleViewHelper.dpToPx(context, 100), CircleViewHelper.dpToPx(context, 150));
        imageLayout.addView(imageView, imageParams);
        LinearLayout.LayoutParams imageLlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(imageLayout, imageLlParams);

        // xpath se ---------------------------------------------------------------

        // 创建单选按钮组 在定义指标的时候才有这个
        if (!isPage) {
            // 创建主线性布局 (垂直方向)
            if (AgentState.bitmapCache != null &&
                    AgentState.bitmapCache.size() >= 2 ) {

                // The selector is built only when bitmapCache has at least two entries, because
                // its two buttons map to indexes 0 and 1.
                LinearLayout selectorLayout = new LinearLayout(context);
                selectorLayout.setOrientation(LinearLayout.VERTICAL);
                selectorLayout.setGravity(Gravity.CENTER);

                int selectorPadding = CircleViewHelper.dpToPx(context, 10);
                selectorLayout.setPadding(0, selectorPadding, 0, selectorPadding);

                radioGroup = new RadioGroup(context);
                radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                radioGroup.setGravity(Gravity.CENTER);

                // 左边按钮 - 当前位置
                RadioButton currentPositionBtn = new RadioButton(context);
                currentPositionBtn.setText("当前位置");
                // Ids are fixed small integers rather than generated ones, because buildConfigJson
                // derives the bitmapCache index from them.
                currentPositionBtn.setId(currentPositionId);
                // Padding here is 15 raw pixels, not dp.
                currentPositionBtn.setPadding(15, 0, 15, 0);
                currentPositionBtn.setGravity(Gravity.CENTER);

                // 移除原生按钮样式
                resetRadioButtonDrawable(currentPositionBtn);

                // With the native indicator removed, this selector background is the only visible
                // checked state.
                setBackgroundCompat(currentPositionBtn, createTopCornerSelector());

                RadioGroup.LayoutParams leftParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                radioGroup.addView(currentPositionBtn, leftParams);

                // 右边按钮 - 同类元素
                RadioButton sameTypeElementBtn = new RadioButton(context);
                sameTypeElementBtn.setText("同类元素");
                sameTypeElementBtn.setId(sameTypeId);
                sameTypeElementBtn.setPadding(15, 0, 15, 0);
                sameTypeElementBtn.setGravity(Gravity.CENTER);

                // 移除原生按钮样式
                resetRadioButtonDrawable(sameTypeElementBtn);

                setBackgroundCompat(sameTypeElementBtn, createBottomCornerSelector());

                RadioGroup.LayoutParams rightParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                radioGroup.addView(sameTypeElementBtn, rightParams);
                //默认选中
                currentPositionBtn.setChecked(true);

                // 居中布局参数并添加到主布局
                LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // From here getCheckedRadioButtonId returns 1 until the user picks the other
                // button, so buildConfigJson defaults to bitmapCache index 0 and SE "0".
                selectorLayout.addView(radioGroup, groupParams);

                LinearLayout.LayoutParams highlightParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                contentLayout.addView(selectorLayout, highlightParams);
            }
        }
        // ---------------------------------------------------------------------------
        // 底部保存
        saveButton = new LinearLayout(context);
        saveButton.setOrientation(LinearLayout.HORIZONTAL);
        saveButton.setGravity(Gravity.CENTER);
        // Starting colour of the save bar; saveConfig swaps it for grey while uploading.
        saveButton.setBackgroundColor(0xFF39A3E2);
        TextView saveTextView = new TextView(context);
        saveTextView.setText("保存");
        saveTextView.setTextColor(Color.WHITE);
        saveTextView.setTextSize(18);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        saveButton.addView(saveTextView, textParams);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CircleViewHelper.dpToPx(context, 50));
        layout.addView(saveButton, buttonParams);
        // Clicks go through SaveClickListener, which receives this dialog.
        OnClickListener listener1 = new SaveClickListener(this);
        saveButton.setOnClickListener(listener1);
        return layout;
    }

    private static void resetRadioButtonDrawable(RadioButton radioButton) {
        // Up to KitKat the indicator is cleared by writing null into the superclass's private
        // mButtonDrawable field via reflection; for a plain RadioButton, getSuperclass() is
        // CompoundButton.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // 移除原生按钮样式
                Field mButtonDrawable = radioButton.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                mButtonDrawable.setAccessible(true);
                mButtonDrawable.set(radioButton, null);
            } catch (Exception e) {
                // A failed lookup or write is only logged, and the native indicator stays visible.
                e.printStackTrace();
            }
        } else {
            // Newer versions accept null here to remove the indicator.
            radioButton.setButtonDrawable(null);
        }
    }

    // 名称不为空且配置生成成功时，禁用保存按钮并上传配置
    static void saveConfig(SaveConfigDialog dialog) {
        // Reads the field directly, so this must run after onCreateView has created nameEdit.
        String name = dialog.nameEdit.getText().toString();
        // An empty name ends here without feedback and without touching the button.
        if (!TextUtils.isEmpty(name)) {
            String json = dialog.buildConfigJson(name);
            // A null result, such as event mode with an empty bitmapCache, also leaves the button
            // clickable.
            if (json != null) {
                AmberUploader uploader = new AmberUploader(dialog.context, new UploadCallback(dialog));
                // The button is disabled and greyed before the upload starts, so a repeat tap
                // during the upload cannot start a second one.
                dialog.saveButton.setClickable(false);
                dialog.saveButton.setBackgroundColor(0xFFCFCFCF);
                uploader.upload(json);
            }
        }
    }

    /**
     * Returns a one-element array such as
     * [{"PATH":p,"XPATH":x,"SE":"1","ISPAGE":"0","ID":"p_x","WEBPATH":w,"NAME":n}], or null on
     * JSONException or when event mode has no element path.
     */
    private String buildConfigJson(String name) {
        try {
            JSONObject resultJson = new JSONObject();
            // Page mode keeps xpath empty, and with no selector built, SE stays "0".
            String xpath = "";
            if (!isPage) {
                if (radioGroup == null) {
                    // Event mode without a selector needs bitmapCache to hold at least one entry.
                    if (AgentState.bitmapCache == null || AgentState.bitmapCache.size() == 0) {
                        return null;
                    }
                    // With fewer than two entries when the view was built there is no selector, so
                    // the first entry is used.
                    xpath = (String) AgentState.bitmapCache.get(0);
                } else {
                    // Radio id minus one gives the index: id 1 reads entry 0, id 2 reads entry 1.
                    xpath = (String) AgentState.bitmapCache.get(radioGroup.getCheckedRadioButtonId() - 1);
                }
            }
            String se = "0";
            if (radioGroup != null) {
                // Only id 1 yields "0"; any other checked id, including id 2, yields "1".
                if (radioGroup.getCheckedRadioButtonId() == 1) {
                    se = "0";   // 当前位置
                } else {
                    se = "1";   // 同类元素
                }
            }


            String path;
            String id;

            if (isPage) {
                // In page mode PATH and ID are both the pageQueue entry at pageIndex; for example,
                // path "A" gives ID "A".
                path = (String) AgentState.pageQueue.get(pageIndex);
                id = path;
            } else {
                // Event mode uses the last pageQueue entry, so pageQueue must be non-empty; with
                // path "A" and xpath "B" the ID is "A_B".
                path = (String) AgentState.pageQueue.get(AgentState.pageQueue.size() - 1);
                id = path + "_" + xpath;
            }
            resultJson.put("PATH", path);
            resultJson.put("XPATH", xpath);
            resultJson.put("SE", se);
            // ISPAGE is sent as the string "1" or "0", not as a boolean.
            resultJson.put("ISPAGE", isPage ? "1" : "0");
            resultJson.put("ID", id);
            // WEBPATH is left out entirely when currentPage is null.
            if (AgentState.currentPage != null) {
                resultJson.put("WEBPATH", AgentState.currentPage);
            }
            resultJson.put("NAME", name);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(resultJson);
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void setBackgroundCompat(View view, Drawable drawable) {
        // View.setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


}
