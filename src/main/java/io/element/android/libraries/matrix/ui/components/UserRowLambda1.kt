/*
 * Calls UserRow-PfoAEA0 again with the avatar, texts, modifier, flag and dimension captured at
 * construction and the composer passed in, acting as a two-argument composable lambda.
 */
package io.element.android.libraries.matrix.ui.components

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

import io.element.android.libraries.designsystem.components.avatar.AvatarData

import kotlin.jvm.functions.Function2

class UserRowLambda1(
    val avatarData: AvatarData,
    val annotatedString: AnnotatedString,
    val string: String,
    val modifier: Modifier,
    val flag: Boolean,
    val dimension: Float,
    val changedFlags: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as GapComposer
        // Sets bit 0 on the captured flags before passing them through updateChangedFlags. The
        // incoming changedArg is not used.
        val updateChangedFlags = Updater.updateChangedFlags(this.changedFlags or 1)

        `UserRow-PfoAEA0`(
            avatarData,
            annotatedString,
            string,
            this.modifier,
            flag,
            this.dimension,
            composer,
            updateChangedFlags,
        )
        return Unit
    }
}
