/*
 * Hosts the screen's snackbars from one SnackbarHostState, in one of two forms chosen by classId.
 * Ids 1, 3, 4, 5 and 6 give the host a navigationBarsPadding modifier. Ids 0, 2, 7 through 12 and
 * any other id call it without a modifier. Every branch applies the same skip check before drawing
 * and returns Unit, so the id only changes the modifier argument.
 */
package io.element.android.features.home.impl

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarHostKt

// Snackbar host slot; some variants pad for the navigation bar.
class HomeViewLambda15(
    val snackbarHostState: SnackbarHostState,
    val classId: Int,
) : (Any?, Any?) -> Any? {
    /**
     * The composer and changed flags are read before the branch, so every id needs the same two
     * arguments.
     */
    override fun invoke(
        o: Any?,
        o1: Any?,
    ): Any? {
        // The companion modifier is the base for the padded variants; the unpadded variants pass
        // null instead.
        val companion = Modifier.Companion
        val unit = Unit
        val state = snackbarHostState
        val composer = o as GapComposer
        val intValue = o1 as Int
        // For example, HomeViewLambda12 builds this with id 0, so the home scaffold's snackbars
        // get no navigation bar padding from this lambda.
        when (classId) {
            0 -> {
                // Skips drawing when shouldExecute finds nothing to redo for these changed bits,
                // leaving the previous snackbar host in place.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The unpadded call pairs a null modifier with 2 as its last argument; the
                    // padded calls pair a real modifier with 0 instead.
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    // skipToGroupEnd lets the composer keep this group's earlier output unchanged.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // navigationBarsPadding is applied to a fresh companion modifier, so the host
                    // gets only that padding and nothing from the caller.
                    SnackbarHostKt.SnackbarHost(state, companion.navigationBarsPadding(), composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Same padded form as id 1; ids 3 through 6 differ from it only by number.
                    SnackbarHostKt.SnackbarHost(state, companion.navigationBarsPadding(), composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, companion.navigationBarsPadding(), composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, companion.navigationBarsPadding(), composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, companion.navigationBarsPadding(), composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            7 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Ids 7 through 12 repeat the unpadded form of id 0.
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            8 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            9 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            10 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            11 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            12 -> {
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Any id not listed, whether above 12 or negative, also gets the unpadded form.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    SnackbarHostKt.SnackbarHost(state, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
