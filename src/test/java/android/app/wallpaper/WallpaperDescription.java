package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric's WallpaperManager shadow names; SDK 35
 * lacks it, and without it every WallpaperManager call fails to load under the tests.
 */
public final class WallpaperDescription {
}
