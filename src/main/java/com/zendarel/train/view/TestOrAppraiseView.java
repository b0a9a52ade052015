/*
 * A view with one button that can take a page slot in the MuPDF reader, since it implements
 * MuPDFView. Clicks on the button are reported to UEMAgent and then to the OnItemClickListener if
 * one is set. Each overridden MuPDFView method is empty or returns a fixed value, so the reader's
 * page, zoom, selection, drawing and annotation calls have no effect on it.
 */
package com.zendarel.train.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.Annotation;
import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFView;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * pdf阅读最后一项
 */

public class TestOrAppraiseView extends RelativeLayout implements MuPDFView {

    private TextView goTestView;
    /**
     * Null until setItemClickListener is called; a click with no listener is only reported to
     * UEMAgent.
     */
    private OnItemClickListener itemClickListener;

    public TestOrAppraiseView(Context context) {
        this(context, null);
    }

    public TestOrAppraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestOrAppraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot false and then calling addView keeps the layout root's
        // parameters, which are built for this RelativeLayout as parent.
        View view = LayoutInflater.from(context).inflate(R.layout.sol_pdf_reader_last_page, this, false);

        goTestView = view.findViewById(R.id.sol_go_test);
        goTestView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });

        addView(view);
    }

    public void setText(String text) {
        goTestView.setText(text);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    @Override
    public void setPage(int page, PointF size) {

    }

    @Override
    public void setScale(float scale) {

    }

    @Override
    public int getPage() {
        // Always 0, whatever page the reader placed this view at, because setPage stores nothing.
        return 0;
    }

    @Override
    public void blank(int page) {

    }

    /**
     * No hit and no link are reported for any point.
     */
    @Override
    public Hit passClickEvent(float x, float y) {
        return null;
    }

    @Override
    public LinkInfo hitLink(float x, float y) {
        return null;
    }

    @Override
    public void selectText(float x0, float y0, float x1, float y1) {

    }

    @Override
    public void deselectText() {

    }

    /**
     * No selection is held, so copying and markup report false.
     */
    @Override
    public boolean copySelection() {
        return false;
    }

    @Override
    public boolean markupSelection(Annotation.Type type) {
        return false;
    }

    @Override
    public void deleteSelectedAnnotation() {

    }

    @Override
    public void setSearchBoxes(RectF[] searchBoxes) {

    }

    @Override
    public void setLinkHighlighting(boolean f) {

    }

    @Override
    public void deselectAnnotation() {

    }

    @Override
    public void startDraw(float x, float y) {

    }

    @Override
    public void continueDraw(float x, float y) {

    }

    @Override
    public void cancelDraw() {

    }

    /**
     * Nothing is kept between startDraw and saveDraw, and saveDraw reports false.
     */
    @Override
    public boolean saveDraw() {
        return false;
    }

    @Override
    public void setChangeReporter(Runnable reporter) {

    }

    /**
     * Content is static, so update and the high-quality passes do nothing.
     */
    @Override
    public void update() {

    }

    @Override
    public void updateHq(boolean update) {

    }

    @Override
    public void removeHq() {

    }

    /**
     * No bitmaps or other resources are held, so the release calls have nothing to free.
     */
    @Override
    public void releaseResources() {

    }

    @Override
    public void releaseBitmaps() {

    }
}
