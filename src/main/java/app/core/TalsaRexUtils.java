/*
 * Static helpers for an Android app: logging under a fixed tag, overlay-permission checks and the
 * matching settings screens, storage-permission and brand checks, random identifiers, and bitmap
 * loading, circular cropping and blurring. The two overlay checks share one result code, 0
 * granted, 1 denied, 2 unknown, and openOverlaySettings branches on it. Blurring runs the same row
 * pass twice, the first writing a transposed copy so the second pass covers the original columns
 * and transposes back.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Random;

public abstract class TalsaRexUtils {
    public static void logError(String data) {
        Log.e("TalsaRex", data);
    }
    public static void logInfo(String data) {
        Log.i("TalsaRex", data);
    }
    /**
     * Returns 0 when the op check reports MODE_ALLOWED, 1 for any other mode, and 2 on API level
     * 24 or lower or when the reflective lookup or call throws.
     */
    public static int getOpsOverlayStatus(Context context) {
        if(Build.VERSION.SDK_INT > 24) {
            int result;
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // 通过反射调用隐藏的 checkOpNoThrow(int, int, String)
                Method pkg = manager.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
                // The op code goes in as a raw integer together with this process's uid and
                // package name; the boxed Integer result is unboxed into result.
                result = (Integer) pkg.invoke(manager, 10021, android.os.Process.myUid(), context.getPackageName());
            }
            catch (Exception e){
                Log.i("talsarex","not support");
                return 2;
            }
            if (result == AppOpsManager.MODE_ALLOWED) {
                return 0;
            }
            return 1;
        }
        return 2;
    }
    /**
     * Same codes as getOpsOverlayStatus, but through the public Settings API: 0 can draw overlays,
     * 1 cannot, 2 if the call throws.
     */
    public static int getOverlayStatus(Context context){
        try {
            return Settings.canDrawOverlays(context)?0:1;
        }
        catch (Exception e){
            return 2;
        }
    }

    /**
     * Builds num characters drawn uniformly from a 34-character alphabet that leaves out the
     * letter l and the digit 1; the bound 34 passed to nextInt equals its length, so every index
     * is valid, and num of 0 or less yields an empty string.
     */
    public static String randomString(int num) {
        //初始化化一个随机数对象
        Random random = new Random();
        //定义一个空字符串用来组成随机产生的字符串
        StringBuffer temp = new StringBuffer();//StringBuffer长度是可变的
        for(int i=0;i<num;i++){
            //随机生成字符串中每个字符出现的位置
            int j = random.nextInt(34);
            //根据 生成的随机数获取对应索引位置的字符，并将该字符连接到temp后面
            temp.append("abcdefghijkmnopqrstuvwxyz023456789".charAt(j));
        }
        return temp.toString();
    }
    /**
     * True only on API 32 (S_V2) or lower with READ_EXTERNAL_STORAGE granted; on any newer release
     * it returns false regardless of grants, and the && skips the permission check there.
     */
    public static boolean hasStoragePermission(Context context){
        return android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Compares Build.BRAND case-insensitively against two fixed names; a null or empty brand
     * returns false without comparing.
     */
    public static boolean isXiaomiDevice() {
        String manufacturer = Build.BRAND;
        if(TextUtils.isEmpty(manufacturer)) return false;
        return (manufacturer.equalsIgnoreCase("XIAOMI") || manufacturer.equalsIgnoreCase("Redmi"));
    }
    //判断用户是否没有弹窗权限,如果没有则弹出设置页
    public static void openOverlaySettings(Activity context) {
        // Only status 1 opens the overlay grant screen for this package, with request code 1234;
        // status 0 or 2 falls through to the app details screen, and any exception while starting
        // either screen also ends on that details screen.
        try
        {
            if (getOverlayStatus(context) == 1) {
                Intent overlaySettings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(overlaySettings, 1234);
                return;
            }
            String mPackName=context.getPackageName();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", mPackName, null));
            context.startActivity(intent);
        }catch (Exception e){
            String mPackName=context.getPackageName();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", mPackName, null));
            context.startActivity(intent);
        }
    }
    /**
     * Returns null for a null or empty path, decodes at full size when the longer side is under
     * 1920 pixels, and otherwise shrinks the image so the longer side ends at about 1920.
     */
    public static Bitmap decodeSampledBitmap(String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight; no pixel memory is allocated.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // 小于2k不压缩
        final int sizeFile = 1920;
        float scale = 1.0f;
        float scaleX = outWidth * 1.0f / sizeFile;
        float scaleY = outHeight * 1.0f / sizeFile;
        // 找出长边比率
        scale = scaleX > scaleY ? scaleX : scaleY;

        if (scale < 1) {
            return BitmapFactory.decodeFile(file);
        }

        // 根据inSampleSize为2的幂规则，取容器中对应的最接近比例的值
        int inSampleSize = 1;
        // expectedWidth is the width at which the longer side becomes 1920; for example, 4000x3000
        // gives scale about 2.083 and expectedWidth 1920.
        int expectedWidth = (int) (outWidth / scale);
        // Below 4 the sample size stays 1; from 4 up it is half the scale, then rounded down to a
        // power of two, so scale 5 gives 2 and scale 8 gives 4.
        if (scale >= 4) {
            inSampleSize = (int) (scale / 2);
        }
        inSampleSize = (int) Math.pow(2, (int) (Math.log(inSampleSize) / Math.log(2)));

        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inScaled = true;
        // Density scaling finishes after subsampling by a factor of inTargetDensity / inDensity:
        // for a 15360-wide image, scale 8 and sample 4 give 3840, and 7680 / 15360 halves that to
        // 1920.
        options.inDensity = outWidth;
        options.inTargetDensity = expectedWidth * options.inSampleSize;

        return BitmapFactory.decodeFile(file, options);
    }
    /**
     * Scales the bitmap so its shorter side is 200 pixels, cuts the centred square and returns a
     * 200x200 ARGB_8888 bitmap with that square inside a circle and transparent corners; for
     * example, 400x600 scales to 200x300.
     */
    public static Bitmap cropToCircle(Bitmap bitmap){
        int min = 200;
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        int width = w;
        int height = h;

        if(width <= height){
            height = bitmap.getHeight()*min/bitmap.getWidth();
            width = min;
        }
        else{
            width = bitmap.getWidth()*min/bitmap.getHeight();
            height = min;
        }

        Bitmap dstbmp = Bitmap.createScaledBitmap(bitmap,
                width, height, false);
        int len;
        float topH=0,leftH=0,bottomH=0,rightH=0;
        // Source rectangle is the centred square of the scaled bitmap: in portrait it spans the
        // full width and rows topH to topH+len (50 to 250 for 200x300), and in landscape it spans
        // columns leftH to width-leftH and all rows.
        if(width <= height){
            len = width;
            topH = (height-width)/2;
            bottomH = len+topH;
            rightH = len;
        }
        else{
            len = height;
            leftH = (width-height)/2;
            bottomH = len;
            rightH = width-leftH;
        }

        Bitmap output = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) leftH, (int) topH, (int) rightH, (int) bottomH);
        final Rect desRect = new Rect((int) 0, (int) 0, (int) len, (int) len);//dst---画图时使用
        final RectF rectF = new RectF(desRect);
        // A corner radius of half the side turns the rounded rectangle into a full circle.
        float roundPx = len/2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // With SRC_IN the bitmap drawn next keeps only pixels where the opaque circle already is,
        // so the canvas must be cleared to transparent and the circle painted first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(dstbmp,src,desRect,paint);
        return  output;
    }
    // 模糊图像
    public static Bitmap blurBitmap(Bitmap bmp ) {
        // Two passes give a 65x65 box blur: the first blurs rows of pix into pix1 transposed to h
        // by w, and the second blurs those rows, the original columns, transposing back into pix,
        // which then fills dest; bmp is only read.
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pix = new int[w * h];
        int[] pix1 = new int[w * h];

        Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        bmp.getPixels(pix, 0, w, 0, 0, w, h);

        boxBlurPixels(pix,pix1, w, h);
        boxBlurPixels(pix1,pix, h, w);

        dest.setPixels(pix, 0, w, 0, 0, w, h);
        return dest;
    }
    // 按行做半径32的盒式模糊，结果转置写入dst
    public static void boxBlurPixels(int[] src,int[] dst,int w, int h  ) {
        // div is the window width, 2 * radius + 1 = 65.
        int tmp, offset, srcStart, sr, sg, sb, sa, pix, div = 65;

        // Lookup table turning a channel sum into its average: the largest sum, 65 * 255 = 16575,
        // stays below the table size 256 * 65 = 16640.
        int[] divide = new int[256 * div];
        for (int i = 0; i < div * 256; i++) {
            divide[i] = i / div;
        }

        srcStart = 0;
        int radius=32;

        int dstStart  =0;
        // Source row y of width w becomes column y of dst, whose rows have length h, so the output
        // index is x * h + y.
        for (int y = 0; y < h; y++) {
            sr = sg = sb = sa = 0;
            offset =  -radius;
            // Seed the window for x = 0 with positions -32 to 32, clamped so positions past an
            // edge repeat the edge pixel; the first pixel is counted 33 times.
            for (int x = offset; x <= radius; x++) {
                tmp = x<0?0:(x>(w - 1))?(w-1):x;
                pix = src[srcStart +tmp];
                sa += (pix >> 24) & 0xFF;
                sr += (pix >> 16) & 0xFF;
                sg += (pix >> 8) & 0xFF;
                sb += (pix) & 0xFF;
            }

            int dsto=dstStart;
            for (int x = 0; x < w ; x++) {
                dst[dsto] = (divide[sa] << 24) | (divide[sr] << 16)
                        | (divide[sg] << 8) | divide[sb];
                dsto+=h;
                // Slide the window one step by adding the pixel entering at x + 33 and dropping
                // the one leaving at x - 32, clamped the same way, so each output costs constant
                // work whatever the radius.
                tmp = x + radius+1;

                tmp=tmp<(w-1) ?tmp:(w - 1);
                int outIndex = x - radius;
                outIndex = outIndex < 0 ? 0 : outIndex;
                pix = src[srcStart + tmp];
                int outPix = src[srcStart + outIndex];
                sa += ((pix >> 24) & 0xFF) - ((outPix >> 24) & 0xFF);
                // Subtracting the masked values keeps the difference a signed multiple of 65536,
                // and the arithmetic shift turns it into the signed channel change.
                sr += ((pix & 0x00ff0000) - (outPix & 0x00ff0000)) >> 16;
                sg += ((pix & 0x0000ff00) - (outPix & 0x0000ff00)) >> 8;
                sb += (pix & 0x000000ff) - (outPix & 0x000000ff);
            }
            srcStart += w;
            dstStart++;
        }
   }
    public static long startTime;
    public static long lastCheckTime;
    public static final String []brandPrefixes={"m9","M9","mx","MX"};
    /**
     * Logs only frames whose class name contains lowercase "talsarex"; the match is
     * case-sensitive.
     */
    public static void logCallTrace(String tag) {

        Log.i(tag, "开始调用");
        // A new Throwable captures the current call stack, with frames running from this method
        // out to its callers.
        StackTraceElement[] trace = (new Throwable()).getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getClassName().contains("talsarex")) {
                Log.i(tag, "在" + trace[i].getClassName() + "类中的" + trace[i].getMethodName() + "方法，第" + trace[i].getLineNumber() + "行");
            }

        }
        Log.i(tag, "结束调用");
    }
}
