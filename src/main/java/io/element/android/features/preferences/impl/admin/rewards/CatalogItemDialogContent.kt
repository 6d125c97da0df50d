/*
 * Builds the body of the dialog for editing a reward catalog item. It shows an optional cover
 * preview, item id and title fields, an exclusive checkbox, and a button that asks the state to
 * pick a cover image. The class is a (ColumnScope, Composer, Int) function, so it can be passed
 * where composable column content is expected, and invoke forwards to a content lambda that picks
 * a scrolled or plain layout by kind. Field values live in the MutableState objects the caller
 * supplies, and each input writes back through a setter wrapped around that same state.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminCheckRow
import io.element.android.features.preferences.impl.admin.AdminLoading
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminTextField
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewKtStateSetter
import io.element.android.libraries.matrix.api.rewards.TuBodyCover
import io.element.android.libraries.matrix.ui.rewards.TuBodyCoverBackground
import ua.tubody.messenger.R

/**
 * uploadedCover and itemIdValid are plain values fixed at construction, so they only change with a
 * new instance. The MutableState fields are read during composition, so edits to them recompose
 * the fields.
 */
class CatalogItemDialogContent(
    private val uploadedCover: String?,
    private val itemIdValid: Boolean,
    private val state: AdminRewardsState,
    private val itemId: MutableState<String>,
    private val title: MutableState<String>,
    private val exclusive: MutableState<Boolean>,
    private val kind: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    // Kind 0 wraps the fields in a scrollable dialog body, any other kind shows the fields directly.
    private val content: @Composable ColumnScope.() -> Unit = {
        when (kind) {
            0 -> DialogScroll { Fields() }
            else -> Fields()
        }
    }

    @Composable
    private fun Fields() {
        // Read once so that the disabled button and the loading indicator agree within one
        // composition.
        val isUploadingCover = state.isUploadingCover
        // The preview appears only once a cover exists. With a null uploadedCover nothing is drawn
        // above the fields.
        if (uploadedCover != null) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .clip(RoundedCornerShape(16.dp))
            ) {
                // Built from the current item id text and the uploaded cover, so the preview is
                // redrawn while the id is being edited.
                TuBodyCoverBackground(
                    TuBodyCover.Image(itemId.value, uploadedCover, false),
                    "@preview:example",
                    null,
                    Modifier.fillMaxSize(),
                )
            }
        }
        // The error flag comes only from the caller's itemIdValid, because this class does no id
        // validation of its own.
        AdminTextField(
            itemId.value,
            remember { AdminVpnViewKtStateSetter(17, itemId) },
            stringResource(R.string.screen_admin_rewards_item_id),
            isError = !itemIdValid,
        )
        AdminTextField(
            title.value,
            remember { AdminVpnViewKtStateSetter(18, title) },
            stringResource(R.string.screen_admin_rewards_field_title),
        )
        AdminCheckRow(
            stringResource(R.string.screen_admin_rewards_exclusive),
            exclusive.value,
            remember { AdminVpnViewKtStateSetter(19, exclusive) },
        )
        // The label and the icon below both switch on uploadedCover: ready text with a check icon
        // after an upload, and pick-image text with an image icon before one.
        val buttonText = stringResource(
            if (uploadedCover != null) R.string.screen_admin_rewards_image_ready else R.string.screen_admin_rewards_pick_image
        )
        // Kind 3 of AdminRewardsEventAction sends PickCoverImage. Keying remember on state builds
        // a fresh callback if a different state object arrives.
        val onPickCover = remember(state) { AdminRewardsEventAction(state, 3) }
        val icon = if (uploadedCover != null) {
            ImageVector.vectorResource(R.drawable.ic_compound_check)
        } else {
            ImageVector.vectorResource(R.drawable.ic_compound_image)
        }
        // The button is disabled only during an upload, so after a cover is ready, tapping it
        // sends PickCoverImage again.
        AdminSecondaryButton(
            buttonText,
            onPickCover,
            Modifier.fillMaxWidth(),
            icon,
            enabled = !isUploadingCover,
        )
        // The loading indicator sits below the button while the state reports an upload in
        // progress.
        if (isUploadingCover) {
            AdminLoading()
        }
    }

    // A composable lambda is compiled to a function that also takes the composer and the change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer, changed)
    }
}
