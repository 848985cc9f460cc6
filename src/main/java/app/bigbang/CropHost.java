package app.bigbang;

/**
 * The screen that shows a BigBangCropView, answering its four buttons: close, pick a photo
 * instead, read the selection as a QR code, or recognize the selection's text.
 */
public interface CropHost {
    void finish();

    void choosePhoto();

    void decodeSelectionAsQr(BigBangCropView view);

    void runOcrOnSelection(BigBangCropView view);
}
