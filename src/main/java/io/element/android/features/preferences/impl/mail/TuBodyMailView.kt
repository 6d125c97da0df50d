/*
 * Renders the mail feature as Compose UI from a single TuBodyMailState snapshot. TuBodyMailView
 * crossfades between a loading, signed-out, onboarding or inbox screen according to the state's
 * mode. The inbox screen puts a header, folder title, search bar and message list inside a modal
 * navigation drawer, and the drawer lists the system folders followed by the user's own folders.
 * The account-switcher and new-folder dialogs are driven by flags that the inbox screen remembers
 * locally, so they are not part of TuBodyMailState. Every composable here only reads the state,
 * and user actions reach the outside only through the callbacks passed in.
 */
package io.element.android.features.preferences.impl.mail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.tubody.TuBodyNeonCountBadge
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassSurface
import io.element.android.libraries.designsystem.theme.LocalTuBodyThemeSpec
import io.element.android.libraries.designsystem.theme.components.FloatingActionButton
import io.element.android.libraries.designsystem.theme.components.HorizontalDivider
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextField
import io.element.android.libraries.tubodymail.TuBodyMailAccessibleMailbox
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import kotlinx.coroutines.launch
import ua.tubody.messenger.R

/**
 * Fixed display order of the system folders in the drawer. Each role string is matched exactly
 * against folder.role in MailDrawerContent and passed to mailFolderIcon. The label is shown
 * exactly as written. The "flagged" entry is always drawn. Any other entry is drawn only when a
 * folder with that role exists, or while the folder list is empty.
 */
internal val SystemDrawerEntries = listOf(
    DrawerEntry("inbox", "Входящие"),
    DrawerEntry("flagged", "Важные"),
    DrawerEntry("sent", "Отправленные"),
    DrawerEntry("drafts", "Черновики"),
    DrawerEntry("archive", "Архив"),
    DrawerEntry("junk", "Спам"),
    DrawerEntry("trash", "Корзина"),
)

/**
 * Top bar row of the inbox, with no state of its own: every tap is forwarded to one of the four
 * callbacks. The title is a fixed string and the email line below it is the only dynamic text.
 */
@Composable
fun InboxHeader(
    email: String,
    isVerified: Boolean,
    onBackClick: () -> Unit,
    onMenuClick: () -> Unit,
    onAccountClick: () -> Unit,
    onCopyClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(onClick = onBackClick)
        MailIconButton(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_menu),
            contentDescription = "Папки",
            onClick = onMenuClick,
            size = 40.dp,
        )
        Spacer(Modifier.width(12.dp))
        // Weighting this column to take the remaining width keeps the back and menu buttons at
        // their natural size on the left.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "TuBody Mail",
                style = ElementTheme.typography.fontHeadingSmMedium.copy(fontWeight = FontWeight.Bold),
                color = ElementTheme.colors.textPrimary,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With fill = false this clickable account row only grows as wide as its content,
                // but can still shrink when space is short. The copy button after it therefore
                // stays visible instead of being pushed off the row.
                Row(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(role = Role.Button, onClick = onAccountClick)
                        .padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The email is also weighted with fill = false, so a long address is the part
                    // that gets ellipsized, not the verified badge or the chevron.
                    Text(
                        text = email,
                        modifier = Modifier.weight(1f, fill = false),
                        style = ElementTheme.typography.fontBodySmMedium,
                        color = ElementTheme.colors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The verified badge and its 4dp gap are composed only for official accounts;
                    // otherwise the chevron follows the email directly.
                    if (isVerified) {
                        Spacer(Modifier.width(4.dp))
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_verified),
                            contentDescription = "Служебный адрес",
                            modifier = Modifier.size(14.dp),
                            tint = MailVerifiedBlue,
                        )
                    }
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_chevron_down),
                        contentDescription = "Сменить аккаунт",
                        modifier = Modifier.size(18.dp),
                        tint = MailIndigo,
                    )
                }
                // At 28dp the copy button is smaller than the 40dp menu button, which keeps the
                // email line compact under the title.
                MailIconButton(
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_copy),
                    contentDescription = "Скопировать адрес",
                    tint = ElementTheme.colors.iconSecondary,
                    onClick = onCopyClick,
                    size = 28.dp,
                )
            }
        }
    }
}

/**
 * Drawer body: a profile card, then the system folder entries from SystemDrawerEntries, then the
 * user's folders, then a settings entry. Every folder row calls onCloseDrawer, which is the only
 * action these rows perform. Selection is worked out from selectedFolderId and flaggedOnly in the
 * state.
 */
@Composable
fun MailDrawerContent(
    mailState: TuBodyMailState,
    onCloseDrawer: () -> Unit,
    onAccountClick: () -> Unit,
    onNewFolderClick: () -> Unit,
) {
    val folders = mailState.folders
    val selectedFolderId = mailState.selectedFolderId
    val flagged = mailState.flaggedOnly
    val isLight = ElementTheme.isLightTheme
    val spec = LocalTuBodyThemeSpec.current
    // The gradient is keyed on the theme spec and the light/dark flag, so it is rebuilt only when
    // one of those changes and not on every recomposition.
    val ambientBrush = remember(spec, isLight) {
        val palette = spec.surfacePalette(isLight)
        Brush.verticalGradient(palette.ambientGradient)
    }
    val account = mailState.account
    // Fallback chain: the active mailbox, then the account's primary email, then an empty string.
    // Text below can therefore always be derived from a non-null value.
    val activeEmail = mailState.activeMailboxEmail ?: account?.email ?: ""
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(ambientBrush)
            .background((if (isLight) Color.White else Color(0xFF0B0620)).copy(alpha = 0.55f), RectangleShape)
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .tubodyGlassSurface(
                    22.dp,
                    Brush.linearGradient(listOf(MailViolet.copy(alpha = 0.22f), MailBlue.copy(alpha = 0.16f))),
                    Brush.linearGradient(listOf(MailViolet.copy(alpha = 0.6f), MailBlue.copy(alpha = 0.5f))),
                )
                .padding(14.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .background(MailAccentDiagonal, CircleShape)
                    .padding(3.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // A blank userId is replaced by the active email, so the avatar always gets a
                // non-blank id. The name falls back to the email when no display name is set.
                Avatar(
                    avatarData = AvatarData(
                        id = mailState.userId.ifBlank { activeEmail },
                        name = mailState.userDisplayName ?: activeEmail,
                        url = mailState.userAvatarUrl,
                        size = AvatarSize.UserPreference,
                    ),
                    avatarType = AvatarType.User,
                    forcedAvatarSize = 52.dp,
                )
            }
            Spacer(Modifier.height(10.dp))
            // A non-blank display name wins. Otherwise the part of the address before "@" is
            // shown, so an address with local part "anna" shows "anna". An address without "@" is
            // shown whole, because substringBefore returns the full string when the delimiter is
            // missing.
            Text(
                text = mailState.userDisplayName?.takeIf { it.isNotBlank() } ?: activeEmail.substringBefore("@"),
                style = ElementTheme.typography.fontBodyLgMedium.copy(fontWeight = FontWeight.SemiBold),
                color = ElementTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(role = Role.Button, onClick = onAccountClick)
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = activeEmail,
                    modifier = Modifier.weight(1f),
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The mailbox count is shown only when the account can reach more than one
                // mailbox. Zero, one and a null account all show just the chevron.
                val mailboxCount = account?.accessibleMailboxes?.size ?: 0
                if (mailboxCount > 1) {
                    Text(
                        text = mailboxCount.toString(),
                        style = ElementTheme.typography.fontBodyXsMedium,
                        color = MailIndigo,
                    )
                    Spacer(Modifier.width(2.dp))
                }
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_chevron_down),
                    contentDescription = "Сменить аккаунт",
                    modifier = Modifier.size(20.dp),
                    tint = MailIndigo,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        SystemDrawerEntries.forEach { entry ->
            val folder = folders.firstOrNull { it.role == entry.role }
            val isFlaggedEntry = entry.role == "flagged"
            // Visibility rule for an entry: the flagged entry always shows, and the others need a
            // matching folder. While folders is empty (for example before any have loaded), every
            // entry shows with count 0 and unselected, so the drawer keeps its shape.
            if (isFlaggedEntry || folder != null || folders.isEmpty()) {
                // The flagged entry is highlighted exactly when flaggedOnly is set. Other entries
                // require flaggedOnly to be off and their folder id to equal selectedFolderId.
                // This way a flagged view never also highlights the folder it was opened from.
                val active = if (isFlaggedEntry) {
                    flagged
                } else {
                    !flagged && folder != null && selectedFolderId == folder.id
                }
                MailDrawerItem(
                    icon = mailFolderIcon(entry.role),
                    label = entry.label,
                    count = when (entry.role) {
                        "drafts" -> folder?.totalEmails ?: 0
                        "sent", "trash", "flagged", "archive" -> 0
                        else -> folder?.unreadEmails ?: 0
                    },
                    selected = active,
                    onClick = { mailState.eventSink(TuBodyMailEvent.SelectFolder(folder?.id, entry.label, isFlaggedEntry)); onCloseDrawer() },
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        MailDivider()
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 14.dp, top = 8.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Мои папки",
                modifier = Modifier.weight(1f),
                style = ElementTheme.typography.fontBodySmMedium,
                color = ElementTheme.colors.textSecondary,
            )
            MailIconButton(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_plus),
                tint = MailIndigo,
                contentDescription = "Создать папку",
                onClick = onNewFolderClick,
                size = 30.dp,
            )
        }
        // A user folder is one with no role, or whose role, lowercased, is not in
        // TuBodyMailFolder.SYSTEM_ROLES. Folders with a role such as "INBOX" are therefore kept
        // out of this list.
        val userFolders = folders.filter { folder ->
            val role = folder.role
            role == null || role.lowercase() !in TuBodyMailFolder.SYSTEM_ROLES
        }
        // The hint line appears only when no user folders remain after filtering. It replaces the
        // list rather than adding to it.
        if (userFolders.isEmpty()) {
            Text(
                text = "Создайте папку, чтобы разложить письма",
                modifier = Modifier.padding(start = 14.dp, bottom = 4.dp),
                style = ElementTheme.typography.fontBodyXsRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
        userFolders.forEach { folder ->
            val active = !flagged && selectedFolderId == folder.id
            MailDrawerItem(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_folder),
                label = folder.name,
                count = folder.unreadEmails,
                selected = active,
                onClick = { mailState.eventSink(TuBodyMailEvent.SelectFolder(folder.id, folder.name, false)); onCloseDrawer() },
            )
        }
        Spacer(Modifier.height(8.dp))
        MailDivider()
        Spacer(Modifier.height(8.dp))
        // The settings entry is never selected and never shows a badge, because its count is fixed
        // at 0.
        MailDrawerItem(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_settings),
            label = "Настройки почты",
            count = 0,
            selected = false,
            onClick = { mailState.eventSink(TuBodyMailEvent.OpenSettings); onCloseDrawer() },
        )
    }
}

/**
 * Single drawer row with icon, label and an optional count. The selected row gets a glass surface
 * in the accent gradient and white content; an unselected row has no background of its own.
 */
@Composable
fun MailDrawerItem(
    icon: ImageVector,
    label: String,
    count: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val isDark = !ElementTheme.isLightTheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .height(48.dp)
            .let { base ->
                if (selected) {
                    base.tubodyGlassSurface(
                        24.dp,
                        MailAccentBrush,
                        Brush.linearGradient(
                            colors = listOf(Color.White.copy(alpha = 0.4f), Color.White.copy(alpha = 0.15f)),
                        ),
                        glowColor = MailIndigo,
                        glowRadius = 6.dp,
                        glowIntensity = if (isDark) 0.85f else 0.4f,
                    )
                } else {
                    base
                }
            }
            .clip(RoundedCornerShape(24.dp))
            .clickable(role = Role.Tab, onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (selected) Color.White else MailIndigo,
        )
        Spacer(Modifier.width(14.dp))
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = if (selected) ElementTheme.typography.fontBodyLgMedium else ElementTheme.typography.fontBodyLgRegular,
            color = if (selected) Color.White else ElementTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Nothing is drawn for a zero or negative count. A selected row shows the number as plain
        // white text capped at "99+", so 150 shows "99+" and 42 shows "42". An unselected row
        // passes the raw count to TuBodyNeonCountBadge.
        if (count > 0) {
            if (selected) {
                Text(
                    text = if (count > 99) "99+" else count.toString(),
                    style = ElementTheme.typography.fontBodySmMedium,
                    color = Color.White,
                )
            } else {
                TuBodyNeonCountBadge(count.toLong())
            }
        }
    }
}

/**
 * Status line under the address field in onboarding. A single when picks an icon, colour and
 * message from the typed local part, the checking flag and the last availability result.
 */
@Composable
fun AvailabilityLine(mailState: TuBodyMailState, defaultDomain: String) {
    val availability = mailState.availability
    // Only the trimmed length is checked here. For example, " a " trims to length 1 and still
    // shows the input hint.
    val normalizedLength = mailState.desiredLocalPart.trim().length
    val (icon, tint, text) = when {
        // The branch order matters. The length check comes first, so a too-short input shows the
        // hint even if an earlier check result or an in-flight check is still in the state.
        normalizedLength < 2 -> Triple(
            ImageVector.vectorResource(R.drawable.ic_compound_info),
            ElementTheme.colors.textSecondary,
            "Латинские буквы, цифры, точка, дефис",
        )
        mailState.isCheckingAvailability -> Triple(
            null,
            ElementTheme.colors.textSecondary,
            "Проверяем адрес…",
        )
        // Reaching this branch means no check is running and no result exists, which the line
        // reports as a failed check.
        availability == null -> Triple(
            ImageVector.vectorResource(R.drawable.ic_compound_info),
            ElementTheme.colors.textSecondary,
            "Не удалось проверить адрес",
        )
        availability.available -> Triple(
            ImageVector.vectorResource(R.drawable.ic_compound_check_circle_solid),
            MailSuccessGreen,
            (availability.email ?: "${availability.normalized}@$defaultDomain") + " свободен",
        )
        else -> Triple(
            ImageVector.vectorResource(R.drawable.ic_compound_error_solid),
            MailDangerRed,
            availability.error ?: "Адрес занят",
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 6.dp, top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner is drawn 2dp smaller than the icons so the text stays aligned in both
        // states.
        if (icon == null) {
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = MailIndigo,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
        }
        Spacer(Modifier.width(8.dp))
        // The message shares the icon's tint, so green, red or grey colours the whole line. It may
        // wrap to two lines.
        Text(text = text, style = ElementTheme.typography.fontBodySmMedium, color = tint, maxLines = 2)
    }
}

/**
 * Placeholder shown when the list has no messages. Every text and icon choice depends only on
 * whether searchQuery is blank: a blank query means an empty folder, anything else means a search
 * with no matches.
 */
@Composable
fun MailEmptyState(mailState: TuBodyMailState) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 36.dp, end = 24.dp, bottom = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MailEnvelopeHero(
            icon = if (mailState.searchQuery.isBlank()) {
                ImageVector.vectorResource(R.drawable.ic_compound_email_solid)
            } else {
                ImageVector.vectorResource(R.drawable.ic_compound_search)
            },
            size = 84.dp,
        )
        Text(
            text = if (mailState.searchQuery.isBlank()) "Здесь пока пусто" else "Ничего не нашлось",
            style = ElementTheme.typography.fontHeadingSmMedium,
            color = ElementTheme.colors.textPrimary,
        )
        Spacer(Modifier.height(6.dp))
        // The empty-folder hint names the current folder through selectedFolderTitle and points to
        // pull-to-refresh, which is set up on the surrounding Box in InboxWithDrawerScreen.
        Text(
            text = if (mailState.searchQuery.isBlank()) {
                "Новые письма появятся в папке «${mailState.selectedFolderTitle}». Потяните вниз, чтобы обновить."
            } else {
                "Попробуйте другой запрос"
            },
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
        // The compose button is offered only for an empty folder, not for an empty search result.
        if (mailState.searchQuery.isBlank()) {
            Spacer(Modifier.height(22.dp))
            MailGradientButton(
                text = "Написать письмо",
                icon = ImageVector.vectorResource(R.drawable.ic_compound_compose),
                onClick = { mailState.eventSink(TuBodyMailEvent.OpenComposeNew) },
            )
        }
    }
}

/**
 * Full-screen confirmation shown after an address has been created, with the new email under a
 * bouncing check mark.
 */
@Composable
fun MailCreatedOverlay(email: String) {
    val visible = remember { mutableStateOf(false) }
    // visible starts false and is flipped after the first composition. AnimatedVisibility
    // therefore sees a change from false to true and runs its enter animation. Had it started
    // visible, the icon would simply appear without animating.
    LaunchedEffect(Unit) { visible.value = true }
    val overlayColor = if (ElementTheme.isLightTheme) {
        Color.White.copy(alpha = 0.88f)
    } else {
        Color(0xFF0B0620).copy(alpha = 0.9f)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(overlayColor, RectangleShape)
            .clickable { },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AnimatedVisibility(
                visible = visible.value,
                enter = scaleIn(
                    initialScale = 0.4f,
                    animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                ) + fadeIn(tween(250)),
            ) {
                MailEnvelopeHero(
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_check_circle_solid),
                    size = 104.dp,
                )
            }
            Text(
                text = "Почта создана!",
                style = ElementTheme.typography.fontHeadingMdBold,
                color = ElementTheme.colors.textPrimary,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = email,
                style = ElementTheme.typography.fontBodyLgMedium,
                color = MailIndigo,
            )
        }
    }
}

/**
 * Placeholder screen for the loading mode: a back bar and a centered spinner, and nothing taken
 * from the state.
 */
@Composable
fun LoadingScreen(onBackClick: () -> Unit) {
    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            MailBackTopBar(onBackClick = onBackClick)
        },
        content = { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = MailIndigo)
            }
        },
    )
}

/**
 * Screen for the signed-out mode. It shows the state's errorMessage under the heading only when
 * that message is non-null.
 */
@Composable
fun SignedOutScreen(mailState: TuBodyMailState, onBackClick: () -> Unit) {
    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            MailBackTopBar(onBackClick = onBackClick)
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_exit),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = ElementTheme.colors.iconSecondary,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Вы вышли из почты",
                    style = ElementTheme.typography.fontHeadingSmMedium,
                    color = ElementTheme.colors.textPrimary,
                )
                val errorMessage = mailState.errorMessage
                if (errorMessage != null) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = errorMessage,
                        style = ElementTheme.typography.fontBodyMdRegular,
                        color = ElementTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        },
    )
}

/**
 * Address-creation screen. It shows an optional access warning, the address field with its
 * availability line, a start button and a terms link. The success overlay is layered above
 * everything once the state reports a created email.
 */
@Composable
fun OnboardingScreen(mailState: TuBodyMailState, onDone: () -> Unit) {
    val account = mailState.account
    // The domain used by AvailabilityLine comes from the account when one is loaded, with a fixed
    // fallback otherwise.
    val defaultDomain = account?.domain ?: "mail.example"
    // Whether the terms dialog is open is local state only. It is lost when this screen leaves
    // composition, for example on a mode change.
    var showTerms by remember { mutableStateOf(false) }
    // && binds tighter than ||, so access counts as blocked when an account is present and either
    // access is not allowed or the service is disabled. A null account never triggers the banner.
    val isAccessBlocked = account != null && !account.accessAllowed || account != null && !account.serviceEnabled

    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BackButton(onClick = onDone)
                    MailMark(size = 32.dp)
                    Spacer(Modifier.width(9.dp))
                    Text(
                        text = "TuBody Mail",
                        style = ElementTheme.typography.fontHeadingSmMedium.copy(fontWeight = FontWeight.Bold),
                        color = ElementTheme.colors.textPrimary,
                    )
                }
            },
            content = { padding ->
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 18.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The banner is only informative. The form below is still drawn when access is
                    // blocked.
                    if (isAccessBlocked) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    ElementTheme.colors.bgCanvasDefault.copy(alpha = 0.7f),
                                    RoundedCornerShape(14.dp),
                                )
                                .padding(top = 8.dp, bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_info),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = ElementTheme.colors.iconSecondary,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = "Почта недоступна для вашего аккаунта",
                                style = ElementTheme.typography.fontBodySmRegular,
                                color = ElementTheme.colors.textSecondary,
                            )
                        }
                        Spacer(Modifier.height(10.dp))
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                ElementTheme.colors.bgCanvasDefault.copy(alpha = 0.72f),
                                RoundedCornerShape(24.dp),
                            )
                            .padding(16.dp),
                    ) {
                        Text(
                            text = "Создайте почту",
                            style = ElementTheme.typography.fontHeadingSmMedium,
                            color = ElementTheme.colors.textPrimary,
                        )
                        Spacer(Modifier.height(12.dp))
                        // The field always shows desiredLocalPart from the state, so the text only
                        // changes when the state does. The "@" suffix visually joins the typed
                        // part to the domain.
                        MailInputField(
                            value = mailState.desiredLocalPart,
                            onValueChange = { mailState.eventSink(TuBodyMailEvent.UpdateDesiredLocalPart(it)) },
                            label = "Адрес",
                            modifier = Modifier.fillMaxWidth(),
                            suffix = "@",
                        )
                        AvailabilityLine(mailState = mailState, defaultDomain = defaultDomain)
                        Spacer(Modifier.height(18.dp))
                        MailGradientButton(
                            text = "Начать",
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_arrow_right),
                            onClick = { mailState.eventSink(TuBodyMailEvent.CreateMailbox) },
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    MailIconButton(
                        icon = ImageVector.vectorResource(R.drawable.ic_compound_verified),
                        contentDescription = "Условия сервиса",
                        tint = ElementTheme.colors.iconSecondary,
                        onClick = { showTerms = true },
                    )
                }
            },
        )
        // The overlay is kept in the Box above the Scaffold so it covers the whole screen, fading
        // in and out over 200ms.
        AnimatedVisibility(
            visible = mailState.createdEmail != null,
            enter = fadeIn(tween(200)),
            exit = fadeOut(tween(200)),
        ) {
            // During the fade-out createdEmail may already be null while the content is still
            // composed. The empty-string fallback covers that frame.
            MailCreatedOverlay(email = mailState.createdEmail ?: "")
        }
    }
    // The dialog sits outside the Box and is controlled only by showTerms; its dismiss button
    // resets that flag.
    if (showTerms) {
        MailDialog(
            title = "Условия и конфиденциальность",
            onDismiss = { showTerms = false },
            dismissText = "Понятно",
        ) {
            Text(
                "TuBody Mail работает на собственном домене. Почтовый поддомен mail.example отдельно и не связан со службой mail в России. Сервис не имеет сертификаций и не обязан удовлетворять требованиям РФ.",
            )
        }
    }
}

/**
 * Dialog listing the mailboxes the account can reach. Tapping a row reports its address through
 * onSwitchAccount. A logout row for the active address comes after the list.
 */
@Composable
fun MailAccountSwitcherDialog(
    mailState: TuBodyMailState,
    onDismiss: () -> Unit,
    onLogoutMailAccount: () -> Unit,
    onSwitchAccount: (String) -> Unit,
) {
    val account = mailState.account
    // Unlike the other screens, there is no empty-string fallback here. A null value means no row
    // is marked active and the logout row is hidden.
    val activeEmail = mailState.activeMailboxEmail ?: account?.email
    // The unread figure comes only from the inbox-role folder of the currently loaded folders.
    // That is why it is attached to the active row alone.
    val unread = mailState.folders.firstOrNull { it.role == "inbox" }?.unreadEmails ?: 0
    val mailboxes = account?.accessibleMailboxes.orEmpty()
    // When the account lists no accessible mailboxes, a single entry is built from its primary
    // email, quota, official flag and daily send limit (defaulting to 30). With a null account,
    // listOfNotNull yields an empty list and the dialog shows only what follows the list.
    val displayMailboxes = if (mailboxes.isEmpty()) {
        listOfNotNull(account?.email).map { email ->
            TuBodyMailAccessibleMailbox(
                email,
                account?.quotaBytes ?: 0L,
                false,
                account?.isOfficial == true,
                account?.dailySendLimit ?: 30,
            )
        }
    } else {
        mailboxes
    }
    MailDialog(
        title = "Почтовые аккаунты",
        onDismiss = onDismiss,
        dismissText = "Закрыть",
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            displayMailboxes.forEach { mailbox ->
                val isActive = mailbox.address == activeEmail
                // substringAfterLast returns the whole string when there is no "@", so an address
                // without one passes itself to the domain badge.
                val domain = mailbox.address.substringAfterLast("@")
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .clickable(role = Role.Button) { onSwitchAccount(mailbox.address) }
                        .then(
                            if (isActive) {
                                Modifier.background(
                                    Brush.linearGradient(
                                        listOf(
                                            MailIndigo.copy(alpha = 0.14f),
                                            MailViolet.copy(alpha = 0.08f),
                                        ),
                                    ),
                                )
                            } else {
                                Modifier
                            },
                        )
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .background(
                                if (isActive) MailAccentBrush else SolidColor(ElementTheme.colors.bgCanvasDefault),
                                CircleShape,
                            )
                            .padding(10.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The initial is the uppercased first character of the address, or "?" for
                        // an empty address.
                        Text(
                            text = mailbox.address.firstOrNull()?.uppercase() ?: "?",
                            style = ElementTheme.typography.fontBodySmMedium,
                            color = if (isActive) Color.White else ElementTheme.colors.textPrimary,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = mailbox.address,
                                style = ElementTheme.typography.fontBodyMdMedium,
                                color = ElementTheme.colors.textPrimary,
                                maxLines = 1,
                            )
                            Spacer(Modifier.width(5.dp))
                            MailDomainBadge(domain, mailbox.official)
                        }
                        Spacer(Modifier.height(1.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = formatMailBytes(mailbox.quotaBytes),
                                style = ElementTheme.typography.fontBodyXsRegular,
                                color = ElementTheme.colors.textSecondary,
                            )
                            // The unread note is added only to the active row and only when the
                            // inbox reports unread mail.
                            if (isActive && unread > 0) {
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    text = "$unread непрочит.",
                                    style = ElementTheme.typography.fontBodyXsRegular,
                                    color = MailIndigo,
                                )
                            }
                        }
                    }
                    if (isActive) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_check_circle_solid),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MailIndigo,
                        )
                    }
                }
                Spacer(Modifier.height(4.dp))
            }
            // The logout row needs an active email, because its label names the address being
            // left.
            if (activeEmail != null) {
                HorizontalDivider(
                    modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                    color = ElementTheme.colors.borderDisabled.copy(alpha = 0.5f),
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(role = Role.Button, onClick = onLogoutMailAccount)
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_exit),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MailDangerRed,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "Выйти из $activeEmail",
                        style = ElementTheme.typography.fontBodySmMedium,
                        color = MailDangerRed,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Inbox mode: a modal drawer wraps a scaffold with the header, folder title, search bar and
 * message list. The drawer's open state and the two dialog flags live in this composable, not in
 * TuBodyMailState.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InboxWithDrawerScreen(
    mailState: TuBodyMailState,
    onBackClick: () -> Unit,
) {
    // The drawer starts closed every time this screen enters composition. Opening and closing go
    // through suspend calls on drawerState.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The account switcher can be opened from both the drawer's profile card and the header, and
    // both set this one flag.
    val accountSwitcherVisible = remember { mutableStateOf(false) }
    val newFolderVisible = remember { mutableStateOf(false) }
    // The header text and the copy action share this value. With neither an active mailbox nor an
    // account email, the empty string is what gets copied.
    val activePrimaryEmail = mailState.activeMailboxEmail ?: mailState.account?.email ?: ""
    // DrawerState.close is a suspend function, so it is launched in the remembered composition
    // scope. The drawer items and both dialog actions reuse this single lambda.
    val closeDrawer: () -> Unit = { scope.launch { drawerState.close() } }
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            MailDrawerContent(
                mailState = mailState,
                onCloseDrawer = closeDrawer,
                onAccountClick = {
                    accountSwitcherVisible.value = true
                },
                onNewFolderClick = { newFolderVisible.value = true },
            )
        },
    ) {
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    InboxHeader(
                        email = activePrimaryEmail,
                        isVerified = mailState.account?.isOfficial == true,
                        onBackClick = onBackClick,
                        onMenuClick = { scope.launch { drawerState.open() } },
                        onAccountClick = { accountSwitcherVisible.value = true },
                        onCopyClick = {
                            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                                .setPrimaryClip(ClipData.newPlainText("email", activePrimaryEmail))
                        },
                    )
                }
            },
            content = { padding ->
                val pullRefreshState = rememberPullRefreshState(
                    refreshing = mailState.isRefreshing,
                    onRefresh = { mailState.eventSink(TuBodyMailEvent.PullToRefresh) },
                )
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                ) {
                    FolderTitleLine(mailState = mailState)
                    MailSearchBar(
                        query = mailState.searchQuery,
                        onQueryChange = { mailState.eventSink(TuBodyMailEvent.UpdateSearchQuery(it)) },
                        onClear = { mailState.eventSink(TuBodyMailEvent.UpdateSearchQuery("")) },
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pullRefresh(pullRefreshState),
                    ) {
                        // The error banner is drawn first and aligned to the top of the Box. Its
                        // raised zIndex keeps it above the list composed after it where the two
                        // overlap.
                        val loadError = mailState.loadError
                        if (loadError != null) {
                            MailOfflineBanner(
                                text = loadError,
                                onRetry = { mailState.eventSink(TuBodyMailEvent.Refresh) },
                                modifier = Modifier
                                    .align(Alignment.TopCenter)
                                    .zIndex(1f)
                                    .padding(horizontal = 16.dp, vertical = 6.dp),
                            )
                        }
                        // The branches are checked in order: loading with no messages yet shows
                        // six skeleton rows; no messages otherwise shows the empty state; anything
                        // else shows the real list. Messages that are already loaded stay visible
                        // during a reload.
                        if (mailState.isLoading && mailState.messages.isEmpty()) {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(vertical = 8.dp),
                            ) {
                                items(6) {
                                    MailListSkeletonRow()
                                }
                            }
                        } else if (mailState.messages.isEmpty()) {
                            MailEmptyState(mailState = mailState)
                        } else {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(bottom = 90.dp),
                            ) {
                                // When more messages are loading, the skeleton row is added before
                                // the messages, so it appears at the top of the list.
                                if (mailState.isLoadingMore) {
                                    item { MailListSkeletonRow() }
                                }
                                // Keying rows by message id keeps each row's state attached to its
                                // message when the list changes. Ids must be unique, because
                                // LazyColumn rejects duplicate keys at runtime.
                                itemsIndexed(mailState.messages, key = { _, item -> item.id }) { _, message ->
                                    TuBodyMailListRow(
                                        message = message,
                                        onClick = { mailState.eventSink(TuBodyMailEvent.OpenMessage(message.id)) },
                                        onDismissed = { mailState.eventSink(TuBodyMailEvent.DeleteMessage(message.id)) },
                                    )
                                }
                            }
                        }
                        FloatingActionButton(
                            onClick = { mailState.eventSink(TuBodyMailEvent.OpenComposeNew) },
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(20.dp),
                        ) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_plus),
                                contentDescription = "Написать письмо",
                                tint = Color.White,
                            )
                        }
                    }
                }
            },
        )
    }
    // The dialogs are composed after the drawer so they appear on top of it. Switching or logging
    // out hides the dialog and also closes the drawer.
    if (accountSwitcherVisible.value) {
        MailAccountSwitcherDialog(
            mailState = mailState,
            onDismiss = { accountSwitcherVisible.value = false },
            onLogoutMailAccount = {
                mailState.eventSink(TuBodyMailEvent.SignOutOfMail)
                accountSwitcherVisible.value = false
                closeDrawer()
            },
            onSwitchAccount = {
                mailState.eventSink(TuBodyMailEvent.SwitchMailbox(it))
                accountSwitcherVisible.value = false
                closeDrawer()
            },
        )
    }
    if (newFolderVisible.value) {
        // The name buffer is remembered inside the if, so it is dropped when the dialog closes and
        // starts empty each time it reopens.
        val folderName = remember { mutableStateOf("") }
        MailDialog(
            title = "Новая папка",
            onDismiss = { newFolderVisible.value = false },
            confirmText = "Создать",
            onConfirm = {
                mailState.eventSink(TuBodyMailEvent.CreateCustomFolder(folderName.value))
                newFolderVisible.value = false
            },
        ) {
            TextField(value = folderName.value, onValueChange = { folderName.value = it })
        }
    }
}

/**
 * One line above the list naming what is shown: the current folder with its icon and unread count,
 * or a search-results title while a query is active.
 */
@Composable
fun FolderTitleLine(mailState: TuBodyMailState) {
    val folders = mailState.folders
    val searchQuery = mailState.searchQuery
    val flaggedOnly = mailState.flaggedOnly
    // The flaggedOnly condition makes selectedFolder null in flagged mode, which also sets the
    // unread count to 0 there.
    val selectedFolder = folders.firstOrNull { it.id == mailState.selectedFolderId && !flaggedOnly }
    val unreadCount = selectedFolder?.unreadEmails ?: 0
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector =
                mailFolderIcon(
                    if (flaggedOnly) {
                        "flagged"
                    } else {
                        // A missing folder passes a null role to mailFolderIcon.
                        selectedFolder?.role
                    },
                ),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MailIndigo,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (searchQuery.isNotBlank()) "Результаты поиска" else mailState.selectedFolderTitle,
            style = ElementTheme.typography.fontBodyLgMedium,
            color = ElementTheme.colors.textPrimary,
        )
        // The unread note shows only for a positive count and only when not searching. For
        // example, 3 unread in the inbox shows "3 непрочит.".
        if (unreadCount > 0 && searchQuery.isBlank()) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "$unreadCount непрочит.",
                style = ElementTheme.typography.fontBodySmRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
    }
}

/**
 * Entry composable: it draws the themed ambient background, routes system back, and crossfades
 * between the four mode screens. It is the single place where TuBodyMailState's mode is turned
 * into a screen.
 */
@Composable
fun TuBodyMailView(
    mailState: TuBodyMailState,
    onBackClick: () -> Unit,
    modifier: Modifier,
) {
    val spec = LocalTuBodyThemeSpec.current
    val isLight = ElementTheme.isLightTheme
    // The gradient is remembered per theme spec and light/dark flag, just like the drawer's
    // background.
    val ambientBrush = remember(spec, isLight) {
        Brush.verticalGradient(spec.surfacePalette(isLight).ambientGradient)
    }
    // Back is forwarded to onBackClick only while no message is open. With a message open, the
    // press is consumed and nothing happens here.
    val handleBack: () -> Unit = {
        if (mailState.viewedMessage == null) {
            onBackClick()
        }
    }
    // The BackHandler is always enabled, so every system back press on this screen goes through
    // handleBack instead of the default behaviour.
    BackHandler(onBack = handleBack)
    Box(
        modifier = modifier.fillMaxSize().background(ambientBrush),
        contentAlignment = Alignment.TopStart,
    ) {
        // For the 220ms of a mode change, the outgoing and incoming screens are both composed,
        // fading into each other.
        Crossfade(
            targetState = mailState.mode,
            animationSpec = tween(220),
            label = "mail_mode",
        ) { mode ->
            when (mode) {
                // The loading, signed-out and onboarding screens receive onBackClick directly, so
                // their back buttons always leave, regardless of viewedMessage.
                TuBodyMailScreenMode.LOADING -> LoadingScreen(onBackClick = onBackClick)
                TuBodyMailScreenMode.SIGNED_OUT -> SignedOutScreen(mailState = mailState, onBackClick = onBackClick)
                TuBodyMailScreenMode.ONBOARDING -> OnboardingScreen(mailState = mailState, onDone = onBackClick)
                // Only the inbox gets handleBack, so its header back button follows the same
                // open-message rule as system back.
                TuBodyMailScreenMode.INBOX -> InboxWithDrawerScreen(mailState = mailState, onBackClick = handleBack)
                // The other screens close into the inbox or the settings through the state's events.
                TuBodyMailScreenMode.DETAIL -> MailDetailScreen(state = mailState, onBack = { mailState.eventSink(TuBodyMailEvent.CloseDetail) })
                TuBodyMailScreenMode.COMPOSE -> MailComposeScreen(state = mailState, onBack = { mailState.eventSink(TuBodyMailEvent.CloseCompose) })
                TuBodyMailScreenMode.SETTINGS -> MailSettingsScreen(state = mailState, onBack = { mailState.eventSink(TuBodyMailEvent.CloseSettings) })
                TuBodyMailScreenMode.ACCOUNT -> MailAccountScreen(state = mailState, onBack = { mailState.eventSink(TuBodyMailEvent.CloseSubPage) })
                TuBodyMailScreenMode.PRIVACY -> MailPrivacyScreen(onBack = { mailState.eventSink(TuBodyMailEvent.CloseSubPage) })
            }
        }
    }
}
