@file:JvmName("TuBodyMailMessageViewsUi")

/*
 * Compose screens and row components for the mail feature: account and mailbox management,
 * composing a message, reading a message, mail settings, the privacy policy pages, message list
 * rows and a storage bar. Most screens take a shared TuBodyMailState, read its fields to draw, and
 * send every user action back through its on* callbacks; nothing here changes mail data directly.
 * Purely visual flags, such as which confirmation dialog is open, whether the Cc and Bcc rows
 * show, or whether a save notice is visible, live in local remember state. Sub-pages share the
 * MailSubPage scaffold, and each confirmation dialog is composed after the page content only while
 * its flag is true.
 */
package io.element.android.features.preferences.impl.mail

import android.content.ClipData
import android.content.ClipboardManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import ua.tubody.messenger.R
import android.webkit.WebView
import androidx.compose.ui.viewinterop.AndroidView
import io.element.android.libraries.tubodymail.TuBodyMailHtmlSanitizer
import io.element.android.x.MainActivityMapper

/**
 * Draws one mailbox line: avatar, address with an optional verified icon, a subtitle, a copy
 * button and, for the active mailbox only, a check mark. The copy button hands the row's own
 * address to onCopy, so one shared copy lambda can serve every row. The avatar's last argument
 * receives !isActive, the same slot that MailMessageRow fills with !isUnread.
 */
@Composable
fun AccountMailboxRow(
    email: String,
    subtitle: String,
    isActive: Boolean,
    onClick: () -> Unit,
    onCopy: (String) -> Unit,
    isVerifiedOfficial: Boolean = false,
) {
    // Modifier order matters: clip comes before clickable so the ripple stays inside the rounded
    // corners, and padding comes after clickable so the vertical padding is part of the touch
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            // The active mailbox cannot be selected again
            .then(if (!isActive) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MailInitialAvatar(email, Modifier, 38.dp, !isActive)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets the address take only the width it needs, so the
                // verified icon sits right after the text, while a long address is still capped
                // and ellipsized rather than pushing the icon out of the row.
                Text(
                    text = email,
                    modifier = Modifier.weight(1f, fill = false),
                    color = ElementTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TypographyTokens.fontBodyMdMedium,
                )
                if (isVerifiedOfficial) {
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_verified),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MailVerifiedBlue,
                    )
                }
            }
            // The subtitle turns indigo on the active row, matching the check icon drawn at the
            // end of the same row.
            Text(
                text = subtitle,
                color = if (isActive) MailIndigo else ElementTheme.colors.textSecondary,
                style = TypographyTokens.fontBodyXsRegular,
            )
        }
        // The accessibility description includes the address, so each row's copy button is
        // announced differently when several mailboxes are listed.
        MailIconButton(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_copy),
            contentDescription = "Скопировать $email",
            onClick = { onCopy(email) },
            tint = ElementTheme.colors.iconSecondary,
            size = 32.dp,
        )
        if (isActive) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_check_circle_solid),
                contentDescription = "Активный",
                modifier = Modifier.size(22.dp),
                tint = MailIndigo,
            )
        }
    }
}

/**
 * Dialog for changing the mailbox address. It reads the edited local part, the submitting flag and
 * canSubmit from state.addressChange; each keystroke goes to onAddressLocalPartChanged, submit
 * goes to onSubmitAddressChange, and dismissal goes to onCloseAddressChange. The dialog does not
 * check anything itself; whether submitting is allowed comes entirely from the state.
 */
@Composable
fun AddressChangeDialog(state: TuBodyMailState) {
    val addressChange = state.addressChange
    val account = state.account
    // These fallbacks only change the displayed text. For example, with no account loaded, the
    // suffix reads "@mail.example" and the notice says 180 and 30 days.
    val domain = account?.domain ?: "mail.example"
    val reservationDays = account?.addressChange?.reservationDays ?: 180
    val cooldownDays = account?.addressChange?.cooldownDays ?: 30
    MailDialog(
        "Новый адрес почты",
        { state.onCloseAddressChange() },
        if (addressChange.isSubmitting) "Меняем…" else "Сменить",
        { state.onSubmitAddressChange() },
        isConfirmEnabled = addressChange.canSubmit,
        isConfirmLoading = addressChange.isSubmitting,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only the local part is edited. The domain is a fixed suffix and is never part of the
            // field value, so typing "anna" shows "anna@<domain>" while the state stores just
            // "anna". The field is disabled during submission so the value cannot change while a
            // request is running.
            OutlinedTextField(
                value = addressChange.localPart,
                onValueChange = state::onAddressLocalPartChanged,
                suffix = { Text("@$domain") },
                singleLine = true,
                enabled = !addressChange.isSubmitting,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                text = "Старый адрес будет закреплён за вами $reservationDays дней. Сменить адрес снова можно через $cooldownDays дней.",
                style = TypographyTokens.fontBodySmRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
    }
}

/**
 * Lays out one labelled row of the compose form. The label gets a fixed 64dp column so every row's
 * input starts at the same x position, and the content fills the remaining width through
 * weight(1f). A label wider than 64dp wraps onto more lines instead of shifting the input.
 */
@Composable
fun ComposeFieldRow(label: String, content: @Composable () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, style = TypographyTokens.fontBodySmMedium, color = ElementTheme.colors.textSecondary, modifier = Modifier.width(64.dp))
        Box(modifier = Modifier.weight(1f)) { content() }
    }
}

/**
 * Account page. It splits the account's accessible mailboxes into personal and official cards,
 * marks the active one, lets the user switch or copy an address, and hosts two dialogs. The
 * address-change dialog is driven by state; the logout dialog is driven by a local flag.
 */
@Composable
fun MailAccountScreen(state: TuBodyMailState, onBack: () -> Unit) {
    val account = state.account
    val context = LocalContext.current
    var showLogoutDialog by remember { mutableStateOf(false) }
    // The active address falls back to the account's primary email when no mailbox has been
    // switched to explicitly. It can still be null if there is no account, in which case no row
    // matches and none is marked active.
    val activeMailboxEmail = state.activeMailboxEmail ?: account?.email
    // With no account the list is empty. The personal card then shows only the change-address
    // button, and the official card is skipped entirely.
    val mailboxes = account?.accessibleMailboxes.orEmpty()
    val personalMailboxes = mailboxes.filter { !it.isOfficial }
    val officialMailboxes = mailboxes.filter { it.isOfficial }
    MailSubPage("Управление аккаунтом", onBack) {
        // One clipboard lambda is shared by every row. If the ClipboardManager service is
        // unavailable, the safe call skips the copy without any feedback. The clip label "email"
        // is metadata only; the address itself is the copied text.
        val copyAddress: (String) -> Unit = { email ->
            context.getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("email", email))
        }
        MailSectionCard {
            // Matching ignores case, so an active value of "Anna@X" still marks the row "anna@x"
            // as active and blocks re-selecting it.
            personalMailboxes.forEach { mailbox ->
                AccountMailboxRow(
                    email = mailbox.email,
                    subtitle = "Личный ящик",
                    isActive = mailbox.email.equals(activeMailboxEmail, ignoreCase = true),
                    onClick = { state.onSwitchMailbox(mailbox.email) },
                    onCopy = copyAddress,
                )
            }
            // This button only asks state to open the dialog. The dialog appears below only when
            // state.addressChange.isDialogOpen becomes true.
            TextButton(text = "Сменить адрес", onClick = { state.onOpenAddressChange() })
        }
        // Official mailboxes get their own card, shown only when there is at least one. Their rows
        // always carry the verified icon.
        if (officialMailboxes.isNotEmpty()) {
            MailSectionCard {
                officialMailboxes.forEach { mailbox ->
                    AccountMailboxRow(
                        email = mailbox.email,
                        subtitle = "Официальный ящик",
                        isActive = mailbox.email.equals(activeMailboxEmail, ignoreCase = true),
                        onClick = { state.onSwitchMailbox(mailbox.email) },
                        onCopy = copyAddress,
                        isVerifiedOfficial = true,
                    )
                }
            }
        }
        // Logging out first only raises the local flag, so the confirmation dialog appears before
        // anything is sent to state.
        TextButton(text = "Выйти", onClick = { showLogoutDialog = true })
    }
    // Unlike the logout dialog, this visibility comes from shared state. The open and close
    // callbacks must flip isDialogOpen for the dialog to appear or disappear, and it stays open
    // across recompositions as long as state says so.
    if (state.addressChange.isDialogOpen) {
        AddressChangeDialog(state)
    }
    if (showLogoutDialog) {
        MailDialog(
            "Выйти из TuBody Mail?",
            { showLogoutDialog = false },
            "Выйти",
            {
                // onLogout is called first and the flag is cleared right afterwards, so the dialog
                // closes as soon as the call returns, without waiting for any result.
                state.onLogout()
                showLogoutDialog = false
            },
            isDestructive = true,
        ) {
            Text(
                text = "Вы сможете войти снова в любой момент.",
                style = TypographyTokens.fontBodyMdRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
    }
}

/**
 * New-message screen. Each field shows a value from state.compose and reports edits through its
 * matching on*Changed callback. The top bar closes the screen or opens a file picker whose result
 * goes to onAttachmentPicked, and the bottom button calls onSend. Only whether the Cc/Bcc rows are
 * visible is kept locally.
 */
@Composable
fun MailComposeScreen(state: TuBodyMailState, onBack: () -> Unit) {
    val compose = state.compose
    val context = LocalContext.current
    // The initial value counts only when the screen first composes, because remember has no key. A
    // draft that already has Cc or Bcc text opens with both rows visible, and clearing them later
    // does not hide the rows again.
    var showCc by remember { mutableStateOf(compose.cc.isNotBlank() || compose.bcc.isNotBlank()) }
    // The launcher is registered on every composition, not only when the button is tapped. A null
    // uri means the picker was cancelled and is ignored. A chosen document is passed on together
    // with the context, which the state needs to resolve the uri.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) state.onAttachmentPicked(context, uri)
    }
    // The From line falls back from the switched mailbox to the account email, and then to an
    // empty string when neither is known.
    val activeMailboxEmail = state.activeMailboxEmail ?: state.account?.email ?: ""
    // Shared base keyboard settings. Each field copies them and overrides only the keyboard type
    // and capitalization, so autocorrect stays off in every field, including subject and body.
    val options = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Email)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Новое письмо", style = TypographyTokens.fontHeadingSmSemiBold, color = ElementTheme.colors.textPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.ic_compound_close),
                            contentDescription = "Закрыть",
                            tint = ElementTheme.colors.iconPrimary
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { launcher.launch(arrayOf("*/*")) }) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.ic_compound_attachment),
                            contentDescription = "Вложение",
                            tint = ElementTheme.colors.iconPrimary
                        )
                    }
                }
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        val current = state.compose
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 18.dp, vertical = 8.dp)
        ) {
            ComposeFieldRow("От") {
                Text(
                    text = activeMailboxEmail,
                    style = TypographyTokens.fontBodyMdMedium,
                    color = ElementTheme.colors.textPrimary,
                    modifier = Modifier.padding(vertical = 12.dp)
                )
            }
            // Thin separators between form rows. The Cc and Bcc rows add their own separators only
            // when they are shown.
            MailTubeLine()
            ComposeFieldRow("Кому") {
                OutlinedTextField(
                    value = current.to,
                    onValueChange = state::onToChanged,
                    placeholder = { Text("name@mail.example") },
                    keyboardOptions = options.copy(keyboardType = KeyboardType.Email),
                    singleLine = true,
                    colors = mailTextFieldColors(),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Cc and Bcc always appear together. While they are hidden, a single pill takes their
            // place, and tapping it reveals both rows for the rest of this screen's life.
            if (showCc) {
                MailTubeLine()
                ComposeFieldRow("Копия (Cc)") {
                    OutlinedTextField(
                        value = current.cc,
                        onValueChange = state::onCcChanged,
                        keyboardOptions = options.copy(keyboardType = KeyboardType.Email),
                        singleLine = true,
                        colors = mailTextFieldColors(),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                MailTubeLine()
                ComposeFieldRow("Скрытая копия") {
                    OutlinedTextField(
                        value = current.bcc,
                        onValueChange = state::onBccChanged,
                        keyboardOptions = options.copy(keyboardType = KeyboardType.Email),
                        singleLine = true,
                        colors = mailTextFieldColors(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                    )
                }
            } else {
                Row(modifier = Modifier.padding(vertical = 8.dp)) {
                    MailPill(
                        text = "+ Cc / Bcc",
                        onClick = { showCc = true }
                    )
                }
            }
            MailTubeLine()
            // The subject and body switch to a text keyboard with sentence capitalization. Address
            // fields keep the email keyboard.
            ComposeFieldRow("Тема") {
                OutlinedTextField(
                    value = current.subject,
                    onValueChange = state::onSubjectChanged,
                    keyboardOptions = options
                        .copy(keyboardType = KeyboardType.Text, capitalization = KeyboardCapitalization.Sentences),
                    singleLine = true,
                    colors = mailTextFieldColors(),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            MailTubeLine()
            Spacer(Modifier.size(8.dp))
            // The body has no singleLine limit and takes all leftover height through weight(1f),
            // which keeps the error text and send button pinned at the bottom of the column.
            OutlinedTextField(
                value = current.body,
                onValueChange = state::onBodyChanged,
                placeholder = { Text("Текст письма") },
                keyboardOptions = options.copy(
                    keyboardType = KeyboardType.Text,
                    capitalization = KeyboardCapitalization.Sentences,
                ),
                colors = mailTextFieldColors(),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )
            // A send error is shown only while the state holds one, directly above the send
            // button.
            state.errorMessage?.let {
                Text(
                    text = it,
                    style = TypographyTokens.fontBodyXsMedium,
                    color = ElementTheme.colors.textCriticalPrimary,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }
            // The button is disabled while a send is running, even if canSend is true, so a second
            // tap cannot start a parallel send. The loading flag mirrors the same isSending value.
            MailPrimaryActionButton(
                label = "Отправить",
                loading = current.isSending,
                enabled = current.canSend && !current.isSending,
                onClick = state::onSend,
            )
        }
    }
}

/**
 * Reading screen for state.openMessage. The top bar toggles the flag and asks for delete
 * confirmation; the body shows subject, sender, time, an optional official badge and the message
 * card. Every action goes through state with the current summary.
 */
@Composable
fun MailDetailScreen(state: TuBodyMailState, onBack: () -> Unit) {
    // With no open message, the function returns before building the Scaffold, so nothing is drawn
    // and no delete dialog can appear.
    val openMessage = state.openMessage ?: return
    // The theme flag is computed from the inverse of isLightTheme and passed on to the body card.
    val isDarkTheme = !ElementTheme.isLightTheme
    val summary = openMessage.summary
    var showDeleteDialog by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { BackButton(onClick = onBack) },
                actions = {
                    IconButton(onClick = { state.onToggleFlag(summary) }) {
                        // The icon, its description and its tint all follow summary.isFlagged.
                        // Because summary comes from openMessage, the icon changes only after
                        // state replaces the open message with an updated one.
                        Icon(
                            imageVector = ImageVector.vectorResource(
                                if (summary.isFlagged) R.drawable.ic_compound_favourite_solid else R.drawable.ic_compound_favourite
                            ),
                            contentDescription = if (summary.isFlagged) "Убрать из важных" else "Отметить как важное",
                            tint = if (summary.isFlagged) MailWarnAmber else ElementTheme.colors.iconSecondary,
                        )
                    }
                    IconButton(onClick = TuBodyMailMessageViewsExternalSyntheticLambda25(state, summary, 0)) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_block),
                            contentDescription = "Заблокировать отправителя",
                            tint = ElementTheme.colors.iconSecondary,
                        )
                    }
                    IconButton(onClick = { showDeleteDialog = true }) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_delete),
                            contentDescription = "Удалить",
                            tint = ElementTheme.colors.iconSecondary,
                        )
                    }
                },
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A blank or whitespace-only subject shows the same placeholder that the list rows
            // use.
            Text(
                text = summary.subject.ifBlank { "(Без темы)" },
                style = TypographyTokens.fontHeadingSmMedium,
                color = ElementTheme.colors.textPrimary,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                MailInitialAvatar(summary.primarySender.displayName, Modifier, 40.dp, false)
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = summary.primarySender.displayName,
                        style = TypographyTokens.fontBodyMdMedium,
                        color = ElementTheme.colors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = formatMailTime(summary.receivedAt, true),
                        style = TypographyTokens.fontBodyXsMedium,
                        color = ElementTheme.colors.textSecondary,
                    )
                }
                if (summary.isVerifiedOfficial) {
                    VerifiedOfficialBadge()
                }
            }
            // The remote-image permission and its callback come from state, so allowing images on
            // one message is recorded there rather than inside this screen.
            SafeMailBodyCard(openMessage, isDarkTheme, state.remoteImagesAllowed, state::onAllowRemoteImages)
        }
    }
    // Delete confirmation. onDeleteMessage receives the summary captured when this screen
    // composed, and the flag is cleared right after the call returns.
    if (showDeleteDialog) {
        MailDialog(
            "Удалить письмо?",
            { showDeleteDialog = false },
            "Удалить",
            {
                state.onDeleteMessage(summary)
                showDeleteDialog = false
            },
            isDestructive = true,
        ) {
            Text(
                text = "Письмо будет удалено из ящика.",
                style = TypographyTokens.fontBodyMdRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
    }
}

/**
 * The same layout as MailMessageRow but with no flag callback, so these cards never show the flag
 * button.
 */
@Composable
fun MailMessageCard(summary: TuBodyMailMessageSummary, onClick: () -> Unit) {
    MailMessageRow(summary, onClick, null)
}

/**
 * One message in a list. The left column holds the avatar, with a verified mark overlaid for
 * official senders. The right column has three lines: sender and time, subject and attachment
 * icon, then preview and an optional flag button. isUnread drives several signals at once: the
 * card's glass style, the avatar argument, a leading dot, bold sender text, a semibold
 * full-opacity subject and an indigo timestamp.
 */
@Composable
fun MailMessageRow(summary: TuBodyMailMessageSummary, onClick: () -> Unit, onToggleFlag: (() -> Unit)?) {
    val isFlagged = summary.isFlagged
    val isVerifiedOfficial = summary.isVerifiedOfficial
    val primarySender = summary.primarySender
    val isUnread = summary.isUnread
    // The glass card and clip come before clickable, and padding comes after it, so the whole
    // padded card is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tubodyGlassCard(20.dp, isUnread)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(start = 12.dp, top = 12.dp, end = 6.dp, bottom = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box {
            MailInitialAvatar(primarySender.displayName, Modifier, 44.dp, !isUnread)
            // For verified senders, a small icon sits at the avatar's bottom-end corner over a
            // circle filled with the canvas colour. A badge is also added to the header line.
            if (isVerifiedOfficial) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_verified),
                    contentDescription = "Официальный отправитель TuBody",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(16.dp)
                        .background(ElementTheme.colors.bgCanvasDefault, CircleShape),
                    tint = MailVerifiedBlue,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 8dp dot and its spacer are drawn only for unread messages, so for read
                // messages the sender name starts flush left.
                if (isUnread) {
                    Box(Modifier.size(8.dp).background(MailAccentBrush, CircleShape))
                    Spacer(Modifier.width(6.dp))
                }
                // The name takes weight(1f) with fill, which pushes the badge and timestamp to the
                // far right whatever the name's length; long names ellipsize on one line.
                Text(
                    text = primarySender.displayName,
                    modifier = Modifier.weight(1f),
                    color = if (isUnread) ElementTheme.colors.textPrimary else ElementTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TypographyTokens.fontBodyLgMedium.copy(
                        fontWeight = if (isUnread) FontWeight.Bold else FontWeight.Normal,
                    ),
                )
                if (isVerifiedOfficial) {
                    VerifiedOfficialBadge()
                    Spacer(Modifier.width(6.dp))
                }
                Text(
                    text = formatMailTime(summary.receivedAt, false),
                    modifier = Modifier.padding(end = 6.dp),
                    color = if (isUnread) MailIndigo else ElementTheme.colors.textSecondary,
                    style = TypographyTokens.fontBodyXsMedium,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Read messages draw the subject at 80% opacity and normal weight, while unread
                // ones use full opacity and semibold.
                Text(
                    text = summary.subject.ifBlank { "(Без темы)" },
                    modifier = Modifier.weight(1f),
                    color = ElementTheme.colors.textPrimary.copy(alpha = if (isUnread) 1f else 0.8f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TypographyTokens.fontBodyMdRegular.copy(
                        fontWeight = if (isUnread) FontWeight.SemiBold else FontWeight.Normal,
                    ),
                )
                if (summary.hasAttachment) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_attachment),
                        contentDescription = "Вложение",
                        modifier = Modifier
                            .padding(start = 4.dp, end = 6.dp)
                            .size(16.dp),
                        tint = ElementTheme.colors.iconSecondary,
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The preview may take two lines; anything longer is ellipsized.
                Text(
                    text = summary.preview,
                    modifier = Modifier.weight(1f),
                    color = ElementTheme.colors.textSecondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = TypographyTokens.fontBodySmRegular,
                )
                // The flag button exists only when a callback is supplied. Its icon, description
                // and tint follow isFlagged, just like the detail screen's top bar.
                if (onToggleFlag != null) {
                    val flagIcon = if (isFlagged) {
                        ImageVector.vectorResource(R.drawable.ic_compound_favourite_solid)
                    } else {
                        ImageVector.vectorResource(R.drawable.ic_compound_favourite)
                    }
                    MailIconButton(
                        icon = flagIcon,
                        contentDescription = if (isFlagged) "Убрать из важных" else "Отметить как важное",
                        onClick = onToggleFlag,
                        tint = if (isFlagged) MailWarnAmber else ElementTheme.colors.iconTertiary,
                        size = 34.dp,
                    )
                }
            }
        }
    }
}

/**
 * Shows six fixed policy sections as cards. The text is display-only and nothing here enforces it.
 * Only the last section depends on input: with dailyLimit = 100 it reads "Лимит отправки — 100
 * писем в сутки.", and with null it uses a generic sentence about a daily limit.
 */
@Composable
fun MailPolicyContent(dailyLimit: Int?) {
    PolicySection(
        ImageVector.vectorResource(R.drawable.ic_compound_lock),
        "Доступ к вашей почте",
        "Письма видите только вы. Владелец TuBody может открыть ящик только для проверки жалобы или злоупотребления: в режиме «только чтение», после повторного подтверждения своей личности и с указанием причины. Каждый такой доступ записывается в защищённый журнал аудита, а прочитанные письма не отмечаются как прочитанные.",
    )
    PolicySection(
        ImageVector.vectorResource(R.drawable.ic_compound_shield),
        "Как защищена почта",
        "Соединение защищено TLS 1.3. Исходящие письма подписываются DKIM, домен защищён SPF и DMARC. Сквозное шифрование (E2EE), как в чатах TuBody, для электронной почты не применяется.",
    )
    PolicySection(
        ImageVector.vectorResource(R.drawable.ic_compound_visibility_off),
        "Безопасный просмотр",
        "HTML-письма показываются без JavaScript, опасные элементы удаляются. Внешние изображения, которые могут следить за прочтением, скрыты, пока вы их не покажете.",
    )
    PolicySection(
        ImageVector.vectorResource(R.drawable.ic_compound_key),
        "Ключи и пароли",
        "Пароль почтового ящика выдаётся сервером автоматически и хранится на устройстве в зашифрованном виде (Android Keystore, AES-256-GCM). Вводить его вручную не нужно.",
    )
    PolicySection(
        ImageVector.vectorResource(R.drawable.ic_compound_verified),
        "Официальные адреса",
        "Служебные адреса TuBody зарезервированы. Синяя отметка TuBody появляется только у писем с проверенных официальных адресов, прошедших проверку подлинности.",
    )
    PolicySection(
        ImageVector.vectorResource(R.drawable.ic_compound_info),
        "Условия использования",
        "Запрещены спам, рассылки без согласия, фишинг и вредоносные вложения. " +
            (if (dailyLimit != null) "Лимит отправки — $dailyLimit писем в сутки. " else "Для защиты от спама действует суточный лимит отправки. ") +
            "При нарушениях доступ к ящику может быть ограничен.",
    )
}

/**
 * The standalone privacy page passes null, so it always shows the generic daily-limit wording
 * rather than a number.
 */
@Composable
fun MailPrivacyScreen(onBack: () -> Unit) {
    MailSubPage("Конфиденциальность", onBack) {
        MailPolicyContent(null)
    }
}

/**
 * Settings page. It shows the active mailbox, edits the signature as a local draft that is saved
 * only on request, and clears the message cache after confirmation. Saving sends a copy of
 * localSettings with only the signature replaced to onUpdateLocalSettings, so other settings are
 * kept.
 */
@Composable
fun MailSettingsScreen(state: TuBodyMailState, onBack: () -> Unit) {
    val context = LocalContext.current
    val localSettings = state.localSettings
    val activeMailboxEmail = state.activeMailboxEmail ?: state.account?.email ?: ""
    // The draft is keyed on the stored signature. When state publishes a different stored value,
    // the draft resets to it, which also drops any unsaved typing.
    var signature by remember(localSettings.signature) { mutableStateOf(localSettings.signature) }
    var showClearCacheDialog by remember { mutableStateOf(false) }
    // An empty string means no status line is shown. The text is set only after a confirmed cache
    // clear.
    var cacheStatus by remember { mutableStateOf("") }
    // The saved notice has no remember key. Editing the draft hides it, but a change to the stored
    // signature alone does not.
    var signatureSaved by remember { mutableStateOf(false) }
    val onSettingsChange: (TuBodyMailLocalSettings) -> Unit = { state.onUpdateLocalSettings(it) }
    MailSubPage("Настройки почты", onBack) {
        MailSectionCard {
            Text("Активный ящик", style = TypographyTokens.fontBodySmMedium, color = ElementTheme.colors.textSecondary)
            Text(activeMailboxEmail, style = TypographyTokens.fontBodyMdMedium, color = ElementTheme.colors.textPrimary)
        }
        MailSectionCard {
            Text("Подпись", style = TypographyTokens.fontBodySmMedium, color = ElementTheme.colors.textSecondary)
            OutlinedTextField(
                value = signature,
                onValueChange = {
                    signature = it
                    signatureSaved = false
                },
                modifier = Modifier.fillMaxWidth(),
            )
            // The button is enabled only while the draft differs from the stored value. With
            // stored "Anna" and draft "Anna", it stays disabled; after a save is reflected in
            // state, the draft and stored values match again and the button disables.
            TextButton(
                text = "Сохранить подпись",
                enabled = signature != localSettings.signature,
                onClick = {
                    onSettingsChange(localSettings.copy(signature = signature))
                    signatureSaved = true
                },
            )
            if (signatureSaved) {
                Text("Подпись сохранена", style = TypographyTokens.fontBodyXsMedium, color = MailIndigo)
            }
        }
        MailSectionCard {
            TextButton(text = "Очистить кэш писем", onClick = { showClearCacheDialog = true })
            if (cacheStatus.isNotEmpty()) {
                Text(cacheStatus, style = TypographyTokens.fontBodyXsMedium, color = ElementTheme.colors.textSecondary)
            }
        }
        if (showClearCacheDialog) {
            MailDialog(
                "Очистить кэш писем?",
                { showClearCacheDialog = false },
                "Очистить",
                {
                    // The cache clear receives the context, and the status text is set as soon as
                    // the call returns, before the dialog closes.
                    state.onClearCache(context)
                    cacheStatus = "Кэш очищен"
                    showClearCacheDialog = false
                },
                isDestructive = true,
            ) {
                Text(
                    text = "Письма будут загружены с сервера заново.",
                    style = TypographyTokens.fontBodyMdRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }
        }
    }
}

/**
 * Draws a usage bar for a fill fraction. Above 0.9 it is red, above 0.75 it is amber, and
 * otherwise it uses the accent brush: 0.95 gives red, 0.8 gives amber, 0.5 gives the brush. Zero
 * or negative values draw only the empty track. Any positive value fills at least 2% of the width,
 * so 0.005 still shows a sliver.
 */
@Composable
fun MailStorageBar(fraction: Float) {
    // Red above 90 %, amber above 75 %, otherwise the accent gradient
    val color: Color? = when { fraction > 0.9f -> MailDangerRed; fraction > 0.75f -> MailWarnAmber; else -> null }
    // The 8dp grey track is always drawn at full width, with the filled part layered on top inside
    // it.
    Box(modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)).background(ElementTheme.colors.bgSubtleSecondary)) {
        if (fraction > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(fraction.coerceAtLeast(0.02f))
                    .clip(RoundedCornerShape(4.dp))
                    .then(if (color != null) Modifier.background(color) else Modifier.background(MailAccentBrush))
            )
        }
    }
}

/**
 * Common sub-page frame: a top bar with a title and back button over a transparent container, then
 * a scrolling column. Scaffold insets are applied before verticalScroll, so the top bar stays
 * outside the scroll area, while the inner 16/12dp padding scrolls with the content. Items from
 * content stack 12dp apart.
 */
@Composable
fun MailSubPage(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = title, style = TypographyTokens.fontHeadingSmSemiBold, color = ElementTheme.colors.textPrimary)
                },
                navigationIcon = { BackButton(onClick = onBack) },
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            content()
        }
    }
}

/**
 * One policy card: a 20dp indigo icon aligned to the top, then the title and body text. The icon
 * has no description, so screen readers announce only the two texts.
 */
@Composable
fun PolicySection(icon: ImageVector, title: String, body: String) {
    MailSectionCard {
        Row(verticalAlignment = Alignment.Top) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = MailIndigo)
            Spacer(Modifier.width(12.dp))
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(title, style = TypographyTokens.fontBodyMdMedium, color = ElementTheme.colors.textPrimary)
                Text(body, style = TypographyTokens.fontBodySmRegular, color = ElementTheme.colors.textSecondary)
            }
        }
    }
}

/**
 * Message body card. The show-images button appears only when the message has remote images and
 * state has not yet allowed them; once state flips remoteImagesAllowed, the button disappears. The
 * body is drawn from detail.bodyText through a plain Text.
 */
@Composable
fun SafeMailBodyCard(
    detail: TuBodyMailMessageDetail,
    isDarkTheme: Boolean,
    remoteImagesAllowed: Boolean,
    onAllowRemoteImages: () -> Unit,
) {
    MailSectionCard {
        val html = detail.htmlBody
        if (html == null) {
            Text(
                text = detail.bodyText,
                style = TypographyTokens.fontBodyMdRegular,
                color = ElementTheme.colors.textPrimary,
            )
        } else {
            val sanitized = remember(html, remoteImagesAllowed) { TuBodyMailHtmlSanitizer.sanitize(html, remoteImagesAllowed) }
            if (sanitized.hasBlockedRemoteImages) {
                TextButton(text = "Показать изображения", onClick = onAllowRemoteImages)
            }
            // The locked-down WebView (no script, file or content access; network images only
            // once allowed), made anew when that choice changes.
            key(remoteImagesAllowed) {
                AndroidView(
                    factory = { context -> MainActivityMapper(remoteImagesAllowed, 7).invoke(context) as WebView },
                    update = { it.loadDataWithBaseURL(null, sanitized.html, "text/html", "utf-8", null) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Small "TuBody" pill used next to verified senders. Clip, background and border share the same
 * 8dp rounded shape, so the tinted fill and the stronger outline line up.
 */
@Composable
fun VerifiedOfficialBadge() {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(MailVerifiedBlue.copy(alpha = 0.14f))
            .border(1.dp, MailVerifiedBlue.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
            .padding(horizontal = 5.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_verified),
            contentDescription = null,
            modifier = Modifier.size(11.dp),
            tint = MailVerifiedBlue,
        )
        Spacer(Modifier.width(3.dp))
        Text("TuBody", color = MailVerifiedBlue, style = TypographyTokens.fontBodyXsMedium)
    }
}
