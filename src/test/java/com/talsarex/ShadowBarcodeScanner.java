package com.talsarex;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for ML Kit's bundled barcode decoder: on a device ML Kit's scanner backend
 * (internal zzo) loads the native barhopper_v3 library and hands it each image; Robolectric's JVM
 * cannot load that library, and the error kills ML Kit's worker. This one leaves the loading out
 * and reads the QR codes in the image's bitmap with zxing, answering with ML Kit's own Barcode.
 */
@Implements(className = "com.google.mlkit.vision.barcode.internal.zzo", isInAndroidSdk = false)
public class ShadowBarcodeScanner {
    /** Loading the detector: there is no native library to load here. */
    @Implementation
    protected boolean zzc() {
        return true;
    }

    /** Detecting: the QR codes zxing finds in the image, none when it finds none. */
    @Implementation
    protected List<Barcode> zza(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        List<Barcode> found = new ArrayList<>();
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
            found.add(new Barcode(new Read(result)));
        } catch (ReaderException none) {
            // No QR code in the image.
        }
        return found;
    }

    /** One code zxing read, as ML Kit's Barcode asks for it; it parses no structured value. */
    private static final class Read implements BarcodeSource {
        private final Result result;

        Read(Result result) {
            this.result = result;
        }

        @Override public int getFormat() { return Barcode.FORMAT_QR_CODE; }
        @Override public int getValueType() { return Barcode.TYPE_UNKNOWN; }
        @Override public Rect getBoundingBox() { return null; }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
        @Override public String getDisplayValue() { return result.getText(); }
        @Override public String getRawValue() { return result.getText(); }
        @Override public byte[] getRawBytes() { return result.getRawBytes(); }
        @Override public Point[] getCornerPoints() { return null; }
    }
}
