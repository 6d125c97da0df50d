package io.element.android.features.space.impl.root

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingEvent
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingState
import io.element.android.features.preferences.impl.notifications.labelRes
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceState
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.api.rewards.TuBodyCover
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.libraries.matrix.ui.rewards.TuBodyRewardsUiKt

/**
 * Minifier-merged composable lambda bodies (a `(scope, composer, changed)` lambda), chosen by
 * [classId]. 9: the preview of the custom-photo cover tile of the profile appearance screen
 * ([first] the chosen photo or null, [second] the screen state): the photo as the cover
 * background, or the automatic cover while none is chosen, filling the tile. 8: the default
 * notification mode editor's modes ([first] the editor's state, [second] the modes offered), one
 * row each with a radio button on the current mode; a click sets that mode.
 */
class `SpaceViewKt$$ExternalSyntheticLambda41`(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        var changed = p3 as Int
        when (classId) {
            8 -> if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                val state = first as EditDefaultNotificationSettingState
                ComposeUpdater.call(composer) {
                    (second as List<*>).forEach { mode ->
                        mode as RoomNotificationMode
                        ListItem(
                            headlineContent = { Text(stringResource(mode.labelRes())) },
                            trailingContent = ListItemContent.RadioButton(selected = state.mode == mode),
                            onClick = { state.eventSink(EditDefaultNotificationSettingEvent.SetNotificationMode(mode)) },
                        )
                    }
                }
            } else {
                composer.skipToGroupEnd()
            }
            9 -> {
                val scope = p1 as BoxScope
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val photo = first as TuBodyCoverSelection.CustomPhoto?
                    val state = second as ProfileAppearanceState
                    TuBodyRewardsUiKt.TuBodyCoverBackground(
                        photo?.let { TuBodyCover.Image(null, it.mxcUrl, true) },
                        state.userId,
                        state.avatarUrl,
                        with(scope) { Modifier.matchParentSize() },
                        false,
                        composer,
                        0,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalArgumentException("Unknown lambda $classId")
        }
        return Unit
    }
}
