package com.audio;

/** Readies a text for speech: markup and links are dropped and white space is folded. */
public final class TtsTextProcessor {

    private static final TtsTextProcessor INSTANCE = new TtsTextProcessor();

    public static TtsTextProcessor getInstance() {
        return INSTANCE;
    }

    public String process(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("<[^>]*>", " ")
                .replaceAll("https?://\\S+", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }
}
