package cn.zendarel.fd.feedback.mvp.snap_shot_edit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.DrawStateListener;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.PaintableImageView;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.Stroke;
import cn.zendarel.fd.feedback.view.TitleBar;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Image editor: pen and mosaic strokes over a picked image, undo, and "完成" which saves the
 * edited image and returns it with result code 204.
 */
public class SnapShotActivity extends AbstractBaseActivity<SnapShotEditPresenter> implements SnapShotEditView, View.OnClickListener {

    private RelativeLayout rootLayout;
    private PaintableImageView paintView;
    private TextView guideView;
    private final List<Stroke> hiddenLines = new ArrayList<>();

    @Override
    public View createContentView() {
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        try {
            TitleBar titleBar = new TitleBar(this)
                    .setTitle("编辑")
                    .setIconImage("images/common/mgfd_icon_arrow_back.png")
                    .setIconClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            finish();
                        }
                    })
                    .setRightText("完成")
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            presenter.exportSnapShot(paintView);
                        }
                    });
            titleBar.setId(getResourceId("snap_tag_toolbar"));
            rootLayout.addView(titleBar, LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPx(this, 56)));

            LinearLayout tools = new LinearLayout(this);
            tools.setId(getResourceId("snap_tools"));
            tools.setBackgroundColor(ColorConstants.COLOR_10);
            tools.addView(createTool("画笔", "snap_pen"), toolParams());
            tools.addView(createTool("马赛克", "snap_mosaic"), toolParams());
            tools.addView(createTool("撤销", "snap_undo"), toolParams());
            RelativeLayout.LayoutParams lp = LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPx(this, 50));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(tools, lp);

            paintView = new PaintableImageView(this);
            paintView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            paintView.setAdjustViewBounds(true);
            lp = LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, getResourceId("snap_tag_toolbar"));
            lp.addRule(RelativeLayout.ABOVE, getResourceId("snap_tools"));
            rootLayout.addView(paintView, lp);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return rootLayout;
    }

    private LinearLayout.LayoutParams toolParams() {
        LinearLayout.LayoutParams lp = LayoutUtil.linearParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        return lp;
    }

    private TextView createTool(String text, String idName) {
        TextView tool = new TextView(this);
        tool.setId(getResourceId(idName));
        tool.setText(text);
        tool.setGravity(Gravity.CENTER);
        tool.setTextColor(Color.WHITE);
        tool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tool.setOnClickListener(this);
        return tool;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == getResourceId("snap_pen")) {
            paintView.setLineType(Stroke.LineType.NormalLine);
            setEditable(true);
        } else if (v.getId() == getResourceId("snap_mosaic")) {
            paintView.setLineType(Stroke.LineType.MosaicLine);
            setEditable(true);
        } else if (v.getId() == getResourceId("snap_undo")) {
            paintView.undo();
        }
    }

    @Override
    public SnapShotEditPresenter createPresenter() {
        SnapShotEditPresenter p = new SnapShotEditPresenter(this, this);
        p.readSavedState(getIntent().getExtras());
        return p;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        paintView.setImageBitmap(bitmap);
    }

    @Override
    public int getCacheSize() {
        return paintView.getHeight();
    }

    @Override
    public void setLines(List<Stroke> lines) {
        hiddenLines.clear();
        hiddenLines.addAll(lines);
    }

    @Override
    public List<Stroke> getLines() {
        return paintView.getLineList();
    }

    @Override
    public int getLineCount() {
        return paintView.getLineList().size();
    }

    @Override
    public void setLinesVisible(boolean visible) {
        if (visible && !hiddenLines.isEmpty()) {
            paintView.getLineList().addAll(0, hiddenLines);
            hiddenLines.clear();
            paintView.invalidate();
        }
    }

    @Override
    public void setEditListener(DrawStateListener l) {
        paintView.setState(l);
    }

    @Override
    public void setEditable(boolean editEnabled) {
        paintView.setOnTouchListener(editEnabled ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        paintView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        paintView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void showGuide() {
        guideView = new TextView(this);
        guideView.setText("选择画笔或马赛克，在图片上涂抹标出问题\n点击任意处关闭");
        guideView.setGravity(Gravity.CENTER);
        guideView.setTextColor(Color.WHITE);
        guideView.setBackgroundColor(ColorConstants.COLOR_10);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                rootLayout.removeView(guideView);
                presenter.markGuideShown();
            }
        });
        rootLayout.addView(guideView, LayoutUtil.relativeParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
