package io.element.android.features.roomdetails.impl

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.matrix.api.room.RoomMember

/** Room details composables by their compiled names, for code that holds the composer. */
object RoomDetailsViewKt {
    /**
     * The head of a direct room's details: the other member's avatar ([avatar], tapped:
     * [onAvatarClick]), the room's [roomName] and, when [showsUserId], the member's user id, which
     * a tap hands to [onUserIdClick].
     */
    @JvmStatic
    fun DmHeaderSection(
        member: RoomMember,
        roomName: String,
        showsUserId: Boolean,
        avatar: Function2<Composer, Int, Unit>,
        onAvatarClick: Function0<Unit>,
        onUserIdClick: Function1<String, Unit>,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            Column(
                modifier = modifier.fillMaxWidth().padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Column(modifier = Modifier.clickable(onClick = onAvatarClick)) { avatar.invoke(currentComposer, 0) }
                Text(text = roomName, style = ElementTheme.typography.fontHeadingLgBold, color = ElementTheme.colors.textPrimary)
                if (showsUserId) {
                    Text(
                        text = member.userId.value,
                        color = ElementTheme.colors.textSecondary,
                        modifier = Modifier.clickable { onUserIdClick(member.userId.value) },
                    )
                }
            }
        }
    }

    /** A user profile's other actions, as a merged restart lambda (`ElementCallScreenExternalSyntheticLambda26` 3) calls them: no file shows which actions its flags and callbacks are, and it refuses. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun OtherActionsSection(
        first: Boolean,
        second: Boolean,
        onFirst: Function0<*>,
        onSecond: Function0<*>,
        state: io.element.android.features.userprofile.api.UserProfileState,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the other actions section")
}
