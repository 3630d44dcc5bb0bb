package com.privenex.util.text;

import android.icu.text.CharsetMatch;

/**
 * Guesses the character set of a text file's bytes with the platform's ICU detector. A language
 * given by setDefaultLanguage breaks near ties in favour of that language's encodings, e.g.
 * EUC-KR over windows-1252 for Korean text.
 */
public class CharsetDetector {

    /**
     * Confidence points (of 100) within which a match in the default language beats the best
     * match.
     */
    private static final int LANGUAGE_MARGIN = 10;

    private final android.icu.text.CharsetDetector mDetector = new android.icu.text.CharsetDetector();
    private String mDefaultLanguage = null;

    public static String[] getAllDetectableCharsets() {
        return android.icu.text.CharsetDetector.getAllDetectableCharsets();
    }

    public CharsetDetector setText(byte[] bytes) {
        mDetector.setText(bytes);
        return this;
    }

    public void setDefaultLanguage(String language) {
        mDefaultLanguage = language;
    }

    /**
     * The best match; null when nothing matches.
     */
    public CharsetMatch detect() {
        CharsetMatch[] matches = mDetector.detectAll();
        if (matches == null || matches.length == 0) {
            return null;
        }
        CharsetMatch best = matches[0];
        if (mDefaultLanguage != null) {
            for (CharsetMatch match : matches) {
                if (mDefaultLanguage.equalsIgnoreCase(match.getLanguage())
                        && match.getConfidence() >= best.getConfidence() - LANGUAGE_MARGIN) {
                    return match;
                }
            }
        }
        return best;
    }
}
