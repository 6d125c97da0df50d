/*
 * Renders two Compose screens: a promo-code screen with a code field, the outcome of the last
 * redeem attempt and the user's reward history, and a profile appearance editor that previews
 * pending cover, frame, glow and badge choices. Both screens draw what their state object holds
 * and report user actions through its eventSink, so whatever owns that state decides what happens
 * next. The only local state is the id of the locked badge being tried on in BadgePicker. The
 * appearance screen compares the pending selection with the saved one to highlight unapplied
 * changes and to enable Apply, and lockedItems blocks saving while any picked catalog item is
 * unavailable. Pickers build tile rows from the catalog, CoverTile and PremiumTile draw the shared
 * tile frame, and formatDate turns epoch milliseconds into localized dates.
 */
@file:JvmName("PromoCodesViewUi")

package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPage
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.tubody.TuBodyAvatarFrame
import io.element.android.libraries.designsystem.components.tubody.TuBodyBadgeStyle
import io.element.android.libraries.matrix.ui.rewards.TuBodyCoverBackground
import io.element.android.libraries.designsystem.components.tubody.TuBodyCoverHeader
import io.element.android.libraries.designsystem.components.tubody.TuBodyGlassIconTile
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumButtonBrush
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.TuBodyVerifiedBadge
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.components.tubody.tubodyPremiumGlass
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyBadge
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyCover
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyGrantState
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemedReward
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind

import java.text.DateFormat
import java.util.Date

import ua.tubody.messenger.R

/**
 * Lays the screen out as one lazy list. The redeem card is always first, then at most one outcome
 * card picked from state.status, then a section heading and the history area. Success shows
 * SuccessCard and Failure shows ErrorCard; any other status, Loading included, adds no outcome
 * card, so the last result disappears as soon as a new attempt starts.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun PromoCodesView(
    state: PromoCodesState,
    onBackClick: () -> Unit,
    modifier: Modifier,
) {
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    PageTitle(
                        title = stringResource(R.string.screen_profile_promo_codes_title),
                        technicalLabel = "Promo codes",
                        number = "N1",
                    )
                },
                navigationIcon = { BackButton(onClick = onBackClick) },
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The redeem card is built from the whole state because both its field and its button
            // read code and status.
            item { RedeemCard(state) }
            // Status is captured in a local so the smart casts to Success and Failure hold inside
            // the item lambdas.
            when (val status = state.status) {
                is PromoRedeemStatus.Success -> item { SuccessCard(status.result) }
                is PromoRedeemStatus.Failure -> item { ErrorCard(status.error) }
                else -> Unit
            }
            item {
                Text(
                    text = stringResource(R.string.screen_promo_codes_my_title),
                    style = ElementTheme.typography.fontBodySmMedium,
                    color = ElementTheme.colors.textSecondary,
                )
            }

            when {
                // Loading is checked before emptiness, so an empty history that is still loading
                // shows the spinner and not the empty message.
                state.isHistoryLoading -> {
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            // A fixed 24dp spinner, centered in a padded full-width row, keeps the
                            // list height roughly steady while the history loads.
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        }
                    }
                }
                // Reached only once loading has finished and the list really is empty.
                state.history.isEmpty() -> {
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_info),
                                contentDescription = null,
                                tint = ElementTheme.colors.iconSecondary,
                            )
                            Spacer(Modifier.width(10.dp))
                            Text(
                                text = stringResource(R.string.screen_promo_codes_empty),
                                style = ElementTheme.typography.fontBodyMdRegular,
                                color = ElementTheme.colors.textSecondary,
                            )
                        }
                    }
                }
                else -> {
                    // Lazy list keys must be unique, so two grants sharing an id would make the
                    // list throw. The "h-" prefix keeps these keys apart from any other keyed item
                    // added to this list later.
                    items(state.history, key = { "h-${it.id}" }) { grant -> HistoryRow(grant) }
                }
            }
        }
    }
}

/**
 * Holds no text state of its own. The field shows state.code and sends every keystroke as an
 * UpdateCode event, so what appears is whatever the state echoes back. A redeem can be sent from
 * the keyboard's Done action or from the button. Both use the same rule: the trimmed code has at
 * least 4 characters and no redeem is in flight. For example, " AB1 " trims to "AB1", length 3,
 * and sends nothing, while "AB12" sends Redeem.
 */
@Composable
fun RedeemCard(state: PromoCodesState) {
    val status = state.status
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .tubodyPremiumGlass(22.dp)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_sticker),
            contentDescription = null,
            tint = TuBodyPremiumColors.Neon,
            modifier = Modifier.size(36.dp),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.screen_promo_codes_enter),
            style = ElementTheme.typography.fontBodyLgMedium,
            color = ElementTheme.colors.textPrimary,
        )
        Spacer(Modifier.height(12.dp))
        // Characters capitalization and disabled autocorrect stop the keyboard from changing what
        // was typed; the Done IME action is what triggers keyboardActions.onDone.
        OutlinedTextField(
            value = state.code,
            onValueChange = { state.eventSink(`PromoCodesEvent$UpdateCode`(it)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
            textStyle = ElementTheme.typography.fontBodyLgMedium,
            placeholder = { Text(text = stringResource(R.string.screen_promo_codes_enter)) },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                autoCorrectEnabled = false,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { if (state.code.trim().length >= 4 && status !is PromoRedeemStatus.Loading) state.eventSink(`PromoCodesEvent$Redeem`.INSTANCE) }),
            trailingIcon = if (state.code.isNotEmpty()) {
                { PromoClearIcon(onClick = { state.eventSink(`PromoCodesEvent$ClearCode`.INSTANCE) }) }
            } else {
                // The clear icon is shown for any non-empty code, even whitespace only, because
                // this check does not trim.
                null
            },
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = TuBodyPremiumColors.Neon,
                cursorColor = TuBodyPremiumColors.Neon,
            ),
        )
        Spacer(Modifier.height(12.dp))
        // Repeats the Done-action condition so the button and the keyboard agree; change both
        // together.
        val canSubmit = state.code.trim().length >= 4 && status !is PromoRedeemStatus.Loading
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(14.dp))
                .then(
                    if (canSubmit) {
                        // The premium gradient marks an enabled button; the flat subtle background
                        // and disabled text colour below mark a disabled one.
                        Modifier.background(TuBodyPremiumButtonBrush)
                    } else {
                        Modifier.background(ElementTheme.colors.bgSubtlePrimary)
                    }
                )
                .clickable(enabled = canSubmit) { state.eventSink(`PromoCodesEvent$Redeem`.INSTANCE) },
            contentAlignment = Alignment.Center,
        ) {
            // While Loading, the spinner replaces the label and canSubmit is already false, so a
            // second tap cannot resend.
            if (status is PromoRedeemStatus.Loading) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(
                    text = stringResource(R.string.screen_promo_codes_activate),
                    style = ElementTheme.typography.fontBodyLgMedium,
                    color = if (canSubmit) Color.White else ElementTheme.colors.textDisabled,
                )
            }
        }
    }
}

/**
 * Maps each error to its own message. Because the when is used as a value over the enum, adding a
 * PromoCodeError constant without a branch here stops the build.
 */
@Composable
fun ErrorCard(error: PromoCodeError) {
    val labelRes = when (error) {
        PromoCodeError.NOT_FOUND -> R.string.screen_promo_codes_error_not_found
        PromoCodeError.EXPIRED -> R.string.screen_promo_codes_error_expired
        PromoCodeError.DISABLED -> R.string.screen_promo_codes_error_disabled
        PromoCodeError.ALREADY_USED -> R.string.screen_promo_codes_error_already_used
        PromoCodeError.LIMIT_REACHED -> R.string.screen_promo_codes_error_limit
        PromoCodeError.WRONG_ACCOUNT -> R.string.screen_promo_codes_error_wrong_account
        PromoCodeError.ALREADY_OWNED -> R.string.screen_promo_codes_error_already_owned
        PromoCodeError.TOO_MANY_ATTEMPTS -> R.string.screen_promo_codes_error_too_many
        PromoCodeError.CONNECTION -> R.string.screen_promo_codes_error_connection
    }
    // Resolved in composition, so the message follows the current locale's resources.
    val message = stringResource(labelRes)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(ElementTheme.colors.bgCriticalSubtle)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_error_solid),
            contentDescription = null,
            tint = ElementTheme.colors.iconCriticalPrimary,
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = message,
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textPrimary,
        )
    }
}

/**
 * Lists the rewards granted by a redeem, each prefixed with a check mark. The "until" suffix is
 * added only when expiresAtMillis is non-null, so permanent rewards show only their title. Items
 * the user already had are listed only when alreadyOwned is non-empty, with the heading above
 * them.
 */
@Composable
fun SuccessCard(result: TuBodyRedeemResult) {
    // The same colour is used solid for the round check badge and at 14% alpha for the card
    // background.
    val green = TuBodyPremiumColors.Online
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(green.copy(alpha = 0.14f))
            .padding(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(green, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The white check sits on the solid green circle drawn by the Box modifier.
            Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_compound_check), contentDescription = null, tint = Color.White)
        }
        // Spacing between the check badge and the text column.
        Spacer(Modifier.width(12.dp))
        // The title and the rewards heading always show; the reward lines below depend on the
        // result.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(stringResource(R.string.screen_promo_codes_success_title), style = ElementTheme.typography.fontBodyLgMedium, color = ElementTheme.colors.textPrimary)
            Text(stringResource(R.string.screen_promo_codes_success_rewards), style = ElementTheme.typography.fontBodySmRegular, color = ElementTheme.colors.textSecondary)
            (result.rewards as List<TuBodyRedeemedReward>).forEach { reward ->
                Text(
                    "✓ ${reward.title}" + (reward.expiresAtMillis?.let { " · " + stringResource(R.string.screen_promo_codes_until, formatDate(it)) } ?: ""),
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = ElementTheme.colors.textPrimary,
                )
            }
            // Skips both the heading and the list when nothing was already owned, so an ordinary
            // success adds no extra text.
            if (result.alreadyOwned.isNotEmpty()) {
                Text(
                    stringResource(R.string.screen_promo_codes_success_already_owned),
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                    modifier = Modifier.padding(top = 6.dp),
                )
                (result.alreadyOwned as List<TuBodyRedeemedReward>).forEach { owned ->
                    Text("• ${owned.title}", style = ElementTheme.typography.fontBodySmRegular, color = ElementTheme.colors.textSecondary)
                }
            }
        }
    }
}

/**
 * Shows one grant as icon, title, and a subtitle of "granted date · state". The icon is tinted
 * only while the grant is ACTIVE; expired and revoked grants use the disabled colour.
 */
@Composable
fun HistoryRow(grant: TuBodyRewardGrant) {
    // Drives only the icon tint; the state text below is chosen separately.
    val isActive = grant.state == TuBodyGrantState.ACTIVE
    // ACTIVE with an expiry reads "until <date>" and ACTIVE without one reads as permanent.
    // EXPIRED and REVOKED get fixed labels. The when is exhaustive over the state enum.
    val stateText = when (grant.state) {
        TuBodyGrantState.ACTIVE -> grant.expiresAtMillis?.let { stringResource(R.string.screen_promo_codes_until, formatDate(it)) }
            ?: stringResource(R.string.screen_promo_codes_permanent)
        TuBodyGrantState.EXPIRED -> stringResource(R.string.screen_promo_codes_state_expired)
        TuBodyGrantState.REVOKED -> stringResource(R.string.screen_promo_codes_state_revoked)
    }
    // BADGE and COVER have their own icons; any other kind falls back to the theme icon.
    val icon = when (grant.kind) {
        TuBodyRewardKind.BADGE -> ImageVector.vectorResource(R.drawable.ic_compound_verified)
        TuBodyRewardKind.COVER -> ImageVector.vectorResource(R.drawable.ic_compound_image)
        else -> ImageVector.vectorResource(R.drawable.ic_compound_theme)
    }
    // The 16dp premium glass background matches the other premium surfaces on this screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tubodyPremiumGlass(16.dp)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = if (isActive) TuBodyPremiumColors.Neon else ElementTheme.colors.iconDisabled,
        )
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives the text column all the width left after the icon and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(grant.title, style = ElementTheme.typography.fontBodyLgMedium, color = ElementTheme.colors.textPrimary)
            // The grant date always comes first, and the state text follows the separator.
            Text(
                "${formatDate(grant.grantedAtMillis)} · $stateText",
                style = ElementTheme.typography.fontBodySmRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
    }
}

/**
 * Hosts the appearance editor in the premium page with zero horizontal padding, so each section
 * sets its own 16dp inset and tile rows can run edge to edge. The bottom bar and the page body
 * come from ProfileAppearanceLambda0 and ProfileAppearanceLambda1. Both are invoked with the
 * current composer, and the body also receives the promo-code navigation callback.
 */
@Composable
fun ProfileAppearanceView(
    state: ProfileAppearanceState,
    onBackClick: () -> Unit,
    onEnterPromoCode: () -> Unit,
    modifier: Modifier,
) {
    // Title, back action and modifier are passed by position, in that order.
    TuBodyPremiumPage(
        stringResource(R.string.screen_profile_appearance_title),
        onBackClick,
        modifier,
        horizontalPadding = 0.dp,
        bottomBar = { ProfileAppearanceLambda0(state).invoke(currentComposer, 0) },
    ) {
        // The first commit's compiled body: the preview, the cover, frame and badge sections.
        ProfileAppearanceLambda1(state, onEnterPromoCode, 0).invoke(this, currentComposer, 0)
    }
}

/**
 * Builds an appearance from the pending selection, not the saved one, so the preview shows changes
 * before they are applied. A catalog item cover becomes an image when it has mxcUrl and a style
 * when it has only styleId. A cover whose id is unknown, or whose item has neither, gives no
 * cover. A custom photo becomes an image with no item id. Frame and glow resolve to their items'
 * style ids.
 */
@Composable
fun AppearancePreview(state: ProfileAppearanceState) {
    val pending = state.pending
    // associateBy keeps the last item for a repeated id, so duplicate catalog ids resolve to the
    // later entry.
    val catalogById = state.catalog.associateBy { it.id }
    val cover: TuBodyCover? = when (val selection = pending.cover) {
        null -> null
        is TuBodyCoverSelection.CustomPhoto -> TuBodyCover.Image(null, selection.mxcUrl, true)
        is TuBodyCoverSelection.Item -> catalogById[selection.itemId]?.let { item ->
            val mxcUrl = item.mxcUrl
            // Copied to locals so the null checks below smart-cast.
            val styleId = item.styleId
            // mxcUrl is tested first, so an item with both an image and a style previews as the
            // image.
            when {
                // The false flag contrasts with the true passed for a custom photo above.
                mxcUrl != null -> TuBodyCover.Image(item.id, mxcUrl, false)
                // A style-only cover carries its item id and style id.
                styleId != null -> TuBodyCover.Style(item.id, styleId)
                else -> null
            }
        }
    }
    // A selected badge id that is missing from the catalog resolves to null here.
    val badgeItem = state.selectedBadgeItemId?.let { catalogById[it] }
    // A catalog badge is rebuilt from its title, description and style with 0L and null for the
    // other fields; when none is selected, the owned badge is used. The result is dropped entirely
    // when pending.badgeVisible is false, so hiding wins over any choice.
    val badge = (badgeItem?.let { TuBodyBadge(it.title, it.description, 0L, null, it.styleId) } ?: state.ownedBadge)
        ?.takeIf { pending.badgeVisible }
    // No frame chosen, an unknown id or an item without styleId all give null.
    val frameStyleId = pending.frameItemId?.let { catalogById[it]?.styleId }
    // Resolved the same way as the frame, from the glow item.
    val glowStyleId = pending.glowItemId?.let { catalogById[it]?.styleId }
    // The assembled appearance feeds the cover background; the frame, glow and badge are also
    // passed directly below.
    val appearance = TuBodyAppearance(badge, cover, frameStyleId, glowStyleId)
    // Read once and passed to the cover, frame and badge so all three follow the same animation
    // setting.
    val animationsEnabled = areTuBodyAnimationsEnabled()
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            // Highlighted while there are unapplied changes.
            .tubodyGlassCard(24.dp, pending != state.saved),
    ) {
        // The 230dp box holds the 170dp cover. The avatar column is anchored to the bottom of the
        // box, so the avatar and name sit across the cover's lower edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(230.dp),
        ) {
            // The header base colour depends only on whether the theme is light.
            TuBodyCoverHeader(
                170.dp,
                if (ElementTheme.isLightTheme) Color.White else Color(0xFF1A1033),
            ) {
                // Receives the user id and avatar url along with the resolved cover.
                TuBodyCoverBackground(cover = appearance.cover, userId = state.userId, avatarUrl = state.avatarUrl, animated = animationsEnabled)
            }
            // Drawn over the cover at top end during a photo upload; the same flag also disables
            // Apply.
            if (state.isUploadingPhoto) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp)
                        .size(22.dp),
                    color = Color.White,
                )
            }
            // Bottom-center alignment in the outer box places the avatar and name under the cover.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Null frame or glow style ids are passed as empty strings. The avatar is drawn at
                // header size inside the frame.
                TuBodyAvatarFrame(84.dp, frameStyleId.orEmpty(), glowStyleId.orEmpty(), false, animationsEnabled, Modifier) {
                    Avatar(avatarData = AvatarData(state.userId, state.displayName, state.avatarUrl, AvatarSize.UserHeader), avatarType = AvatarType.User)
                }
                // The name ellipsizes on one line so a long name leaves room for the badge.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = state.displayName,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = ElementTheme.typography.fontHeadingSmMedium,
                    )
                    // Shown only when the badge survived the visibility check above.
                    if (badge != null) {
                        Spacer(Modifier.width(6.dp))
                        // The badge style is looked up from badge.styleId.
                        TuBodyVerifiedBadge(
                            size = 20.dp,
                            style = TuBodyBadgeStyle.fromId(badge.styleId),
                            animated = animationsEnabled,
                        )
                    }
                }
            }
        }
        // Lists the pending choices as text under the preview.
        SelectionSummary(state)
    }
}

/**
 * Shows Reset and Apply side by side, each taking half the width. Reset is always clickable and
 * sends ResetAll. Apply needs four things at once: unsaved changes, no locked picks, no save
 * running and no photo upload running. For example, picking an unavailable frame makes lockedItems
 * non-empty, so Apply stays disabled even though the pending selection differs from the saved one.
 */
@Composable
fun ApplyBar(state: ProfileAppearanceState) {
    val pending = state.pending
    // The bar background is nearly opaque in both themes, so the content scrolling under it stays
    // muted.
    val barColor = if (ElementTheme.isLightTheme) {
        Color.White.copy(alpha = 0.9f)
    } else {
        Color(0xFF0E0820).copy(alpha = 0.92f)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(barColor)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The Reset button sends ResetAll whenever it is tapped, with no condition.
        Box(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 48.dp)
                .tubodyGlassCard(24.dp)
                .clickable { state.eventSink(ProfileAppearanceEvent.ResetAll) },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.screen_profile_appearance_reset),
                textAlign = TextAlign.Center,
                style = ElementTheme.typography.fontBodyLgMedium,
            )
        }
        // pending != state.saved relies on the selection's equality; with identical pending and
        // saved selections there is nothing to apply.
        val canApply = pending != state.saved &&
            lockedItems(state.catalog, pending).isEmpty() &&
            !state.isSaving &&
            !state.isUploadingPhoto
        // Apply sends Save only while canApply holds, since clickable is disabled otherwise.
        Box(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(24.dp))
                .then(
                    if (canApply) {
                        Modifier.background(TuBodyPremiumButtonBrush)
                    } else {
                        Modifier.background(ElementTheme.colors.bgSubtlePrimary)
                    }
                )
                .clickable(enabled = canApply) { state.eventSink(ProfileAppearanceEvent.Save) },
            contentAlignment = Alignment.Center,
        ) {
            // While saving, canApply is false and the spinner replaces the label.
            if (state.isSaving) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(
                    text = stringResource(R.string.screen_profile_appearance_apply),
                    color = if (canApply) Color.White else ElementTheme.colors.textDisabled,
                    textAlign = TextAlign.Center,
                    style = ElementTheme.typography.fontBodyLgMedium,
                )
            }
        }
    }
}

/**
 * Shows badge tiles in a row, with a try-on banner below it. triedItemId is remembered only in
 * this composable and is set through BadgePickerItemAction. A tile counts as selected when its id
 * matches state.selectedBadgeItemId, and as unlocked when the badge is owned.
 */
@Composable
fun BadgePicker(state: ProfileAppearanceState, onEnterPromoCode: () -> Unit) {
    // Id of a locked badge the user tapped to try on.
    val triedItemId = remember { mutableStateOf<String?>(null) }
    val selectedBadgeItemId = state.selectedBadgeItemId
    // The banner item must match the tried id and still be unowned, so once that badge becomes
    // owned the banner disappears without resetting triedItemId.
    val triedLockedItem = state.badgeItems.firstOrNull { it.id == triedItemId.value && !it.isOwned }
    LazyRow(
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keys are badge ids and must be unique within the row.
        items(state.badgeItems, key = { it.id }) { item ->
            PremiumTile(
                title = item.title,
                selected = item.id == selectedBadgeItemId,
                unlocked = item.isOwned,
                // An owned badge is selected; a locked one is tried on, its banner shown.
                onClick = { BadgePickerItemAction(item, state, triedItemId).invoke() },
            ) {
                // Every tile draws the badge at 32dp with the default style; items differ only in
                // their title and status line.
                TuBodyVerifiedBadge(Modifier.align(Alignment.Center), 32.dp)
            }
        }
    }
    // The banner sits below the row, outside the LazyRow, so it spans the full width.
    if (triedLockedItem != null) {
        TryOnBanner(triedLockedItem, onEnterPromoCode)
    }
}

/**
 * Shows free covers as tiles that are never locked. A tile is selected only when the pending cover
 * is a catalog item with the same id, so an automatic or custom-photo cover selects no tile. The
 * cover and frame pickers share CoverPickerItemClick; this one passes 0, premium covers pass 1 and
 * frames pass 2.
 */
@Composable
fun CoverPicker(state: ProfileAppearanceState) {
    // The free cover list comes from the state's freeItems for the COVER kind.
    val freeCovers = state.freeItems(TuBodyRewardKind.COVER)
    val selectedCover = state.pending.cover
    LazyRow(
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        items(freeCovers, key = { it.id }) { item ->
            CoverTile(
                title = item.title,
                selected = (selectedCover as? TuBodyCoverSelection.Item)?.itemId == item.id,
                locked = false,
                onClick = { CoverPickerItemClick(state, item, 0).invoke() },
            ) {
                // Each tile fills with a flat placeholder colour instead of a cover image.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ElementTheme.colors.bgSubtlePrimary),
                )
            }
        }
    }
}

/**
 * Works like CoverPicker but takes its items from the caller and draws premium tiles. A tile is
 * unlocked when the item is available, whereas badge tiles use ownership. The selected id is
 * computed once, outside the item lambda.
 */
@Composable
fun PremiumCoverPicker(state: ProfileAppearanceState, items: List<TuBodyCatalogItem>) {
    val selectedItemId = (state.pending.cover as? TuBodyCoverSelection.Item)?.itemId
    LazyRow(
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keys are item ids, so the list passed in must not repeat ids.
        items(items, key = { it.id }) { item ->
            PremiumTile(
                title = item.title,
                selected = item.id == selectedItemId,
                unlocked = item.isAvailable,
                onClick = { CoverPickerItemClick(state, item, 1).invoke() },
            ) {
                // The same flat placeholder as the free cover tiles.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ElementTheme.colors.bgSubtlePrimary),
                )
            }
        }
    }
}

/**
 * Shows each frame item as a premium tile. A 48dp frame preview uses the item's style with no glow
 * and no animation. Selection compares against pending.frameItemId, and a tile is unlocked when
 * the item is available.
 */
@Composable
fun PremiumFramePicker(state: ProfileAppearanceState, items: List<TuBodyCatalogItem>) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keys are item ids, as in the other pickers.
        items(items, key = { it.id }) { item ->
            PremiumTile(
                title = item.title,
                selected = state.pending.frameItemId == item.id,
                unlocked = item.isAvailable,
                onClick = { CoverPickerItemClick(state, item, 2).invoke() },
            ) {
                // Centers the frame preview inside the tile.
                Box(modifier = Modifier.align(Alignment.Center)) {
                    // The frame is drawn around empty content, showing only the frame style.
                    TuBodyAvatarFrame(48.dp, item.styleId.orEmpty(), "", false, false, Modifier) {}
                }
            }
        }
    }
}

/**
 * Shows one chip per option, after a leading standard chip. A chip is selected when its id equals
 * selectedItemId, so a null selectedItemId highlights the standard chip. An id that matches no
 * option highlights nothing. A tap hands onSelect, the chip's item and 0 for the standard chip or
 * 1 for any other to StyleChipClick.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StyleChips(
    state: ProfileAppearanceState,
    selectedItemId: String?,
    options: List<TuBodyCatalogItem>,
    onSelect: (String?) -> Unit,
) {
    // The leading null entry stands for the standard style.
    val chips = listOf<TuBodyCatalogItem?>(null) + options
    // Chips are narrower-spaced (8dp) than the tile rows above.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // No key is given, so chips are tracked by position, which is enough for a list rebuilt
        // from options.
        items(chips) { option ->
            val selected = option?.id == selectedItemId
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(if (selected) TuBodyPremiumColors.Neon.copy(alpha = 0.2f) else ElementTheme.colors.bgSubtlePrimary)
                    .clickable { StyleChipClick(onSelect as (Any?) -> Any?, option, if (option == null) 0 else 1).invoke() }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            ) {
                // The standard chip has no item, so it takes its label from resources.
                Text(
                    text = option?.title ?: stringResource(R.string.screen_profile_appearance_standard),
                    style = ElementTheme.typography.fontBodySmMedium,
                )
            }
        }
    }
}

/**
 * premium adds a small gold star in front and colours the title gold; otherwise only
 * secondary-colour text is drawn.
 */
@Composable
fun SubsectionTitle(title: String, premium: Boolean = false) {
    Row(
        modifier = Modifier.padding(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 4dp spacer exists only with the icon, so plain titles start flush with the padding.
        if (premium) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_favourite_solid),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = TuBodyPremiumColors.Gold,
            )
            Spacer(Modifier.width(4.dp))
        }
        Text(
            text = title,
            color = if (premium) TuBodyPremiumColors.Gold else ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodySmMedium,
        )
    }
}

/**
 * Wraps a section in a glass card with an icon-and-title header. The caller's content runs inside
 * the same Column, so it gets the 6dp spacing and can use ColumnScope.
 */
@Composable
fun DecorSection(title: String, icon: ImageVector, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .tubodyGlassCard(22.dp)
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The header row has its own 14dp inset because the card adds only vertical padding.
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TuBodyGlassIconTile(icon, tint = TuBodyPremiumColors.Violet)
            Spacer(Modifier.width(10.dp))
            Text(
                text = title,
                color = ElementTheme.colors.textPrimary,
                style = ElementTheme.typography.fontBodyLgMedium,
            )
        }
        // Content is placed after the header, inside the card's padding.
        content()
    }
}

/**
 * Shows a dismissible error banner. A tap on a LOCKED error opens promo-code entry without
 * dismissing the error; a tap on any other error sends DismissError. The when over the error enum
 * is exhaustive, so adding a constant needs a message here.
 */
@Composable
fun ErrorBanner(error: AppearanceError, state: ProfileAppearanceState, onEnterPromoCode: () -> Unit) {
    val labelRes = when (error) {
        AppearanceError.LOAD -> R.string.screen_profile_appearance_error_load
        AppearanceError.SAVE -> R.string.screen_profile_appearance_error_save
        AppearanceError.LOCKED -> R.string.screen_profile_appearance_error_locked
        AppearanceError.PHOTO -> R.string.screen_profile_appearance_error_photo
    }
    val message = stringResource(labelRes)
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(ElementTheme.colors.bgCriticalSubtle)
            .clickable {
                // LOCKED means a picked item cannot be applied yet, so the tap offers a way to
                // unlock it instead of hiding the message.
                if (error == AppearanceError.LOCKED) {
                    onEnterPromoCode()
                } else {
                    state.eventSink(ProfileAppearanceEvent.DismissError)
                }
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_info),
            contentDescription = null,
            tint = ElementTheme.colors.iconCriticalPrimary,
        )
        Spacer(Modifier.width(10.dp))
        // Weight 1 lets long messages wrap within the row instead of pushing past it.
        Text(
            text = message,
            modifier = Modifier.weight(1f),
            style = ElementTheme.typography.fontBodyMdRegular,
        )
    }
}

/**
 * Draws a 112x64 cover tile with its title underneath. At most one overlay is shown, in priority
 * order: lock, then the selected mark, then the verified badge. A locked and selected tile shows
 * only the lock. Locked content is dimmed to 45% opacity. A selected tile gets a 2dp neon border
 * instead of the 1dp default.
 */
@Composable
fun CoverTile(
    title: String,
    selected: Boolean,
    locked: Boolean,
    onClick: () -> Unit,
    verified: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    Column(
        modifier = Modifier.width(112.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(112.dp, 64.dp)
                .clip(RoundedCornerShape(14.dp))
                .border(
                    if (selected) 2.dp else 1.dp,
                    if (selected) TuBodyPremiumColors.Neon else ElementTheme.colors.borderInteractiveSecondary,
                    RoundedCornerShape(14.dp),
                )
                .clickable(onClick = onClick),
        ) {
            // matchParentSize sizes the content to the tile without affecting the tile's own size,
            // and the alpha dims only the content, not the overlays.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(if (locked) 0.45f else 1f),
            ) {
                content()
            }
            when {
                // The lock is centered, while the selected mark and badge sit at the top-end
                // corner.
                locked -> Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_lock_solid),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(20.dp),
                    tint = Color.White,
                )
                selected -> SelectedMark(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(5.dp)
                )
                // The verified badge is offset inward from the corner rather than padded.
                verified -> TuBodyVerifiedBadge(
                    Modifier
                        .align(Alignment.TopEnd)
                        .offset((-4).dp, 4.dp),
                    16.dp,
                )
            }
        }
        // The title ellipsizes on one line so every tile keeps the same height.
        Text(
            text = title,
            modifier = Modifier.padding(top = 4.dp),
            color = ElementTheme.colors.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = ElementTheme.typography.fontBodySmRegular,
        )
    }
}

/**
 * Draws a 120x84 premium tile: caller content, an "exclusive" label at top start and, at top end,
 * either the selected mark or a lock. The border is 2dp with the button gradient when selected and
 * 1dp gold otherwise. A selected but locked tile, such as a badge being tried on, shows the lock
 * and the promo status instead of a check.
 */
@Composable
fun PremiumTile(
    title: String,
    selected: Boolean,
    unlocked: Boolean,
    onClick: () -> Unit,
    titleMaxLines: Int = 1,
    content: @Composable BoxScope.() -> Unit,
) {
    // One shape shared by the clip and the border so their corners line up.
    val shape = RoundedCornerShape(14.dp)
    Column(modifier = Modifier.width(120.dp)) {
        Box(
            modifier = Modifier
                .size(120.dp, 84.dp)
                .clip(shape)
                .border(
                    if (selected) 2.dp else 1.dp,
                    if (selected) {
                        TuBodyPremiumButtonBrush
                    } else {
                        Brush.linearGradient(listOf(TuBodyPremiumColors.Gold, TuBodyPremiumColors.GoldDeep))
                    },
                    shape,
                )
                .clickable(onClick = onClick),
        ) {
            // Box children stack in call order, so the label and marks drawn after the content sit
            // on top of it.
            content()
            Text(
                text = stringResource(R.string.screen_profile_appearance_exclusive_badge),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(5.dp)
                    .background(TuBodyPremiumColors.Gold, RoundedCornerShape(6.dp))
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                color = Color(0xFF1A1033),
                style = ElementTheme.typography.fontBodyXsMedium,
            )
            // The check appears only for an item that can actually be applied.
            if (selected && unlocked) {
                SelectedMark(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(5.dp)
                )
            }
            // Drawn at the same top-end spot as the selected mark; the two conditions never hold
            // together.
            if (!unlocked) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(5.dp)
                        .size(22.dp)
                        .background(Color.Black.copy(alpha = 0.55f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_lock_solid),
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = Color.White,
                    )
                }
            }
        }
        // titleMaxLines defaults to 1 and can be raised by callers for longer names.
        Text(
            text = title,
            modifier = Modifier.padding(top = 4.dp),
            color = ElementTheme.colors.textPrimary,
            maxLines = titleMaxLines,
            overflow = TextOverflow.Ellipsis,
            style = ElementTheme.typography.fontBodySmMedium,
        )
        // selected and unlocked gives "selected", unlocked alone gives "unlocked", and every
        // locked tile gives the promo label, whether selected or not.
        val statusRes = when {
            selected && unlocked -> R.string.screen_profile_appearance_status_selected
            unlocked -> R.string.screen_profile_appearance_status_unlocked
            else -> R.string.screen_profile_appearance_status_promo
        }
        // The status colour follows the same three cases as the label.
        Text(
            text = stringResource(statusRes),
            color = when {
                selected && unlocked -> TuBodyPremiumColors.Neon
                unlocked -> TuBodyPremiumColors.Emerald
                else -> ElementTheme.colors.textSecondary
            },
            maxLines = 1,
            style = ElementTheme.typography.fontBodyXsRegular,
        )
    }
}

/**
 * The icon's content description makes screen readers announce the selected state, which none of
 * the other tile overlays do.
 */
@Composable
fun SelectedMark(modifier: Modifier) {
    Box(
        modifier = modifier
            .size(22.dp)
            .background(TuBodyPremiumButtonBrush, CircleShape)
            .border(1.dp, Color.White.copy(alpha = 0.7f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The white check on the gradient circle matches the Apply button style.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_check),
            contentDescription = stringResource(R.string.screen_profile_appearance_status_selected),
            modifier = Modifier.size(14.dp),
            tint = Color.White,
        )
    }
}

/**
 * Writes three lines under the preview from the pending selection. An automatic cover and a custom
 * photo have fixed labels; a catalog cover shows its title, or "—" when the id is not in the
 * catalog. The frame falls back to the standard label when unset or unknown. The badge shows its
 * title only while badges are visible and the selected id is known; otherwise it shows the
 * no-badge label.
 */
@Composable
fun SelectionSummary(state: ProfileAppearanceState) {
    val pending = state.pending
    val catalogById = state.catalog.associateBy { it.id }
    val coverLabel = when (val cover = pending.cover) {
        null -> stringResource(R.string.screen_profile_appearance_cover_auto)
        is TuBodyCoverSelection.CustomPhoto -> stringResource(R.string.screen_profile_appearance_cover_photo)
        is TuBodyCoverSelection.Item -> catalogById[cover.itemId]?.title ?: "—"
    }
    val frameLabel = pending.frameItemId?.let { catalogById[it]?.title }
        ?: stringResource(R.string.screen_profile_appearance_standard)
    // The takeIf runs before the lookup, so a hidden badge reads as no badge even when one is
    // selected.
    val badgeLabel = state.selectedBadgeItemId
        ?.takeIf { pending.badgeVisible }
        ?.let { catalogById[it]?.title }
        ?: stringResource(R.string.screen_profile_appearance_summary_no_badge)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Rows appear in a fixed order: cover, frame, badge.
        SummaryLine(stringResource(R.string.screen_profile_appearance_cover), coverLabel)
        SummaryLine(stringResource(R.string.screen_profile_appearance_frame), frameLabel)
        SummaryLine(stringResource(R.string.screen_profile_appearance_badge_style), badgeLabel)
    }
}

/**
 * Splits the row 42/58 between label and value; both ellipsize on one line, and the value is
 * right-aligned.
 */
@Composable
fun SummaryLine(label: String, value: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            modifier = Modifier.weight(0.42f),
            color = ElementTheme.colors.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = ElementTheme.typography.fontBodySmRegular,
        )
        Text(
            text = value,
            modifier = Modifier.weight(0.58f),
            color = ElementTheme.colors.textPrimary,
            textAlign = TextAlign.End,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = ElementTheme.typography.fontBodySmMedium,
        )
    }
}

/**
 * Names the tried-on locked item and offers a button that calls onEnterPromoCode directly, without
 * sending any event.
 */
@Composable
fun TryOnBanner(item: TuBodyCatalogItem, onEnterPromoCode: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .tubodyPremiumGlass(18.dp, true)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_lock_solid),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = TuBodyPremiumColors.Gold,
            )
            Spacer(Modifier.width(10.dp))
            // The item title fills the resource's format argument, and weight 1 keeps the text
            // beside the lock icon.
            Text(
                text = stringResource(R.string.screen_profile_appearance_try_on, item.title),
                modifier = Modifier.weight(1f),
                style = ElementTheme.typography.fontBodyMdRegular,
            )
        }
        // A full-width 40dp gradient button that opens promo-code entry.
        Box(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(TuBodyPremiumButtonBrush)
                .clickable(onClick = onEnterPromoCode),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.screen_profile_appearance_enter_code),
                color = Color.White,
                style = ElementTheme.typography.fontBodyMdMedium,
            )
        }
    }
}

/**
 * Formats an epoch-millisecond timestamp as a medium-style date in the default locale and time
 * zone. It uses remember, so it can only be called from composition, which is why it is a
 * composable.
 */
@Composable
fun formatDate(millis: Long): String {
    // Keeps one formatter per call site across recompositions instead of creating one on every
    // pass.
    val formatter = remember {
        DateFormat.getDateInstance(DateFormat.MEDIUM)
    }
    // Date(millis) takes milliseconds since the epoch, so a value in seconds would show a date in
    // early 1970.
    return formatter.format(Date(millis))
}

/**
 * Catalog items picked in [selection] (cover, frame and glow) that are not available to the user.
 */
fun lockedItems(catalog: List<TuBodyCatalogItem>, selection: TuBodyAppearanceSelection): List<TuBodyCatalogItem> {
    // Only a catalog-item cover can be locked; an automatic or custom-photo cover contributes no
    // id.
    val coverItemId = (selection.cover as? TuBodyCoverSelection.Item)?.itemId
    // Up to three ids are collected and nulls dropped. Each id resolves to the first catalog item
    // with that id; ids missing from the catalog are skipped and never count as locked. For
    // example, an available cover "a", an unavailable frame "b" and no glow give [b]. A frame and
    // glow sharing an unavailable id list that item twice.
    return listOfNotNull(coverItemId, selection.frameItemId, selection.glowItemId)
        .mapNotNull { id -> catalog.firstOrNull { it.id == id } }
        .filter { !it.isAvailable }
}
