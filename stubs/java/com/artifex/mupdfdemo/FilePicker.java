package com.artifex.mupdfdemo;

/** Stand-in for the MuPDF viewer's file picker: only the host's callback type is used. */
public class FilePicker {
    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
