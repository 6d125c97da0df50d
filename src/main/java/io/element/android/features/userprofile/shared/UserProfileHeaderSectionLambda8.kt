/*
 * Recomposes ProfileHeaderAvatar with the arguments stored when the object was built. Both classId
 * branches make the same call.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.avatar.AvatarData

class UserProfileHeaderSectionLambda8 : (Any?, Any?) -> Unit {
    @JvmField val classId: Int
    @JvmField val data: AvatarData
    @JvmField val contentDescription: String
    @JvmField val progress: Float?
    @JvmField val modifier: Modifier

    /**
     * stories becomes the content description and storyUi becomes the modifier passed to the
     * avatar.
     */
    constructor(data: AvatarData, stories: String, progress: Float?, storyUi: Modifier, changedFlags: Int, classId: Int) {
        this.classId = classId
        this.data = data
        this.contentDescription = stories
        this.progress = progress
        this.modifier = storyUi
    }

    override fun invoke(composerArg: Any?, changed: Any?) {
        val composer = composerArg as GapComposer
        when (classId) {
            0 -> {
                // Passing 1 sets the low changed bit, which forces ProfileHeaderAvatar to run its
                // body rather than skip.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                UserProfileViewKt.ProfileHeaderAvatar(data, contentDescription, progress, modifier, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = Updater.updateChangedFlags(1)
                UserProfileViewKt.ProfileHeaderAvatar(data, contentDescription, progress, modifier, composer, updateChangedFlags)
            }
        }
    }
}
