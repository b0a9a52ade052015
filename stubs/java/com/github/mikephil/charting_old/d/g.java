package com.github.mikephil.charting_old.d; public interface g { String r(String label); }
