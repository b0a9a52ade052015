/*
 * A single method that turns one string into its formatted form.
 */
package com.github.mikephil.charting.formatter;

public interface StringFormatter {
    String getFormattedValue(String s);
}
