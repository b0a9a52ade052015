/*
 * An image picker screen whose layout is built entirely in code and whose logic lives in
 * SelectFilesPresenter. createContentView stacks a 56dp title bar, an image grid, a folder panel
 * and a 45dp bottom bar inside one RelativeLayout. The presenter later supplies adapters through
 * setMediaAdapter and setFolderAdapter and gets cell views from createMediaItemView and
 * createAlbumItemView. User actions flow the other way: the album, preview and confirm buttons and
 * the back key call toggleFolderList, previewSelected, confirmSelection and clearSelection.
 * isFolderListShown reads the folder panel's visibility, and both the back key and the title bar's
 * back icon use it to choose between closing the panel and leaving.
 */
package cn.zendarel.fd.feedback.mvp.select_files;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.drawable.StateDrawableFactory;
import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.app.base.util.StatusBarUtils;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.select_files.adapter.AdapterItem;
import cn.zendarel.fd.feedback.mvp.select_files.adapter.AlbumItemView;
import cn.zendarel.fd.feedback.view.TitleBar;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

public class FileSelectActivity extends AbstractBaseActivity<SelectFilesPresenter> implements SelectFilesView {

    private TitleBar titleBar;
    private RecyclerView imageGrid;
    private RecyclerView albumList;
    private RelativeLayout rootLayout;
    /**
     * Holds the folder list. Its visibility is what isFolderListShown reports.
     */
    private LinearLayout albumPanel;
    private TextView previewButton;
    private TextView albumButton;

    /**
     * Builds the 45dp dark bar pinned to the bottom, with the album button on the left and the
     * preview button on the right, each inset 16dp. The 45dp height matches the bottom margin
     * given to the grid and the folder panel, so both stop at the bar's top edge.
     */
    private void addBottomBar() {
        try {
            RelativeLayout bottomView = new RelativeLayout(this);
            bottomView.setBackgroundColor(0xFF303030);
            bottomView.setId(getResourceId("bottom_handle_cont"));
            int m = DensityUtil.dpToPx(getApplicationContext(), 16);
            albumButton = new TextView(this);
            albumButton.setId(getResourceId("btn_show_amble"));
            albumButton.setText("相册选择");
            albumButton.setSingleLine();
            albumButton.setMaxWidth(DensityUtil.dpToPx(this, 150));
            albumButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // White normally and half-transparent while pressed. The preview button uses the same
            // colours.
            albumButton.setTextColor(StateDrawableFactory.createColorStateList(0xffffffff, 0x80ffffff, StateDrawableFactory.ViewState.PRESS));
            // A 20dp indicator made in full-alpha and half-alpha variants, which are combined
            // below into a pressed-state drawable.
            Drawable normal = createSlashDrawable(DensityUtil.dpToPx(getApplicationContext(), 20), DensityUtil.dpToPx(getApplicationContext(), 20), 0xffdfdfdf);
            Drawable pressed = createSlashDrawable(DensityUtil.dpToPx(getApplicationContext(), 20), DensityUtil.dpToPx(getApplicationContext(), 20), 0x80dfdfdf);

            // If either bitmap could not be made, the button is simply left without an indicator.
            if (normal != null && pressed != null) {
                normal = StateDrawableFactory.createStateDrawable(normal, pressed, StateDrawableFactory.ViewState.PRESS);
                if (normal != null) {
                    // setCompoundDrawables uses the drawable's own bounds, which
                    // createSlashDrawable sets, so the indicator shows at 20dp to the right of the
                    // text.
                    albumButton.setCompoundDrawables(null, null, normal, null);
                }
            }
            RelativeLayout.LayoutParams lp = LayoutUtil.createRelativeParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMargins(m, 0, 0, 0);
            bottomView.addView(albumButton, lp);
            albumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    try {
                        // The presenter decides whether this opens or closes the folder panel.
                        presenter.toggleFolderList();
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            });

            previewButton = new TextView(this);
            previewButton.setId(getResourceId("btn_select_preview"));
            previewButton.setText("预览");
            previewButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            previewButton.setTextColor(StateDrawableFactory.createColorStateList(0xffffffff, 0x80ffffff, StateDrawableFactory.ViewState.PRESS));
            lp = LayoutUtil.createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 0, m, 0);
            bottomView.addView(previewButton, lp);
            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    try {
                        presenter.previewSelected();
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            });

            lp = LayoutUtil.createRelativeParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getApplicationContext(), 45));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(bottomView, lp);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * Adds the image grid and the hidden folder panel. Each part has its own try, so a failure in
     * one still lets the other be built.
     */
    private void addContentViews() {
        try {
            imageGrid = new RecyclerView(this);
            RelativeLayout.LayoutParams lp = LayoutUtil.createRelativeParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, DensityUtil.dpToPx(getApplicationContext(), 45));
            // Places the grid under the view carrying the title bar's id, which addTitleBar
            // assigns. The 45dp bottom margin keeps the grid clear of the bottom bar.
            lp.addRule(RelativeLayout.BELOW, getResourceId("file_tag_toolbar"));
            int m = DensityUtil.dpToPx(getApplicationContext(), 1);
            // This 1dp padding, together with the 1dp margin around every cell, makes up the
            // eight-margin sum in createMediaItemView.
            imageGrid.setPadding(m, m, m, m);
            rootLayout.addView(imageGrid, lp);
        }
        catch (Exception e){
            Logger2.logException(e);
        }

        try {
            albumPanel = new LinearLayout(this);
            albumPanel.setOrientation(LinearLayout.VERTICAL);
            albumPanel.setBackgroundColor(0x80000000);
            albumPanel.setGravity(Gravity.BOTTOM);
            // Clickable so that touches on the panel are consumed instead of reaching the grid
            // beneath it.
            albumPanel.setClickable(true);

            albumList = new RecyclerView(this);
            LinearLayout.LayoutParams lp = LayoutUtil.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            albumPanel.addView(albumList, lp);
            albumPanel.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams lp0 = LayoutUtil.createRelativeParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 56dp top and 45dp bottom margins equal the title bar and bottom bar heights, so
            // the panel fills exactly the space between them.
            lp0.setMargins(0, LayoutUtil.dpToPx(this, 56), 0, DensityUtil.dpToPx(getApplicationContext(), 45));
            lp0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(albumPanel, lp0);
            // Starts hidden. showFolderList makes it visible.
            albumPanel.setVisibility(View.GONE);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    // Draws a rotated rectangle used as the indicator next to the album button.
    private Drawable createSlashDrawable(int width, int height, int color) {
        Drawable result = null;
        try {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            // Example with a 60px square: the origin moves to (20, 60), and after the -45° turn
            // the rectangle's long edge runs up and to the right through (60, 20). The bitmap
            // clips everything else, so the visible shape is the triangle (20,60)-(60,60)-(60,20)
            // filling the bottom-right corner.
            canvas.translate(width / 3, height);
            canvas.rotate(-45);
            canvas.drawRect(new RectF(0, 0, width * 2, height), p);
            result = new BitmapDrawable(getResources(), bitmap);
            result.setBounds(0, 0, width, height);
        }
        catch (Exception e){
            Logger2.logException(e);
            // A null result tells addBottomBar to leave the button without an indicator.
            result = null;
        }
        return result;
    }

    /**
     * Adds the 56dp title bar. Its back icon closes the folder panel if it is open and otherwise
     * finishes the activity, and its right-hand text confirms the selection through the presenter.
     */
    private void addTitleBar() {
        try {
        titleBar = new TitleBar(this).setTitle("图片").setIconImage("images/common/mgfd_icon_arrow_back.png")
                .setIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        try {
                            if (isFolderListShown()) {
                                hideFolderList();
                            } else {
                                finish();
                            }
                        }
                        catch (Exception e){
                            Logger2.logException(e);
                        }
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        try {
                            presenter.confirmSelection();
                        }
                        catch (Exception e){
                            Logger2.logException(e);
                        }
                    }
                });
        // addContentViews positions the grid below this id.
        titleBar.setId(getResourceId("file_tag_toolbar"));
        RelativeLayout.LayoutParams lp = LayoutUtil.createRelativeParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPx(this, 56));
        rootLayout.addView(titleBar, lp);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    /**
     * Over 300ms, fades the panel in and slides the list up from one list-height below its place.
     * Nothing starts unless both animations were built. fillAfter holds each end state until the
     * listener clears that animation.
     */
    @Override
    public void showFolderList() {
        TranslateAnimation moveIn = null;
        AlphaAnimation fadeIn = null;
        try {
            fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(300);
            fadeIn.setFillAfter(true);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The panel must be visible to draw, so it is made visible when the fade
                    // starts.
                    albumPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    albumPanel.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        catch (Exception e){
            Logger2.logException(e);
        }
        try {
            moveIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            moveIn.setDuration(300);
            moveIn.setFillAfter(true);
            moveIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    albumList.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        catch (Exception e){
            Logger2.logException(e);
        }

        if (fadeIn != null && moveIn != null) {
            try {
                albumPanel.clearAnimation();
                albumList.clearAnimation();
                // Setting VISIBLE after the clears leaves the panel shown, and makes
                // isFolderListShown true at once, even if a cancelled hide animation's end handler
                // has just set it to GONE.
                albumPanel.setVisibility(View.VISIBLE);
                albumPanel.startAnimation(fadeIn);
                albumList.startAnimation(moveIn);
            }
            catch (Exception e){
                Logger2.logException(e);
            }
        }
    }

    /**
     * Reverses showFolderList: the panel fades out while the list slides down by its own height.
     * The panel stays VISIBLE, so isFolderListShown stays true, until the fade ends and sets it to
     * GONE.
     */
    @Override
    public void hideFolderList() {
        TranslateAnimation moveOut = null;
        AlphaAnimation fadeOut = null;
        try {
            fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(300);
            fadeOut.setFillAfter(true);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    albumPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    albumPanel.clearAnimation();
                    albumPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        catch (Exception e){
            Logger2.logException(e);
        }
        try {
            moveOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            moveOut.setDuration(300);
            moveOut.setFillAfter(true);
            moveOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    albumList.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        catch (Exception e){
            Logger2.logException(e);
        }

        if (fadeOut != null && moveOut != null) {
            try {
                albumPanel.clearAnimation();
                albumList.clearAnimation();
                albumPanel.startAnimation(fadeOut);
                albumList.startAnimation(moveOut);
            }
            catch (Exception e){
                Logger2.logException(e);
            }
        }
    }

    @Override
    public SelectFilesPresenter createPresenter() {
        return new SelectFilesPresenter(this, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The initial state comes from the launching intent's extras. savedInstanceState is not
        // read here.
        presenter.restoreState(getIntent().getExtras());
    }

    @Override
    public void setMediaAdapter(RecyclerView.Adapter adapter) {
        if (imageGrid != null && adapter != null) {
            // Three vertical columns. Because createMediaItemView makes square cells of one size,
            // the rows line up like a plain grid.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            imageGrid.setLayoutManager(manager);
            imageGrid.setAdapter(adapter);
        }
    }

    /**
     * Children are added in this order, so later ones draw on top. The folder panel covers the
     * grid, while its margins keep it off the title bar and the bottom bar.
     */
    @Override
    public View createContentView() {
        rootLayout = new RelativeLayout(this);
        try {
            rootLayout.setBackgroundColor(0xfff0f0f0);
            addTitleBar();
            addContentViews();
            addBottomBar();
        }
        catch (Exception e){
            Logger2.logException(e);
        }
        return rootLayout;
    }

    @Override
    protected void onBeforeInit() {
        StatusBarUtils.setStatusBar(this, Color.WHITE, 0, true);
    }

    @Override
    public void setFolderAdapter(RecyclerView.Adapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        try {

        if (albumList != null && adapter != null) {
            albumList.setLayoutManager(manager);
            albumList.setAdapter(adapter);
        }
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public View createMediaItemView() {
        AdapterItem item = null;
        try {
            // The eight 1dp margins are the grid's padding on both sides plus the left and right
            // margins of each of the three cells.
            int w = DensityUtil.screenWidth(this);
            int m = DensityUtil.dpToPx(getApplicationContext(), 1);
            // Example: a 1080px screen at 3x density gives m = 3, so each square is (1080 - 24) /
            // 3 = 352px.
            int realWidth = (w - m * 8) / 3;
            item = new AdapterItem(this);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(realWidth, realWidth);
            lp.setMargins(m, m, m, m);
            item.setLayoutParams(lp);
        }
        catch (Exception e){
            // A fallback cell without the square size, so the adapter still gets a view.
            item = new AdapterItem(this);
        }
        return item;
    }

    /**
     * Writes to the album button rather than to the window title.
     */
    @Override
    public void setTitle(String title) {
        if (albumButton != null) {
            albumButton.setText(title);
        }
    }

    @Override
    public View createAlbumItemView() {
        View item = new AlbumItemView(this);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(lp);
        return item;
    }

    /**
     * With zero, the confirm text is set as plain text in COLOR_10. Otherwise the span colours
     * only its first two characters with COLOR_1; for example, a count of 3 gives the label
     * followed by （3/4） and a preview label ending in (3). The limit of 4 is fixed in these
     * strings.
     */
    @Override
    public void setSelectedCount(int count) {
        try {
            if (count == 0) {
                titleBar.setRightTextColor(ColorConstants.COLOR_10).setRightText("完成(0/4)");
                previewButton.setText("预览");
            } else {
                SpannableString ss = new SpannableString("完成（" + String.valueOf(count) + "/4）");
                ss.setSpan(new ForegroundColorSpan(ColorConstants.COLOR_1), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                titleBar.setRightText(ss);
                previewButton.setText("预览(" + count + ")");
            }
        }
        catch (Exception e){
            Logger2.logException(e);
        }
    }

    @Override
    public boolean isFolderListShown() {
        // False when the panel was never created.
        return albumPanel != null && albumPanel.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The first back press only closes an open folder panel. Otherwise the presenter's selection
     * is cleared before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isFolderListShown()) {
            hideFolderList();
        } else {
            if (presenter != null) {
                presenter.clearSelection();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the built view tree from the root before the base teardown. System.gc only
        // requests a collection.
        rootLayout.removeAllViews();
        System.gc();
        super.onDestroy();
    }
}
