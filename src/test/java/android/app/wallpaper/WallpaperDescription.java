package android.app.wallpaper;

/**
 * Host part for Robolectric 4.18.1 on SDK 35: its WallpaperManager shadow names this SDK 36 class, so
 * WallpaperManager can't load without it. Nothing uses it beyond that.
 */
public final class WallpaperDescription {
}
