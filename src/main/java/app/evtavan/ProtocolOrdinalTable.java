/*
 * Builds a second lookup from each TvRemoteProtocol ordinal to a case number from 1 to 8, in a
 * different order from ProtocolOrdinalMap.
 */
package app.evtavan;

import com.talsarex.features.tvremote.TvRemoteProtocol;

public abstract class ProtocolOrdinalTable {
    public static final int[] $SwitchMap$com$talsarex$features$tvremote$TvRemoteProtocol;

    static {
        // The array has one slot per enum constant, and unassigned slots stay 0. A
        // NoSuchFieldError on one line is swallowed so the remaining lines still run.
        int[] nArr = new int[TvRemoteProtocol.values().length];
        try {
            // Numbers here do not match ProtocolOrdinalMap: ROKU is 6 here but 1 there, so case
            // numbers from one table cannot be used with the other.
            nArr[TvRemoteProtocol.ANDROID_TV.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.VIDAA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.HISENSE_IR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.SAMSUNG_TIZEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.LG_WEBOS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.ROKU.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.SONY_IRCC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            nArr[TvRemoteProtocol.AUTO.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$talsarex$features$tvremote$TvRemoteProtocol = nArr;
    }
}
