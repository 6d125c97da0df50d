@file:JvmName("FixedIntInsetsMerged")

package androidx.compose.foundation.layout

/**
 * Foundation's `FixedIntInsets()` (insets of zero on every side; the class itself is internal to
 * the library) as the decompiled home scaffold builds it for its content.
 */
fun FixedIntInsets(): WindowInsets = WindowInsets(0, 0, 0, 0)
