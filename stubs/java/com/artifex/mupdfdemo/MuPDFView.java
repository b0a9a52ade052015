package com.artifex.mupdfdemo;

import android.graphics.PointF;
import android.graphics.RectF;

/** Stand-in for the MuPDF viewer: a page view of the reader; the stand-in's pages need none of these. */
public interface MuPDFView {
    default void setPage(int page, PointF size) {}
    default void setScale(float scale) {}
    default int getPage() { return 0; }
    default void blank(int page) {}
    default Hit passClickEvent(float x, float y) { return Hit.Nothing; }
    default LinkInfo hitLink(float x, float y) { return null; }
    default void selectText(float x0, float y0, float x1, float y1) {}
    default void deselectText() {}
    default boolean copySelection() { return false; }
    default boolean markupSelection(Annotation.Type type) { return false; }
    default void deleteSelectedAnnotation() {}
    default void setSearchBoxes(RectF[] searchBoxes) {}
    default void setLinkHighlighting(boolean f) {}
    default void deselectAnnotation() {}
    default void startDraw(float x, float y) {}
    default void continueDraw(float x, float y) {}
    default void cancelDraw() {}
    default boolean saveDraw() { return false; }
    default void setChangeReporter(Runnable reporter) {}
    default void update() {}
    default void updateHq(boolean update) {}
    default void removeHq() {}
    default void releaseResources() {}
    default void releaseBitmaps() {}
}
