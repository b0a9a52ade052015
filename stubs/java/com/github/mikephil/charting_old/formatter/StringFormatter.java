package com.github.mikephil.charting_old.formatter; public interface StringFormatter { String getFormattedValue(String label); }
