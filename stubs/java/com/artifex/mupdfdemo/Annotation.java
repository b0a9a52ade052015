package com.artifex.mupdfdemo;

/** Stand-in for the MuPDF viewer: a page annotation, by type. */
public class Annotation {
    public enum Type {
        TEXT, LINK, HIGHLIGHT, UNDERLINE, STRIKEOUT, INK
    }
}
