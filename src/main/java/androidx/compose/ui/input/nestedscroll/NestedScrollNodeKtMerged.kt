package androidx.compose.ui.input.nestedscroll

import androidx.compose.ui.Modifier

/** `Modifier.nestedScroll` as the decompiled callers name it (merged under `NestedScrollNodeKt`, imported under that name). */
object NestedScrollNodeKtMerged {
    @JvmStatic
    fun nestedScroll(modifier: Modifier, connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher?): Modifier =
        modifier.nestedScroll(connection, dispatcher)
}
