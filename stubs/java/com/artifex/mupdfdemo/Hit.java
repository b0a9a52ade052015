package com.artifex.mupdfdemo;

/** Stand-in for the MuPDF viewer: what a tap on a page hit. */
public enum Hit {
    Nothing, Widget, Annotation
}
