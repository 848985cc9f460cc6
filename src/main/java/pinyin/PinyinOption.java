package pinyin;

// Output options of the Chinese-to-pinyin lookup: tone style, how ü is written, and letter case.
public enum PinyinOption {
    WITH_TONE_NUMBER,
    WITHOUT_TONE,
    WITH_TONE_MARK,
    WITH_U_AND_COLON,
    WITH_V,
    WITH_U_UNICODE,
    UPPERCASE,
    LOWERCASE
}
