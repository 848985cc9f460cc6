/*
 * Lists the TV remote protocols, each paired with a display-name string resource and a set of port
 * numbers. AUTO and HISENSE_IR carry empty port arrays. getEntries exposes all constants as a
 * Kotlin EnumEntries list built once from values().
 */
package com.talsarex.features.tvremote;

import com.ralderel.talsarex.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TvRemoteProtocol {
    AUTO(R.string.tv_remote_protocol_auto, new int[0]),
    ANDROID_TV(R.string.tv_remote_android_tv, new int[]{6466, 6467}),
    VIDAA(R.string.tv_remote_hisense_vidaa_group, new int[]{36669}),
    HISENSE_IR(R.string.tv_remote_ir_group, new int[0]),
    SAMSUNG_TIZEN(R.string.tv_remote_samsung_group, new int[]{8002, 8001}),
    LG_WEBOS(R.string.tv_remote_lg_group, new int[]{3000, 3001}),
    ROKU(R.string.tv_remote_roku_group, new int[]{8060}),
    SONY_IRCC(R.string.tv_remote_sony_group, new int[]{80});

    private final int displayNameRes;
    /**
     * getProbePorts returns this array itself, so changing an element changes it for every later
     * caller.
     */
    private final int[] probePorts;

    /**
     * Built once when the class loads, so every getEntries call returns the same list in
     * declaration order.
     */
    private final static EnumEntries<TvRemoteProtocol> ENTRIES = EnumEntriesKt.enumEntries(values());

    TvRemoteProtocol(int displayNameRes, int[] probePorts) {
        this.displayNameRes = displayNameRes;
        this.probePorts = probePorts;
    }

    public static EnumEntries<TvRemoteProtocol> getEntries() {
        return ENTRIES;
    }

    public final int getDisplayNameRes() {
        return displayNameRes;
    }

    public final int[] getProbePorts() {
        return probePorts;
    }
}
