package androidx.webkit.internal

import android.content.Context

/**
 * The one-slot class that the minifier merged under webkit's internal `AssetHelper` (whose own
 * class stays the library's). Its field, named after the library's, holds the context from which
 * the app starts system settings screens.
 */
class AssetHelperMerged(@JvmField val mContext: Context)
