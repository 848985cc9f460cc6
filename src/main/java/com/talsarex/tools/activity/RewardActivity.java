/*
 * Lets the user save one of two payment QR images from the app's assets to external storage. A
 * click picks the asset name; savePayImage saves it at once when storage permission is held, or
 * remembers the name and asks for the permission. The permission result callback, on a grant,
 * repeats the save with the remembered name, so the two methods share pendingAssetName. onStop
 * finishes the activity, so it never stays in the back stack once hidden.
 */
package com.talsarex.tools.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.floatwindow.FloatWindowUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.M)
public class RewardActivity extends Activity implements View.OnClickListener {
    private View alipayButton;
    private View wxpayButton;

    /**
     * Both images are written to this one fixed path, so saving the second replaces the first.
     */
    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/talsarex2.jpg";

    /**
     * Asset name waiting for the storage grant; null when no save is pending, and cleared as soon
     * as a save with permission starts.
     */
    private String pendingAssetName = null;

    private void savePayImage(String imageName) {
        boolean hasStoragePermission = FloatWindowUtils.hasStoragePermission(this.getApplicationContext());
        if (hasStoragePermission) {
            pendingAssetName = null;

            Bitmap bitmap = loadAssetBitmap(imageName);

            String path = savePath;
            try {
                // 文件已经存在时，先删除同名文件
                File file = new File(path);
                // Removes any earlier image at the path before the new save; a failure to delete
                // is ignored and the save still goes ahead.
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
            // The bitmap can be null if the asset could not be read or decoded; it is passed on
            // unchanged with an ImageSaveCallback bound to this activity.
            FloatWindowUtils.saveBitmap(bitmap, savePath, this, new ImageSaveCallback(this));
        } else {
            // 记下图片名，授权后再保存
            pendingAssetName = imageName;
            // Request code 100 is the value onRequestPermissionsResult checks before retrying the
            // save.
            FloatWindowUtils.requestStoragePermission(this, 100);
        }
    }

    /**
     * Opens the named file from the APK assets and decodes it; an IOException is printed and the
     * method returns null, and a stream that does not decode also gives null.
     */
    private Bitmap loadAssetBitmap(String imageName) {
        Bitmap bitmap = null;
        AssetManager am = getResources().getAssets();
        InputStream is;
        try {
            is = am.open(imageName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.alipay:
            savePayImage("alipay.jpg");
            break;

        case R.id.wxpay:
            savePayImage("weixinpay.jpg");
            break;
        }
    }

    protected void onCreate(Bundle icicle) {
        try {
            super.onCreate(icicle);
        } catch (Exception e) {

        }
        setContentView(R.layout.select_skinpay);
        alipayButton = findViewById(R.id.alipay);
        alipayButton.setOnClickListener(this);
        wxpayButton = findViewById(R.id.wxpay);
        wxpayButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Reads index 0 only when both arrays have at least one entry.
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getResources().getString(R.string.permission_storage_success), Toast.LENGTH_LONG).show();
                if (pendingAssetName != null) {
                    // Repeats the save with the remembered name; because permission is now held,
                    // this call takes the saving branch and clears pendingAssetName.
                    savePayImage(pendingAssetName);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.permission_storage_faild), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

}
