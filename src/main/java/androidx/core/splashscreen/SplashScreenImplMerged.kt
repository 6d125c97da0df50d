package androidx.core.splashscreen

/**
 * The one-slot class that the minifier merged under the splash screen library's private
 * `SplashScreen.Impl` (whose own class stays the library's). Its field, named after the library's,
 * holds the one value a small app class keeps: for the mail client's list-diff callback, the
 * list's diff cache.
 */
class SplashScreenImplMerged(@JvmField val activity: Any?)
