package app.media;

import app.dispatch.ViewBlurHolder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import androidx.emoji2.text.EmojiSpan;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One class backing many interfaces; kind picks the behaviour of the overridden methods that
 * switch on it.
 */
// R8 also merged Glide, ProfileInstaller and Compose shape/brush callbacks into this class; those
// members are out of the build (kept below as comments): their library types are not in it and
// nothing in the app calls them.
public class ProfileInstallerHelper {

    public static ProfileInstallerHelper instance;
    public final int kind;

    public ProfileInstallerHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Lowercase hex, two characters per byte, from the platform default charset. If MD5 is
     * unavailable it falls back to the decimal hashCode, which is not in hex form.
     */
    public static String md5Hex(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking stops sign extension: byte -1 gives "ff", not "ffffffff".
                String h = Integer.toHexString(b & 0xFF);
                // Pads one-digit values: 0x0A gives "a", stored as "0a".
                if (h.length() == 1) sb.append('0');
                sb.append(h);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(value.hashCode());
        }
    }

    // Deletes the text around a collapsed selection, widened so that emoji spans are removed whole.
    public static boolean deleteEmojiAtCursor(InputConnection emojiManager, Editable content, int outerOffset, int innerOffset, boolean isBackwards) {
        // Negative offsets are rejected rather than clamped.
        if (content == null || outerOffset < 0 || innerOffset < 0) {
            return false;
        }

        int outerStart = Selection.getSelectionStart(content);
        int outerEnd = Selection.getSelectionEnd(content);
        if (outerStart == -1 || outerEnd == -1) {
            return false;
        }

        // Only a collapsed cursor is handled; a range selection returns false.
        if (outerStart != outerEnd) {
            return false;
        }

        // In this branch the offsets count code points, so a surrogate pair counts as one. Any
        // broken pair makes the whole call return false.
        if (isBackwards) {
            int offsetInnerStart = Math.max(outerOffset, 0);
            int end = content.length();
            if (outerStart >= 0 && end >= outerStart && offsetInnerStart >= 0) {
                int iterator = outerStart;
                boolean deleteNext = false;

                // Walks back from the cursor. Meeting a low surrogate first means its high
                // surrogate must come next. For "a😀|" with outerOffset 1 the start becomes 1.
                while (offsetInnerStart != 0) {
                    iterator--;
                    if (iterator < 0) {
                        // An unpaired low surrogate at index 0 is malformed; otherwise running out
                        // of text just stops the start at 0.
                        if (deleteNext) {
                            iterator = -1;
                            break;
                        }

                        iterator = 0;
                        break;
                    }

                    char c = content.charAt(iterator);
                    if (deleteNext) {
                        if (!Character.isHighSurrogate(c)) {
                            iterator = -1;
                            break;
                        }
                        offsetInnerStart--;
                        deleteNext = false;
                    } else if (!Character.isSurrogate(c)) {
                        offsetInnerStart--;
                    } else if (Character.isHighSurrogate(c)) {
                        iterator = -1;
                        break;
                    } else {
                        deleteNext = true;
                    }
                }

                outerStart = iterator;
            } else {
                outerStart = -1;
            }

            int offsetInnerString = Math.max(innerOffset, 0);
            int length = content.length();
            if (outerEnd >= 0 && length >= outerEnd && offsetInnerString >= 0) {
                int iterator = outerEnd;
                boolean deleteNext = false;

                // Walks forward the same way; stopping at the end of the text is fine, but ending
                // halfway through a pair is not.
                while (true) {
                    if (offsetInnerString == 0) {
                        length = iterator;
                        break;
                    }
                    if (iterator < length) {
                        char c = content.charAt(iterator);
                        if (deleteNext) {
                            if (!Character.isLowSurrogate(c)) {
                                length = -1;
                                break;
                            }
                            offsetInnerString--;
                            iterator++;
                            deleteNext = false;
                        } else if (!Character.isSurrogate(c)) {
                            offsetInnerString--;
                            iterator++;
                        } else {
                            if (Character.isLowSurrogate(c)) {
                                length = -1;
                                break;
                            }
                            iterator++;
                            deleteNext = true;
                        }
                    } else {
                        if (deleteNext) {
                            length = -1;
                        } else if (iterator == length) {
                            length = iterator;
                        } else {
                            length = -1;
                        }
                        break;
                    }
                }
            } else {
                length = -1;
            }

            if (outerStart == -1 || length == -1) {
                return false;
            }

            outerEnd = length;
        } else {
            // Here the offsets count chars and are clamped to [0, length].
            outerStart = Math.max(outerStart - outerOffset, 0);
            outerEnd = Math.min(outerEnd + innerOffset, content.length());
        }

        // Text is deleted only when an EmojiSpan overlaps the range. Otherwise the call returns
        // false and leaves the content untouched.
        EmojiSpan[] spans = content.getSpans(outerStart, outerEnd, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
                int start = content.getSpanStart(span);
                int end = content.getSpanEnd(span);
                // Widens the range to cover every overlapping span, so no emoji is left
                // half-deleted.
                outerStart = Math.min(start, outerStart);
                outerEnd = Math.max(end, outerEnd);
            }

            outerStart = Math.max(outerStart, 0);
            outerEnd = Math.min(outerEnd, content.length());

            // The deletion is wrapped in one batch edit.
            emojiManager.beginBatchEdit();
            content.delete(outerStart, outerEnd);
            emojiManager.endBatchEdit();
            return true;
        }

        return false;
    }


    private final void placeholder() {}
    public static void setBitmapTo(View v, Bitmap bitmap, ViewBlurHolder blur) {
        // ImageViews get the bitmap as their image; any other view gets it as its background.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(bitmap);
        } else {
            v.setBackgroundDrawable(new BitmapDrawable(v.getResources(), bitmap));
        }
    }


    private final void logSilentResult(int i, Serializable obj) {}


    /*
    public static LayerInfo createLayerFromList(List list, long outputSize, float fallbackHeight) {
        return new LayerInfo(list, null, outputSize, fallbackHeight);
    }

    */

    public static void setDrawableTo(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /*
    public static ShapeInfo createGradientBrush(List colors, float height, int mode) {
        // With bit 4 set the vertical gradient runs from y 0 to infinity instead of stopping at
        // height.
        float endY = (mode & 4) != 0 ? Float.POSITIVE_INFINITY : height;
        long start = EdgeToEdge.pack(0f, 0f);
        long end = EdgeToEdge.pack(0f, endY);
        return new ShapeInfo(colors, null, start, end, 0);
    }

    @Override public void onSessionStart(Key id, Config config) {}

    @Override public void onResultCode(int i) {}

    @Override public void onComplete() {}

    */

    @Override public String toString() {
        switch (kind) {
            case 26:
                return "RectangleShape";
            default:
                return super.toString();
        }
    }

    /*
    @Override public Object apply(Object value) {
        switch (kind) {
            case 4: {
                // Kind 4 gives the first item's value, or null for a null or empty list.
                List<ImageItem> images = (List<ImageItem>) value;
                return (images == null || images.size() <= 0) ? null : images.get(0).getValue();
            }
            case 10: {
                // Kind 10 passes the value through unchanged.
                return value;
            }
            default: {
                // Other kinds map every item to its value; a null list gives null.
                List<ImageItem> images = (List<ImageItem>) value;
                if (images == null) return null;
                ArrayList<Object> mapped = new ArrayList<>(images.size());
                for (ImageItem item : images) {
                    mapped.add(item.getValue());
                }
                return mapped;
            }
        }
    }

    @Override public void logInstallResult(int i, Serializable obj) {
        switch (kind) {
            // Kind 27 suppresses all install logging.
            case 27:
                break;
            default:
                String msg;
                switch (i) {
                    case 1: msg = "RESULT_INSTALL_SUCCESS"; break;
                    case 2: msg = "RESULT_ALREADY_INSTALLED"; break;
                    case 3: msg = "RESULT_UNSUPPORTED_ART_VERSION"; break;
                    case 4: msg = "RESULT_NOT_WRITABLE"; break;
                    case 5: msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break;
                    case 6: msg = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break;
                    case 7: msg = "RESULT_IO_EXCEPTION"; break;
                    case 8: msg = "RESULT_PARSE_EXCEPTION"; break;
                    case 10: msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break;
                    case 11: msg = "RESULT_DELETE_SKIP_FILE_SUCCESS"; break;
                    // Unknown codes are logged with an empty message.
                    default: msg = ""; break;
                }
                // For these codes obj is cast to Throwable, so it must be a Throwable or null.
                if (i == 6 || i == 7 || i == 8) {
                    Log.e("ProfileInstaller", msg, (Throwable) obj);
                } else {
                    Log.d("ProfileInstaller", msg);
                }
        }
    }

    @Override public void updateDigest(byte[] bytes, Object key, MessageDigest digest) {}

    @Override public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override public void recycleBitmap(Bitmap bitmap) { bitmap.recycle(); }

    @Override public Object createDigest() {
        // Kind 17 yields Options; every other kind yields a SHA-256 wrapper and turns a missing
        // algorithm into an unchecked exception.
        switch (kind) {
            case 17:
                return new Options();
            default:
                try {
                    return new Sha256Digest(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    @Override public File getCacheFile(Key key) { return null; }

    @Override public void logCompressedDiagnostic() {
        switch (kind) {
            case 27:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    }

    @Override public Bitmap createBitmapCopy(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override public PackedFloats createShape(long originSize, Layout layoutDirection, Density density) {
        return new ShapeLayer(KeyUtils.fromSize(Color2.BASE, originSize));
    }
    */
}
