/*
 * Lays out a scrollable own-profile screen as a callable object: a cover header with the avatar,
 * name, badge, presence line and status chip drawn over it, then a row of four action buttons, a
 * settings card and an info card. Every input arrives through the constructor, and invoke reads it
 * during composition, so a new value in appearanceState recomposes the frame, glow and badge that
 * read it. User actions leave the screen in two ways: most call the passed callbacks, while the
 * status chip and the choose-photo button only set statusState or chooseAvatarState to true for
 * whoever holds those states. Compact mode shortens the cover and the spacing above the avatar and
 * drops the status bar padding.
 */
package io.element.android.features.preferences.impl.user.profile

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.androidutils.system.copyToClipboard
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import io.element.android.libraries.designsystem.components.tubody.TuBodyAvatarFrame
import io.element.android.libraries.designsystem.components.tubody.TuBodyCoverHeader
import io.element.android.libraries.designsystem.components.tubody.TuBodySettingsCard
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.user.TuBodyPresenceState
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceLabel
import io.element.android.libraries.matrix.ui.rewards.TuBodyBadgeWithInfo
import ua.tubody.messenger.R

/**
 * Holds every value the screen needs as private constructor properties and computes or caches
 * nothing itself. Plain values such as nameText or subtitle change only when a new instance is
 * built, while appearanceState, avatarState, statusState and chooseAvatarState can change in
 * place.
 */
class TuBodyProfileContent(
    private val compact: Boolean,
    private val colors: List<Color>,
    private val profileState: TuBodyProfileState,
    private val headerTitle: String,
    private val hasStory: Boolean,
    private val appearanceState: State<TuBodyAppearance?>,
    private val avatarLabel: String,
    private val onAvatarClick: () -> Unit,
    private val subtitle: String,
    private val avatarState: MutableState<Uri?>,
    private val storyRing: TuBodyStoryRingState?,
    private val nameText: String,
    private val statusState: MutableState<Boolean>,
    private val onSettingsClick: () -> Unit,
    private val context: Context,
    private val bottomInset: Dp,
    private val onEditClick: () -> Unit,
    private val onAppearanceClick: () -> Unit,
    private val onAnketaClick: () -> Unit,
    private val chooseAvatarState: MutableState<Boolean>,
) {
    /**
     * Must run inside composition. The padding argument is applied to the outer column, so the
     * caller's insets bound the whole page.
     */
    @Composable
    operator fun invoke(state: PaddingValues) {
        // Padding and the navigation bar inset are applied before verticalScroll, so they stay
        // fixed around the viewport rather than scrolling away. The whole page, cover included,
        // scrolls as one column.
        Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(state)
                        .navigationBarsPadding()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // ── Cover (top background) + header inside same Box ────
                    Box(Modifier.fillMaxWidth()) {
                        // The cover and the column after it share one Box, so that column starts
                        // at the cover's top edge and its spacers push the avatar down. colors
                        // must hold at least one entry, since first() throws on an empty list.
                        TuBodyCoverHeader(
                            height = if (compact) 170.dp else 210.dp,
                            overlayColor = colors.first(),
                        ) {
                        headerContent(
                            profileState = profileState,
                            headerTitle = headerTitle,
                            hasStory = hasStory,
                            appearanceState = appearanceState,
                        )
                    }

                        // Content that overlays the cover
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .then(if (compact) Modifier else Modifier.statusBarsPadding())
                                .padding(horizontal = 16.dp, vertical = 0.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Together with the next spacer this gives 8 + 40 = 48 dp of offset in
                            // compact mode against 52 + 64 = 116 dp otherwise. In the non-compact
                            // case statusBarsPadding adds the status bar height on top of that.
                            Spacer(Modifier.height(if (compact) 8.dp else 52.dp))

                            // ── Avatar with halo + presence ring ──
                            Spacer(Modifier.height(if (compact) 40.dp else 64.dp))
                            // Remembered so avatarContent receives the same interaction source on
                            // every recomposition instead of a fresh one.
                            val interactionSource = remember { MutableInteractionSource() }
                            // Both ids are null when appearanceState holds no appearance or the
                            // appearance sets no id, and orEmpty below turns that null into an
                            // empty string for the frame.
                            val frameStyleId = appearanceState.value?.frameStyleId
                            val glowStyleId = appearanceState.value?.glowStyleId
                            // True only when presence is non-null and its state is ONLINE. A null
                            // presence gives false.
                            val isOnline = profileState.presence?.state == TuBodyPresenceState.ONLINE
                            // The frame size is fixed at 116 dp, and its animate flag follows
                            // areTuBodyAnimationsEnabled() on each composition.
                            TuBodyAvatarFrame(
                                avatarSize = 116.dp,
                                frameId = frameStyleId.orEmpty(),
                                glowName = glowStyleId.orEmpty(),
                                isOnline = isOnline,
                                animate = areTuBodyAnimationsEnabled(),
                            ) {
                                avatarContent(
                                    interactionSource = interactionSource,
                                    avatarLabel = avatarLabel,
                                    headerTitle = headerTitle,
                                    onAvatarClick = onAvatarClick,
                                    subtitle = subtitle,
                                    avatarState = avatarState,
                                    storyRing = storyRing,
                                    profileState = profileState,
                                )
                            }

                            Spacer(Modifier.height(14.dp))

                            // Read once and shared by the name text and the presence label below.
                            val typography = ElementTheme.typography

                            // ── Centered name ──────
                            Row(
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // weight(1f, fill = false) measures the badge first and lets the
                                // name take at most the remaining width without stretching. A long
                                // name is therefore limited and cannot push the badge out, and a
                                // short one keeps the row narrow so the parent column can centre
                                // it.
                                Text(
                                    text = nameText,
                                    style = typography.fontHeadingXlBold,
                                    textAlign = TextAlign.Center,
                                    color = ElementTheme.colors.textPrimary,
                                    modifier = Modifier.weight(1f, fill = false),
                                )
                                // The spacer and badge appear only when an appearance is present
                                // and it carries a badge.
                                appearanceState.value?.badge?.let { badge ->
                                    Spacer(Modifier.width(8.dp))
                                    TuBodyBadgeWithInfo(
                                        badge = badge,
                                        size = 28.dp,
                                        showLabel = true,
                                    )
                                }
                            }

                            Spacer(Modifier.height(4.dp))

                            // Receives presence as is, null included, and centres it across the
                            // full width.
                            TuBodyPresenceLabel(
                                presence = profileState.presence,
                                style = typography.fontBodyMdRegular,
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Center,
                            )

                    // ── Custom status chip ──
                    val ownStatus = profileState.ownProfile?.publicProfile?.status
                    // ownStatus is null when there is no own profile, no public profile or no
                    // status. The click lambda is remembered once and only sets statusState to
                    // true; nothing in this class sets it back to false.
                    OwnStatusChip(
                        status = ownStatus,
                        onClick = remember { { statusState.value = true } },
                    )

                            Spacer(Modifier.height(18.dp))
                        }
                    }

                    // ── Content area ─────────────────────────────────────
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Each of the four buttons has weight 1f, so they split the width left
                        // after three 10 dp gaps equally. For example, a 360 dp screen minus 2 ×
                        // 16 dp padding gives a 328 dp row, and (328 − 30) / 4 = 74.5 dp per
                        // button.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Enabled only when the account may change its avatar and no avatar
                            // update is in progress, which blocks a second pick while one is
                            // loading. Like the status chip, it only sets chooseAvatarState to
                            // true.
                            ProfileActionButton(
                                modifier = Modifier.weight(1f),
                                icon = ImageVector.vectorResource(R.drawable.ic_compound_take_photo),
                                text = stringResource(R.string.screen_profile_action_choose_photo),
                                enabled = profileState.canChangeAvatarUrl && profileState.avatarUpdateAction != AsyncAction.Loading,
                                onClick = remember { { chooseAvatarState.value = true } },
                            )
                            // Edit, appearance and the anketa button have no enabled condition and
                            // hand their click straight to the constructor callbacks.
                            ProfileActionButton(
                                modifier = Modifier.weight(1f),
                                icon = ImageVector.vectorResource(R.drawable.ic_compound_edit),
                                text = stringResource(R.string.screen_profile_action_edit),
                                onClick = onEditClick,
                            )
                            ProfileActionButton(
                                modifier = Modifier.weight(1f),
                                icon = ImageVector.vectorResource(R.drawable.ic_compound_theme),
                                text = stringResource(R.string.screen_profile_action_appearance),
                                onClick = onAppearanceClick,
                            )
                            ProfileActionButton(
                                modifier = Modifier.weight(1f),
                                icon = ImageVector.vectorResource(R.drawable.ic_compound_document),
                                text = stringResource(R.string.screen_profile_action_anketa),
                                onClick = onAnketaClick,
                            )
                        }

                        Spacer(Modifier.height(14.dp))

                        // ── Личный кабинет + ТУ-VPN ──────────────
                        TuBodySettingsCard(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_lock),
                            title = stringResource(R.string.screen_profile_action_cabinet),
                            onClick = onSettingsClick,
                            subtitle = stringResource(R.string.screen_cabinet_vpn_title),
                        )

                        Spacer(Modifier.height(14.dp))

                        // The username and the account id are copied when tapped.
                        val copied = context.getString(R.string.common_copied_to_clipboard)
                        // The username gets an @ prefix before copying, so a username of user1 is
                        // copied as @user1, while the account id is copied unchanged. The
                        // confirmation text is read from context once per composition and used by
                        // both callbacks.
                        ProfileInfoCard(
                            state = profileState,
                            onUsernameClicked = { context.copyToClipboard("@$it", copied) },
                            onAccountIdClicked = { context.copyToClipboard(it, copied) },
                        )

                        // Adds bottomInset to a 24 dp margin, for example 24 + 56 = 80 dp. This
                        // lets the last card scroll above that extra inset rather than ending
                        // beneath it.
                        Spacer(Modifier.height(24.dp + bottomInset))
                    }
                }
    }
}
