/*
 * Signs XML payment request parameters and makes random strings. Sorted parameters are joined with
 * the app key, MD5-hashed and written as uppercase hex. Random strings draw each character from a
 * 62-symbol alphabet with SecureRandom.
 */
package billing;

import android.text.TextUtils;

import app.wxshare.WxConfig;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import codec.HexUtils;

public final class RequestSigner {
    public static final MediaType XML_MEDIA_TYPE = MediaType.parse("text/xml; charset=utf-8");
    public static final char[] ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

    public final OkHttpClient httpClient = new OkHttpClient();
    public final SecureRandom random = new SecureRandom();

    /**
     * Each character is drawn independently and uniformly, so len 32 gives about 190 bits of
     * randomness; len 0 returns an empty string.
     */
    public final String randomString(int len) {
        StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            builder.append(ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)]);
        }
        return builder.toString();
    }

    /**
     * Example: {appid=a, body=, nonce=b, sign=x} is joined as "appid=a&nonce=b&key=" plus the app
     * key. TreeMap iterates in key order, and the empty value and the sign entry are skipped. That
     * text is then MD5-hashed and returned in uppercase.
     */
    public static String buildSignature(TreeMap<String, String> treeMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue()) && !"sign".equals(entry.getKey()))
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        String str = sb.append("key=").append(WxConfig.wxAppKey).toString();
        String md5Hash = null;
        try {
            md5Hash = new String(str);
            md5Hash = HexUtils.toHexString(
                    MessageDigest.getInstance("MD5").digest(md5Hash.getBytes()));
        } catch (Exception ignored) {
        }
        return md5Hash.toUpperCase(Locale.US);
    }
}
