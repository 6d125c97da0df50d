package io.element.android.features.space.impl.root

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import ua.tubody.messenger.R

/**
 * The members of the space screen's file that its decompiled lambdas call by the file's class name
 * (the screen itself is compiled as `SpaceViewUi`).
 */
object SpaceViewKt {
    /** The icon of the confirmation before rooms are taken out of the space. */
    @JvmField
    val `_lambda$_771646453`: (Composer, Int) -> Unit = { composer, _ ->
        ComposeUpdater.call(composer) { Icon(painterResource(R.drawable.ic_compound_delete), null) }
    }

    /** A space with no rooms yet: its owner adds existing rooms or creates one. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun EmptySpaceView(onAddRoomsClick: Function0<Unit>, onCreateRoomClick: Function0<Unit>, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(text = stringResource(R.string.action_add_existing_rooms), onClick = onAddRoomsClick, modifier = Modifier.fillMaxWidth())
                OutlinedButton(text = stringResource(R.string.action_create_room), onClick = onCreateRoomClick, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
