package com.github.mikephil.charting_old.formatter; public interface LabelFormatter { String getFormattedLabel(String label); }
