package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class
 * in its method signatures, so on SDK 35 WallpaperManager fails to load without it (the shadow
 * signature problem of Robolectric issue 11520). Nothing calls it.
 */
public final class WallpaperDescription {
}
