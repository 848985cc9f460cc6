/*
 * Turns the result of a picker activity into a prefilled path-edit dialog on the host FuncManager.
 * The mode chosen at construction selects contact, file or image handling. Each path gathers a
 * display name, a content string and optionally a bitmap, then calls showPathEditDialogDelayed
 * with dialog type 1, 3 or 2 and a ShortcutClickListener of the matching action. Each handler
 * returns 2 once a dialog has been requested and 1 otherwise.
 */
package app.event;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.EmptyActivity;

import java.io.InputStream;

import app.assist.FileSaveUtils;
import app.callback2.ActivityResultHandler;
import app.core.TalsaRexUtils;

public final class PickResultHandler implements ActivityResultHandler {
    public final int mode;

    public final FuncManager host;

    public final Context context;

    public PickResultHandler(FuncManager host, Context context, int mode) {
        this.mode = mode;
        this.host = host;
        this.context = context;
    }

    @Override
    public int handleResult(EmptyActivity activity, int resultCode, Intent intent) {
        // Mode 0 is contacts, 1 is files, and any other value falls through to images.
        switch (this.mode) {
            case 0:
                return handlePickContact(activity, resultCode, intent);
            case 1:
                return handleFilePick(activity, resultCode, intent);
            default:
                return handleImagePick(activity, resultCode, intent);
        }
    }

    /**
     * The result code is not consulted here; only the presence of a data URI decides whether the
     * contact row is read.
     */
    private int handlePickContact(EmptyActivity activity, int resultCode, Intent intent) {
        if (null != intent && null != intent.getData()) {
            Uri contactData = intent.getData();
            Cursor cursor = activity.getContentResolver().query(contactData, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    String hasPhoneNumber = cursor.getString(cursor.getColumnIndex("has_phone_number"));
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    // has is true only when the column text equals "1", ignoring case.
                    boolean has = Boolean.parseBoolean(hasPhoneNumber.equalsIgnoreCase("1") ? "true" : "false");
                    String phone = "";
                    if (has) {
                        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                "contact_id = ?", new String[]{id}, null);
                        if (phones != null) {
                            // Each phone row overwrites phone, so a contact with numbers A then B
                            // ends with B.
                            while (phones.moveToNext()) {
                                phone = phones.getString(phones.getColumnIndex("data1"));
                            }
                            phones.close();
                        }
                    }

                    // The contact cursor is closed before the photo lookup, which needs only the
                    // id read above.
                    cursor.close();

                    Bitmap bitmap = null;
                    InputStream input = null;

                    try {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, (long) Long.parseLong(id));
                        input = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(), uri);

                        if (input != null) {
                            // The photo is scaled to 200 by 200 without filtering. With no photo
                            // stream, bitmap stays null and the dialog still opens.
                            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 200, 200, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure here, such as an id that does not parse as a long, ends with 1
                        // and no dialog.
                        return 1;
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // This constructor fixes the listener's action to 1 and hands it the same
                    // bitmap that the dialog shows.
                    this.host.showPathEditDialogDelayed(this.context, 1, name, phone, bitmap, new ShortcutClickListener(this.host, bitmap));

                    return 2;
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return 1;
    }

    private int handleFilePick(EmptyActivity activity, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancelled or failed pick returns 1 without a toast.
        if (intent != null && resultCode == -1) {
            try {
                String filePath = FuncManager.saveSharedFile(activity, intent);
                if (!TextUtils.isEmpty(filePath)) {
                    // The dialog title is the file name taken from the path, and the content is
                    // the full path; no bitmap is passed.
                    this.host.showPathEditDialogDelayed(this.context, 3, FuncManager.getFileName(filePath), filePath, null, new ShortcutClickListener(this.host, 3));
                    return 2;
                } else {
                    // Toasts use the host's context, while dialogs use the context given at
                    // construction.
                    Toast.makeText(this.host.context, this.host.context.getResources().getString(R.string.open_failed), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 1;

        } else {
            return 1;
        }
    }

    private int handleImagePick(EmptyActivity activity, int resultCode, Intent intent) {
        // As with contacts, the result code is not checked; a missing data URI alone returns 1.
        if (intent != null && intent.getData() != null) {
            String filePath = FileSaveUtils.getFilePath(activity, intent);
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(this.host.context, this.host.context.getResources().getString(R.string.open_failed), Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                Bitmap bitmap = TalsaRexUtils.decodeSampledBitmap(filePath);
                String name = FuncManager.getFileName(filePath);
                this.host.showPathEditDialogDelayed(this.context, 2, name, filePath, bitmap, new ShortcutClickListener(this.host, 2));
                return 2;
            }
        } else {
            return 1;
        }
    }
}
