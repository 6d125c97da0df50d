/*
 * Two screen bodies built from the same pattern of passing caller-owned state into child
 * composables. MessagesViewScaffoldContent turns each timeline callback into a lambda that binds
 * the screen state, the view or the validation cache to a matching handle function. It then lays
 * the mention suggestions over the timeline. PromoCodeDialogContent holds no state of its own:
 * every field reads one MutableState supplied by the caller and writes edits straight back into
 * it, so the caller sees the current form values at any time.
 */
package io.element.android.features.messages.impl

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.messages.impl.selection.SelectionCapabilities
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.preferences.impl.admin.AdminCheckRow
import io.element.android.features.preferences.impl.admin.AdminSectionLabel
import io.element.android.features.preferences.impl.admin.AdminTextField
import io.element.android.features.preferences.impl.admin.rewards.DialogScroll
import io.element.android.features.preferences.impl.admin.rewards.RewardPicker
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import ua.tubody.messenger.R

/** Scaffold body of the messages screen: the timeline content with the mention suggestions overlaid at the bottom. */
@Composable
internal fun MessagesViewScaffoldContent(
    padding: PaddingValues,
    state: MessagesState,
    selectionCapabilities: SelectionCapabilities,
    eventContentValidationCache: EventContentValidationCache,
    onEventContentClick: (isLive: Boolean, event: TimelineItem.Event) -> Boolean,
    view: View,
    onLinkClick: (link: String, customTab: Boolean) -> Unit,
    onEventAction: (TimelineItem.Event, Boolean, View) -> Unit,
    onSendLocationClick: () -> Unit,
    onCreatePollClick: () -> Unit,
    onJoinCallClick: () -> Unit,
    onEventSelected: (TimelineItem.Event) -> Unit,
    forceJumpToBottomVisibility: Boolean,
    knockRequestsBannerView: @Composable () -> Unit,
) {
    // The scaffold padding is applied here and also marked as consumed, so children that size
    // themselves from window insets do not add the same space a second time.
    Box(
        modifier = Modifier
            .padding(padding)
            .consumeWindowInsets(padding)
    ) {
        // Arguments are positional, so their order must match the parameter order of
        // MessagesViewContent. Most handlers need the state, the view or the validation cache as
        // well as the event. The wrapper lambdas bind those values, so the content only passes the
        // event-specific arguments, such as the emoji and event for a reaction.
        MessagesViewContent(
            state,
            selectionCapabilities,
            { event -> handleContentClick(state, eventContentValidationCache, onEventContentClick, view, event) },
            { event -> handleMessageLongClick(state, view, event) },
            { link, customTab -> handleLinkClick(onLinkClick, state, link, customTab) },
            { emoji, event -> handleEmojiReactionClick(state, emoji, event) },
            { emoji, event -> handleEmojiReactionLongClick(state, emoji, event) },
            { event -> handleMoreReactionsClick(state, event) },
            { event -> handleReadReceiptClick(state, event) },
            { item -> handleUserDataClick(state, view, item) },
            { first, second -> handleEventAction(onEventAction, state, view, first, second) },
            onSendLocationClick,
            onCreatePollClick,
            onJoinCallClick,
            onEventSelected,
            forceJumpToBottomVisibility,
            { event -> handleSwipeToReply(state, event) },
            null,
            knockRequestsBannerView,
        )
        // This is drawn after the content in the same Box, so it sits on top of the timeline
        // instead of pushing it up. It is pinned to the bottom-start corner and capped at 230dp,
        // so a long suggestion list scrolls within that height. The shadow and canvas background
        // keep it readable over the messages behind it.
        SuggestionsPickerView(
            state.roomId,
            state.roomName,
            state.roomAvatar,
            state.composerState.suggestions,
            { suggestion -> handleSelectSuggestion(state, suggestion) },
            Modifier
                .shadow(10.dp)
                .background(ElementTheme.colors.bgCanvasDefault)
                .align(Alignment.BottomStart)
                .heightIn(max = 230.dp),
        )
    }
}

/** Scrollable form of the promo code dialog. The code field is only shown when a new promo code is created. */
@Composable
internal fun ColumnScope.PromoCodeDialogContent(
    promoCode: TuBodyPromoCode?,
    catalog: List<TuBodyCatalogItem>,
    lockBoundUser: Boolean,
    title: MutableState<String>,
    description: MutableState<String>,
    code: MutableState<String>,
    selectedRewards: MutableState<Set<String>>,
    singleUse: MutableState<Boolean>,
    maxUses: MutableState<String>,
    validDays: MutableState<String>,
    duration: MutableState<String>,
    boundUser: MutableState<String>,
    isEnabled: MutableState<Boolean>,
) {
    DialogScroll {
        AdminTextField(
            title.value,
            { title.value = it },
            stringResource(R.string.screen_admin_rewards_field_title),
        )
        AdminTextField(
            description.value,
            { description.value = it },
            stringResource(R.string.screen_admin_rewards_field_description),
            singleLine = false,
            minLines = 2,
        )
        // A null promoCode means a new code is being created. When an existing code is edited, the
        // field is hidden and code.value keeps whatever the caller put in it. The placeholder is
        // only a hint and is never written into the state.
        if (promoCode == null) {
            AdminTextField(
                code.value,
                { code.value = it },
                stringResource(R.string.screen_admin_rewards_field_code),
                placeholder = "VIP-2027",
            )
        }
        // The picker replaces the whole selectedRewards set on each change. The filter only limits
        // what is offered, so entries already in the set for items outside the filter stay
        // selected. For example, an exclusive item of any kind is listed, and so is a
        // non-exclusive bundle.
        AdminSectionLabel(stringResource(R.string.screen_admin_rewards_field_rewards))
        // Only exclusive items, bundles and badges can be granted by a promo code.
        RewardPicker(
            catalog.filter { item ->
                item.isExclusive || item.kind == TuBodyRewardKind.BUNDLE || item.kind == TuBodyRewardKind.BADGE
            },
            selectedRewards.value,
            { id -> selectedRewards.value = if (id in selectedRewards.value) selectedRewards.value - id else selectedRewards.value + id },
        )
        AdminCheckRow(
            stringResource(R.string.screen_admin_rewards_single_use),
            singleUse.value,
            { singleUse.value = it },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A single-use code has no max-uses field, but maxUses.value keeps its last text. With
            // weight 1f on each field, the two fields split the row evenly. When maxUses is
            // hidden, validDays takes the full width.
            if (!singleUse.value) {
                AdminTextField(
                    maxUses.value,
                    { maxUses.value = it },
                    stringResource(R.string.screen_admin_rewards_field_max),
                    modifier = Modifier.weight(1f),
                    isNumeric = true,
                )
            }
            // Like every field here, the value stays a String, so empty or non-numeric text can
            // reach the caller and must be handled there.
            AdminTextField(
                validDays.value,
                { validDays.value = it },
                stringResource(R.string.screen_admin_rewards_field_valid_days),
                modifier = Modifier.weight(1f),
                isNumeric = true,
            )
        }
        AdminTextField(
            duration.value,
            { duration.value = it },
            stringResource(R.string.screen_admin_rewards_field_duration),
            isNumeric = true,
        )
        // When lockBoundUser is true, the field still shows the current value but cannot be
        // edited. The placeholder shows the Matrix user ID form the field expects.
        AdminTextField(
            boundUser.value,
            { boundUser.value = it },
            stringResource(R.string.screen_admin_rewards_field_bound_user),
            placeholder = "@user:server",
            readOnly = lockBoundUser,
        )
        // Edits reach isEnabled immediately, just like the other fields. Nothing in this form
        // applies them by itself.
        AdminCheckRow(
            stringResource(R.string.screen_admin_rewards_status_enabled),
            isEnabled.value,
            { isEnabled.value = it },
        )
    }
}
