package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the MuPDF renderer (com.artifex.mupdfdemo, not served): opens a PDF file and counts
 * its pages from the page objects it declares. Nothing is rendered.
 */
public class MuPDFCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private final int pageCount;

    public MuPDFCore(Context context, String filename) throws Exception {
        File file = new File(filename);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file: " + filename);
        }
        Matcher m = PAGE.matcher(text);
        int count = 0;
        while (m.find()) count++;
        pageCount = count;
    }

    public int countPages() {
        return pageCount;
    }
}
