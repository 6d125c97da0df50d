/*
 * Builds the callbacks that tie the link dialog's lazy list and its text fields to one shared
 * MutableState. Id 0 adds a list item drawn by TextComposerLinkDialogContent with id 6. That
 * content keeps a setter with id 2, so text typed into the field is written back into the same
 * state this setter holds.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

// classId 0 adds the URL field item to a lazy list; every other id stores the given text in the state.
class TextComposerLinkDialogTextSetter(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Unit> {
    override operator fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                // The cast assumes id 0 is only ever given the list's interval content; any other
                // argument throws ClassCastException before an item is added.
                val content = p1 as LazyListIntervalContent
                // Key and content type are both null, so the lazy list tells this item apart only
                // by its position.
                content.item(
                    null,
                    null,
                    { ComposableLambdaImpl(-1319153563, true, TextComposerLinkDialogContent(6, state)).invoke(this, androidx.compose.runtime.currentComposer, 0) },
                )
            }
            1 -> {
                // Ids 1 to 3 and every other id cast to a non-null String, so a null or non-String
                // argument throws before the state is changed.
                val p1 = p1 as String
                state.value = p1
                
            }
            2 -> {
                val p1 = p1 as String
                state.value = p1
                
            }
            3 -> {
                val p1 = p1 as String
                state.value = p1
                
            }
            else -> {
                val p1 = p1 as String
                state.value = p1
                
            }
        }
    }
}
