package com.artifex.mupdfdemo;

/** Stand-in for the MuPDF viewer: a link on a page. */
public class LinkInfo {
}
