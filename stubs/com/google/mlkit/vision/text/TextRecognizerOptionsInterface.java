// Stand-in for ML Kit text recognition (not served from Maven): the options type a recognizer is made from.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    /** The script this recognizer reads ("latin", "chinese", "japanese" or "korean"). */
    String getLanguage();
}
