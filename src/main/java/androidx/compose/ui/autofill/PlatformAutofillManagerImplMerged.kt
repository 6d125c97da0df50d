package androidx.compose.ui.autofill

import android.content.Context

/**
 * The class that the minifier merged under Compose's `PlatformAutofillManagerImpl` (whose own
 * class stays the library's; callers import this one under that name): a context and a second
 * dependency (the build meta of the live location notification creator), kept for the service
 * that receives it.
 */
class PlatformAutofillManagerImplMerged(
    @JvmField val context: Context,
    @JvmField val second: Any?,
)
