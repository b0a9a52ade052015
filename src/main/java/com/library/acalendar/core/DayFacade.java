package com.library.acalendar.core;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

/**
 * A facade used by {@linkplain DayViewDecorator} to style a day's representation.
 */
public class DayFacade {

    private Drawable backgroundDrawable = null;
    private Drawable selectionDrawable = null;

    private final LinkedList<Object> extras = new LinkedList<>();

    private boolean dimmed = false;
    private boolean dirty = false;

    /**
     * @return if this decorator should update the view
     */
    boolean isDirty() {
        return dirty;
    }

    /**
     * Merges this facade into other: non-null drawables override, extras accumulate, dirty is OR'd
     * and dimmed is overwritten, so for dimmed the last facade applied wins.
     */
    public void applyTo(DayFacade other) {
        if (selectionDrawable != null) {
            other.setSelectionDrawable(selectionDrawable);
        }

        if (backgroundDrawable != null) {
            other.setBackgroundDrawable(backgroundDrawable);
        }

        //Reference (not copy) extras
        other.extras.addAll(extras);

        //Merge the dirty flag, copy the dimmed flag
        other.dirty |= dirty;
        other.dimmed = dimmed;
    }

    /**
     * Get the background drawable
     *
     * @return a drawable if set
     */
    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    /**
     * Clear all changes and return to defaults
     */
    public void reset() {
        // reset is the only place dirty goes back to false.
        this.backgroundDrawable = null;
        this.selectionDrawable = null;

        this.extras.clear();
        this.dirty = false;
        this.dimmed = false;
    }

    /**
     * Set a drawable to use as the background for this day.
     *
     * @param dwbl drawable to use
     */
    public void setBackgroundDrawable(Drawable dwbl) {
        this.backgroundDrawable = dwbl;
        // Marks dirty even when dwbl is null, so clearing a background still counts as a change.
        this.dirty = true;
    }

    /**
     * Set a drawable to use as the selection when this day is selected.
     *
     * @param dwbl drawable to use
     */
    public void setSelectionDrawable(Drawable dwbl) {
        this.selectionDrawable = dwbl;
        this.dirty = true;
    }
}
