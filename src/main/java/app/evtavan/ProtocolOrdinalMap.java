/*
 * Builds a lookup from each TvRemoteProtocol ordinal to a case number from 1 to 8, for use by
 * switch statements over the protocol.
 */
package app.evtavan;

import com.talsarex.features.tvremote.TvRemoteProtocol;

public abstract class ProtocolOrdinalMap {
    public static final int[] $SwitchMap$com$talsarex$features$tvremote$TvRemoteProtocol;

    static {
        // The array is sized to the enum's constant count. Any constant not assigned below keeps
        // 0, and each assignment sits in its own try, so a NoSuchFieldError for one constant
        // leaves only that slot at 0.
        int[] nArr = new int[TvRemoteProtocol.values().length];
        try {
            // The numbering follows the listing order here: ROKU maps to 1 and HISENSE_IR to 8.
            nArr[TvRemoteProtocol.ROKU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.SAMSUNG_TIZEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.SONY_IRCC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.VIDAA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.LG_WEBOS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.ANDROID_TV.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.AUTO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.HISENSE_IR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$talsarex$features$tvremote$TvRemoteProtocol = nArr;
    }
}
