/*
 * Renders a screen that lists the signed-in accounts and offers actions to add another one.
 * AccountsManagementView reads the accounts and canAddMoreAccounts from the state. It draws a
 * count subtitle, then a card with one ManagedAccountRow per account, then a notice once three or
 * more accounts exist, then two AccountActionCardButton entries. Nothing is stored here apart from
 * scroll and press state: taps leave only through the callbacks, with rows passing their sessionId
 * to onAccountClick. One accent colour, chosen from the current theme, is shared by the active
 * badge and the sign-in button so they match.
 */
package io.element.android.features.preferences.impl.accounts

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.animation.springPress
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.HorizontalDivider
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/**
 * Accent used whenever the theme is not light.
 */
val AccountBlueDark = Color(0xFF60A5FA)

/**
 * Accent used when ElementTheme reports a light theme.
 */
val AccountBlueLight = Color(0xFF2563EB)

/**
 * The screen keeps no account data of its own, so what it shows changes only when a new state is
 * passed in.
 */
@Composable
fun AccountsManagementView(
    state: AccountsManagementState,
    onBackClick: () -> Unit,
    onAccountClick: (String) -> Unit,
    onSignInExisting: () -> Unit,
    onCreateNew: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Chosen once per composition and passed down, so the row badges and the sign-in button always
    // use the same colour.
    val accent = if (ElementTheme.isLightTheme) AccountBlueLight else AccountBlueDark
    // The border alpha is 0.45 in light theme and 0.35 in dark. AccountActionCardButton computes
    // the same value separately, so changing one without the other makes the cards' borders
    // differ.
    val hairline = ElementTheme.colors.borderInteractiveSecondary.copy(
        alpha = if (ElementTheme.isLightTheme) 0.45f else 0.35f,
    )
    // The top bar has an empty title and only a back button wired to onBackClick.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = { BackButton(onClick = onBackClick) },
            )
        },
    ) { paddingValues ->
        val accounts = state.accounts
        // Order matters here. The scaffold and navigation-bar padding come before verticalScroll,
        // so the scrolling area stays clear of the bars. The 16/12 dp padding comes after it, so
        // it scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The string gets two format arguments: the current count and 3, the same number the
            // notice below tests against. With two accounts it is filled with 2 and 3.
            Text(
                text = stringResource(
                    R.string.screen_accounts_count_subtitle,
                    accounts.size,
                    3,
                ),
                modifier = Modifier.padding(horizontal = 4.dp),
                style = ElementTheme.typography.fontBodyMdMedium,
                color = ElementTheme.colors.textSecondary,
            )

            // Even with an empty list this card is still drawn, showing only its border and
            // background.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                color = ElementTheme.colors.bgCanvasDefaultLevel1,
                border = BorderStroke(1.dp, hairline),
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Rows follow list order. Each onClick lambda captures its own account's
                    // sessionId.
                    accounts.forEachIndexed { index, account ->
                        ManagedAccountRow(
                            account = account,
                            accent = accent,
                            onClick = { onAccountClick(account.sessionId) },
                        )
                        // Dividers go only between rows. With three accounts, indices 0 and 1 get
                        // one and index 2 (lastIndex) does not; a single account gets none.
                        if (index != accounts.lastIndex) {
                            HorizontalDivider()
                        }
                    }
                }
            }

            // Shown once the account limit is reached
            if (accounts.size >= 3) {
                // This notice appears for any size of 3 or more, independently of
                // canAddMoreAccounts.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = ElementTheme.colors.bgSubtleSecondary,
                ) {
                    // The first commit's row for the limit (its info icon and text), a compiled lambda.
                    (`ComposableSingletons$AccountsManagementViewKt`.`lambda$138445053` as ComposableLambda).invoke(currentComposer, 0)
                }
            }

            // The add-account actions section, with tighter 10 dp spacing than the outer column.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = stringResource(R.string.screen_accounts_actions_heading),
                    modifier = Modifier.padding(horizontal = 4.dp),
                    style = ElementTheme.typography.fontBodySmMedium,
                    color = ElementTheme.colors.textSecondary,
                )
                // Both buttons are gated by state.canAddMoreAccounts rather than by the count
                // check above, so the state alone decides whether they respond.
                AccountActionCardButton(
                    title = stringResource(R.string.screen_accounts_sign_in_existing),
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_user_add),
                    color = accent,
                    enabled = state.canAddMoreAccounts,
                    onClick = onSignInExisting,
                )
                // This button uses the theme's accent-primary colour instead of the shared accent.
                AccountActionCardButton(
                    title = stringResource(R.string.screen_accounts_create_new),
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_plus),
                    color = ElementTheme.colors.iconAccentPrimary,
                    enabled = state.canAddMoreAccounts,
                    onClick = onCreateNew,
                )
            }
            // This adds 16 dp on top of the column's own 16 dp gap, leaving extra room after the
            // last card.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Draws one account line: avatar, name and subtitle, then a trailing badge. The clickable is
 * disabled for the active account, so onClick only fires for inactive ones.
 */
@Composable
private fun ManagedAccountRow(
    account: ManagedAccount,
    accent: Color,
    onClick: () -> Unit,
) {
    val user = account.user
    // A null or blank display name falls back to the session id. A name of "  " therefore shows
    // the sessionId instead.
    val displayName = user.displayName?.takeIf { it.isNotBlank() } ?: account.sessionId
    // With a non-blank username "alice" this builds "@alice · " followed by the sessionId. Without
    // a username it is just the sessionId.
    val subtitle = buildString {
        account.username?.takeIf { it.isNotBlank() }?.let { append("@").append(it).append(" · ") }
        append(account.sessionId)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !account.isActive, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar receives the raw displayName, which may be null or blank, not the fallback
        // above. Its id is the sessionId.
        Avatar(
            avatarData = AvatarData(
                id = account.sessionId,
                name = user.displayName,
                url = user.avatarUrl,
                size = AvatarSize.UserPreference,
            ),
            avatarType = AvatarType.User,
        )
        // weight(1f) gives the text the leftover width, so the trailing badge keeps its size and
        // long names are cut off with an ellipsis.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = displayName,
                style = ElementTheme.typography.fontBodyLgMedium,
                color = ElementTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = subtitle,
                style = ElementTheme.typography.fontBodySmRegular,
                color = ElementTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        when {
            // The first matching branch wins. An active account shows only the "active" pill even
            // if it has unread messages, and an inactive account with no unread messages shows
            // nothing.
            account.isActive -> {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(accent.copy(alpha = 0.14f))
                        .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_check),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = accent,
                    )
                    Text(
                        text = stringResource(R.string.screen_accounts_active_badge),
                        style = ElementTheme.typography.fontBodyXsMedium,
                        color = accent,
                    )
                }
            }
            // Only positive counts show a bubble; zero or negative values show none.
            account.unreadCount > 0 -> {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(ElementTheme.colors.bgActionPrimaryRest)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The count is printed in full with no upper cap, so large numbers widen the
                    // bubble.
                    Text(
                        text = account.unreadCount.toString(),
                        style = ElementTheme.typography.fontBodyXsMedium,
                        color = ElementTheme.colors.textOnSolidPrimary,
                    )
                }
            }
        }
    }
}

/**
 * A full-width card button with a leading icon, a title and a chevron. When disabled, the Surface
 * ignores taps and the icon turns to the disabled colour, while the title keeps the primary text
 * colour.
 */
@Composable
internal fun AccountActionCardButton(
    title: String,
    icon: ImageVector,
    color: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Remembered so it survives recomposition. The same instance goes to springPress and to the
    // Surface, so the press animation follows the Surface's own press events.
    val interactionSource = remember { MutableInteractionSource() }
    val hairline = ElementTheme.colors.borderInteractiveSecondary.copy(
        alpha = if (ElementTheme.isLightTheme) 0.45f else 0.35f,
    )
    // Only the leading icon uses this tint; the title and chevron colours do not depend on
    // enabled.
    val tint = if (enabled) color else ElementTheme.colors.textDisabled
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .springPress(interactionSource = interactionSource),
        shape = RoundedCornerShape(16.dp),
        color = ElementTheme.colors.bgCanvasDefaultLevel1,
        border = BorderStroke(1.dp, hairline),
        onClick = onClick,
        enabled = enabled,
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 40 dp circular backdrop behind the 18 dp icon.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(ElementTheme.colors.bgCanvasDefault),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = tint,
                )
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = ElementTheme.typography.fontBodyMdMedium,
                color = ElementTheme.colors.textPrimary,
            )
            // The chevron stays iconTertiary whether or not the button is enabled.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = ElementTheme.colors.iconTertiary,
            )
        }
    }
}
