/*
 * Builds the administrator screens for a mail service: a mailbox list with its management dialogs,
 * and a read-only viewer for one mailbox's folders and messages. Every action goes through an
 * AdminMailState instance, which also supplies what is drawn. The only local state is which dialog
 * is open and the text typed into it. AdminMailSection chooses the screen, showing the viewer
 * instead of the list whenever the state holds an inspect session. The helpers at the end turn
 * byte counts and epoch seconds into display text for both screens.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminChipRow
import io.element.android.features.preferences.impl.admin.AdminDialog
import io.element.android.features.preferences.impl.admin.AdminEmptyState
import io.element.android.features.preferences.impl.admin.AdminIconTile
import io.element.android.features.preferences.impl.admin.AdminLoading
import io.element.android.features.preferences.impl.admin.AdminSearchField
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminToneColor
import io.element.android.features.preferences.impl.mail.SafeMailBodyCard
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox
import ua.tubody.messenger.R
import java.text.DateFormat
import java.util.Date

/**
 * Entry point of the mail admin screen. It draws either the inspect viewer or the mailbox list
 * plus whichever dialogs are open. Each dialog has its own nullable flag, so several can be open
 * at once and each closes itself by resetting its flag to null.
 */
@Composable
internal fun AdminMailSection(
    state: AdminMailState,
    modifier: Modifier = Modifier,
) {
    // The early return happens before the remember calls below. While an inspect session is active
    // those local dialog states leave composition, so any half-filled dialog starts from scratch
    // when the list comes back.
    if (state.inspect.session != null) {
        AdminMailInspectViewer(state = state, modifier = modifier)
        return
    }
    // Holds the address waiting for delete confirmation. Delete buttons only set this value; the
    // actual state.delete call happens in the confirm dialog further down.
    var pendingDelete by remember { mutableStateOf<String?>(null) }
    // The mailbox whose quota dialog is open. The whole object is kept, not just the address, so
    // the dialog can prefill its fields from the mailbox's current quota and send limit.
    var quotaDialogFor by remember { mutableStateOf<TuBodyMailAdminMailbox?>(null) }
    var newAliasFor by remember { mutableStateOf<String?>(null) }
    var showDialog by remember { mutableStateOf<MailAdminDialog?>(null) }
    val overview = state.overview

    // The list shows a loading item until the overview arrives. After that it shows one action row
    // followed by one card per mailbox. Only the mailbox whose email equals state.expandedMailbox
    // is drawn expanded.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (overview == null) {
            item { AdminLoading() }
        } else {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AdminSecondaryButton("Создать ящик", onClick = { showDialog = MailAdminDialog.CreateMailbox })
                    AdminSecondaryButton("Доступ пользователей", onClick = { showDialog = MailAdminDialog.Access })
                    AdminSecondaryButton("Служебные адреса", onClick = { showDialog = MailAdminDialog.ReservedNames })
                }
            }
            // Each card's callbacks close over their own mailbox. Destructive or form-based
            // actions only open a dialog, while toggling and password reset go straight to state.
            items(overview.mailboxes) { mailbox ->
                AdminMailboxCard(
                    mailbox = mailbox,
                    expanded = state.expandedMailbox == mailbox.email,
                    onToggleExpand = { state.toggleExpanded(mailbox.email) },
                    onToggleActive = { state.toggleActive(mailbox) },
                    onDelete = { pendingDelete = mailbox.email },
                    onResetPassword = { state.resetPassword(mailbox) },
                    onEditQuota = { quotaDialogFor = mailbox },
                    onAddAlias = { newAliasFor = mailbox.email },
                )
            }
        }
    }

    // Dialogs that read overview fields such as domain and canInspectMail are drawn only once the
    // overview exists.
    if (overview != null) {
        when (showDialog) {
            // The dialog closes as soon as the form is handed to state.createMailbox. It does not
            // wait for the result of the request.
            MailAdminDialog.CreateMailbox -> CreateMailboxDialog(
                localDomain = overview.domain,
                serviceMode = overview.canInspectMail,
                isSubmitting = state.isMutating,
                onDismiss = { showDialog = null },
                onCreate = { form ->
                    state.createMailbox(form)
                    showDialog = null
                },
            )
            MailAdminDialog.Access -> AccessDialog(
                onDismiss = { showDialog = null },
                onSetAccess = { userId, allowed ->
                    state.setMailAccess(userId, allowed)
                    showDialog = null
                },
            )
            // The reserved-names dialog stays open after each addition. Only its own dismiss
            // button closes it.
            MailAdminDialog.ReservedNames -> ReservedNamesDialog(state = state, onDismiss = { showDialog = null })
            null -> Unit
        }
    }
    pendingDelete?.let { address ->
        AdminDialog(
            title = "Удалить почтовый ящик?",
            dismissText = "Отмена",
            onDismiss = { pendingDelete = null },
            confirmText = "Удалить",
            onConfirm = {
                state.delete(address)
                pendingDelete = null
            },
            destructive = true,
        ) {
            Text(text = address, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdMedium)
        }
    }
    // The text fields are remembered with the mailbox as key, so opening the dialog for another
    // mailbox refills them from that mailbox. Raw strings go to state.saveQuota, which does the
    // number parsing.
    quotaDialogFor?.let { mailbox ->
        var quotaMb by remember(mailbox) { mutableStateOf((mailbox.quotaBytes / 1_048_576L).toString()) }
        var dailyLimit by remember(mailbox) { mutableStateOf(mailbox.dailySendLimit.toString()) }
        AdminDialog(
            title = "Квота и лимиты",
            dismissText = "Отмена",
            onDismiss = { quotaDialogFor = null },
            confirmText = "Сохранить",
            onConfirm = {
                state.saveQuota(mailbox, quotaMb, dailyLimit)
                quotaDialogFor = null
            },
        ) {
            DialogScroll {
                Text(text = mailbox.email, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdMedium)
                OutlinedTextField(value = quotaMb, onValueChange = { quotaMb = it }, label = { Text(text = "Квота, МБ") }, singleLine = true)
                OutlinedTextField(value = dailyLimit, onValueChange = { dailyLimit = it }, label = { Text(text = "Писем в сутки") }, singleLine = true)
            }
        }
    }
    newAliasFor?.let { address ->
        var alias by remember(address) { mutableStateOf("") }
        AdminDialog(
            title = "Добавить алиас",
            dismissText = "Отмена",
            onDismiss = { newAliasFor = null },
            confirmText = "Добавить",
            onConfirm = {
                state.addAlias(address, alias)
                newAliasFor = null
            },
            confirmEnabled = alias.isNotBlank(),
        ) {
            DialogScroll {
                Text(text = address, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdMedium)
                OutlinedTextField(value = alias, onValueChange = { alias = it }, label = { Text(text = "Алиас") }, singleLine = true)
            }
        }
    }
    // Unlike the other dialogs, this one is opened and closed by state (inspectTargetEmailPrompt
    // and dismissInspectPrompt), not by a local flag. Confirming only calls startInspect, and the
    // prompt stays visible until state clears it.
    state.inspectTargetEmailPrompt?.let { email ->
        var ticket by remember { mutableStateOf("") }
        var reason by remember { mutableStateOf("") }
        // A reason of at least 5 characters is required before the mailbox can be opened
        val canConfirm = !state.isMutating && ticket.isNotBlank() && reason.trim().length >= 5
        AdminDialog(
            title = "Административный просмотр",
            dismissText = "Отмена",
            onDismiss = { state.dismissInspectPrompt() },
            confirmText = "Подтвердить и открыть",
            onConfirm = {
                if (canConfirm) {
                    // canConfirm is checked again here as well as through confirmEnabled, so a
                    // confirm that fires while a mutation is running does nothing.
                    state.startInspect(email, ticket, reason)
                }
            },
            confirmEnabled = canConfirm,
        ) {
            DialogScroll {
                Text(text = email, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdMedium)
                OutlinedTextField(value = ticket, onValueChange = { ticket = it }, label = { Text(text = "Основание") }, singleLine = true)
                OutlinedTextField(value = reason, onValueChange = { reason = it }, label = { Text(text = "Причина") })
            }
        }
    }
}

/**
 * The three dialogs opened from the action row above the mailbox list. A null value means none of
 * them is shown.
 */
private enum class MailAdminDialog { CreateMailbox, Access, ReservedNames }

/**
 * A single text field whose content is sent as the user id with true for allow or false for deny.
 * Each button calls the callback directly, and the caller closes the dialog afterwards.
 */
@Composable
internal fun AccessDialog(onDismiss: () -> Unit, onSetAccess: (String, Boolean) -> Unit) {
    var form by remember {
        mutableStateOf("")
    }
    AdminDialog(
        title = "Доступ пользователей",
        dismissText = "Отмена",
        onDismiss = onDismiss,
    ) {
        DialogScroll {
            OutlinedTextField(value = form, onValueChange = { form = it }, singleLine = true, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AdminSecondaryButton("Разрешить", onClick = { onSetAccess(form, true) })
                AdminSecondaryButton("Запретить", onClick = { onSetAccess(form, false) })
            }
        }
    }
}

/**
 * Collects the fields for a new mailbox as raw strings and packs them into a CreateMailboxForm.
 * The defaults are 500 MB quota, 30 mails a day, 1024 KB max message size and 100 mails a minute.
 */
@Composable
internal fun CreateMailboxDialog(
    localDomain: String,
    serviceMode: Boolean,
    isSubmitting: Boolean,
    onDismiss: () -> Unit,
    onCreate: (CreateMailboxForm) -> Unit,
) {
    var serviceAccount by remember { mutableStateOf(false) }
    var localPart by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var quotaMb by remember { mutableStateOf("500") }
    var sendDailyLimit by remember { mutableStateOf("30") }
    var unlimitedRecipients by remember { mutableStateOf(false) }
    var maxMessageSizeKb by remember { mutableStateOf("1024") }
    var rateLimitPerMinute by remember { mutableStateOf("100") }
    var displayName by remember { mutableStateOf("") }

    // The service-account switch only counts when serviceMode is true. If serviceMode turns false
    // while the switch is on, the dialog goes back to a normal mailbox form.
    val effectiveServiceAccount = serviceAccount && serviceMode
    // A password is always required. A local part is required only for normal mailboxes. Example:
    // service mode, switch on, password "x", local part empty gives canCreate true; with the
    // switch off, the same input gives false.
    val canCreate = !isSubmitting &&
        password.isNotBlank() &&
        (effectiveServiceAccount || localPart.isNotBlank())
    AdminDialog(
        title = "Создать ящик",
        dismissText = "Отмена",
        onDismiss = onDismiss,
        confirmText = if (effectiveServiceAccount) "Создать служебный" else "Создать ящик",
        onConfirm = {
            if (canCreate) {
                // Every field is sent whatever mode is on. The local part keeps any text typed
                // before switching to a service account, and the service-only limits keep their
                // values in a normal mailbox form.
                onCreate(
                    CreateMailboxForm(
                        displayName = displayName,
                        password = password,
                        maxMessageSizeKb = maxMessageSizeKb,
                        rateLimitPerMinute = rateLimitPerMinute,
                        localPart = localPart,
                        quotaMb = quotaMb,
                        unlimitedRecipients = unlimitedRecipients,
                        sendDailyLimit = sendDailyLimit,
                        serviceAccount = effectiveServiceAccount,
                    )
                )
            }
        },
        confirmEnabled = canCreate,
    ) {
        DialogScroll {
            // The switch is shown only when serviceMode allows service accounts.
            if (serviceMode) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(checked = serviceAccount, onCheckedChange = { serviceAccount = it })
                    Spacer(Modifier.width(8.dp))
                    Text(text = "Служебный ящик", color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdMedium)
                }
            }
            // The local-part field is labelled with "@" plus the domain, which reads as the suffix
            // of the address being built.
            if (!effectiveServiceAccount) {
                OutlinedTextField(
                    value = localPart,
                    onValueChange = { localPart = it },
                    label = { Text(text = "@$localDomain") },
                    singleLine = true,
                )
            }
            OutlinedTextField(value = password, onValueChange = { password = it }, label = { Text(text = "Пароль") }, singleLine = true)
            OutlinedTextField(value = displayName, onValueChange = { displayName = it }, label = { Text(text = "Имя") }, singleLine = true)
            OutlinedTextField(value = quotaMb, onValueChange = { quotaMb = it }, label = { Text(text = "Квота, МБ") }, singleLine = true)
            OutlinedTextField(value = sendDailyLimit, onValueChange = { sendDailyLimit = it }, label = { Text(text = "Писем в сутки") }, singleLine = true)
            // Recipient, message-size and per-minute limits are shown only for service accounts.
            if (effectiveServiceAccount) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(checked = unlimitedRecipients, onCheckedChange = { unlimitedRecipients = it })
                    Spacer(Modifier.width(8.dp))
                    Text(text = "Без лимита получателей", color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdMedium)
                }
                OutlinedTextField(value = maxMessageSizeKb, onValueChange = { maxMessageSizeKb = it }, label = { Text(text = "Размер письма, КБ") }, singleLine = true)
                OutlinedTextField(value = rateLimitPerMinute, onValueChange = { rateLimitPerMinute = it }, label = { Text(text = "Писем в минуту") }, singleLine = true)
            }
        }
    }
}

/**
 * Wraps dialog content in a column that scrolls. weight(1f, fill = false) lets the column shrink
 * to its content while never growing past the space its parent ColumnScope leaves. Long forms
 * therefore scroll inside the dialog instead of overflowing it.
 */
@Composable
internal fun ColumnScope.DialogScroll(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Lists the reserved local parts as full addresses on the overview's domain and lets the admin add
 * new ones.
 */
@Composable
internal fun ReservedNamesDialog(state: AdminMailState, onDismiss: () -> Unit) {
    // With no overview there is no domain or name list to show, so nothing is drawn.
    val overview = state.overview ?: return
    var newName by remember { mutableStateOf("") }
    AdminDialog(
        title = "Служебные адреса",
        dismissText = "Готово",
        onDismiss = onDismiss,
    ) {
        DialogScroll {
            overview.reservedNames.forEach { name ->
                Text(text = "$name@${overview.domain}", color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodySmMedium)
            }
            OutlinedTextField(value = newName, onValueChange = { newName = it }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // The field is cleared right after the name is handed to state. The list refreshes
            // only when state publishes a new overview.
            AdminSecondaryButton(
                "Добавить",
                onClick = {
                    state.addReservedName(newName)
                    newName = ""
                },
            )
        }
    }
}

/**
 * Read-only viewer for an inspected mailbox. A warning banner with a close button is always on
 * top. Below it is either the open message or the folder chips, search field and message list.
 */
@Composable
internal fun AdminMailInspectViewer(
    state: AdminMailState,
    modifier: Modifier = Modifier,
) {
    val inspect = state.inspect
    // Nothing is drawn without a session. AdminMailSection calls this only when a session exists,
    // but the check also covers the state changing between reads.
    val session = inspect.session ?: return
    val openMessage = inspect.openMessage
    val isDark = !ElementTheme.isLightTheme
    // The warning tone colours the banner text and border, and a 14% alpha version of it fills the
    // banner background.
    val toneColor = adminToneColor(AdminTone.Warn)

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(color = toneColor.copy(alpha = 0.14f))
                .border(width = 1.dp, color = toneColor, shape = RoundedCornerShape(18.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AdminIconTile(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_visibility_on),
                accent = AdminAccent.Amber,
                size = 36.dp,
            )
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "АДМИНИСТРАТИВНЫЙ ПРОСМОТР • ТОЛЬКО ЧТЕНИЕ",
                    color = toneColor,
                    style = ElementTheme.typography.fontBodyXsMedium,
                )
                Text(
                    text = session.targetEmail,
                    color = ElementTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = ElementTheme.typography.fontBodySmMedium,
                )
            }
            // state.close ends the inspect view. When the session becomes null, AdminMailSection
            // goes back to the mailbox list.
            AdminSecondaryButton(
                "Закрыть",
                onClick = { state.close() },
                icon = ImageVector.vectorResource(R.drawable.ic_compound_close),
                compact = true,
            )
        }

        // An open message takes priority over the list. state.back returns to the list.
        if (openMessage != null) {
            val message = openMessage
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                AdminSecondaryButton(
                    "К списку писем",
                    onClick = { state.back() },
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_arrow_left),
                    compact = true,
                )
                Spacer(Modifier.weight(1f))
                AdminStatusPill(label = "Только чтение", tone = AdminTone.Warn, dot = true)
            }
            // Null subject and sender are shown as empty text. The date goes through formatEpoch,
            // so a missing or zero date shows as a dash.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                AdminCard(emphasized = true, spacing = 4.dp) {
                    Text(text = message.subject.orEmpty(), color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontHeadingSmMedium)
                    Text(text = message.fromName.orEmpty(), color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodySmMedium)
                    Text(text = formatEpoch(message.date), color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodyXsRegular)
                }
                if (message.attachments.isNotEmpty()) {
                    AdminCard(spacing = 4.dp) {
                        message.attachments.forEach { attachment ->
                            Text(text = attachment.name, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodySmMedium)
                        }
                    }
                }
                // The body card gets the session's remote-images flag and the current theme. Its
                // toggle goes back to state, which flips the flag for the whole session.
                SafeMailBodyCard(
                    message = message,
                    showRemoteImages = inspect.showRemoteImages,
                    isDark = isDark,
                    onToggleRemoteImages = { state.toggleRemoteImages() },
                )
            }
        } else {
            // Maps each folder id to a display title. Known roles are matched case-insensitively,
            // so "INBOX" and "inbox" get the same label. A null or unknown role falls back to the
            // folder's own name. If two folders share an id, the later one wins.
            val folderTitleById = inspect.folders.associate { folder ->
                folder.id to when (folder.role?.lowercase()) {
                    "inbox" -> "Входящие"
                    "sent" -> "Отправленные"
                    "drafts" -> "Черновики"
                    "trash" -> "Корзина"
                    "junk" -> "Спам"
                    "archive" -> "Архив"
                    else -> folder.name
                }
            }
            // Each chip shows the title with the total count, for example a folder with 12 emails
            // shows its title followed by "(12)". Chips keep the server's folder order.
            val folderItems = inspect.folders.map { folder -> folder.id to "${folderTitleById[folder.id]} (${folder.totalEmails})" }
            // The selected folder's title is passed to state along with its id. It is null if the
            // id is not in the map.
            AdminChipRow(
                items = folderItems,
                selectedId = inspect.selectedFolderId,
                onSelect = { folderId -> state.selectFolder(folderId, folderTitleById[folderId]) },
            )
            AdminSearchField(value = inspect.searchQuery, onValueChange = { query -> state.search(query) }, hint = "Поиск писем (только чтение)")
            // Loading takes priority over the empty check, so an old empty list does not flash the
            // empty state while a folder loads.
            when {
                inspect.isLoading -> AdminLoading()
                inspect.messages.isEmpty() -> {
                    AdminEmptyState(
                        icon = ImageVector.vectorResource(R.drawable.ic_compound_email),
                        title = "В папке «${inspect.selectedFolderTitle}» нет писем",
                    )
                }
                else -> {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Tapping any card opens that message in the detail view above.
                        items(inspect.messages) { message ->
                            AdminCard(modifier = Modifier.fillMaxWidth().clickable { state.openMessage(message) }) {
                                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // Unread messages get a small dot before the sender and a
                                        // primary-coloured subject. Read ones use the secondary
                                        // colour.
                                        if (message.unread) {
                                            Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(adminToneColor(AdminTone.Ok)))
                                            Spacer(Modifier.width(8.dp))
                                        }
                                        Text(text = message.fromName.orEmpty(), color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodySmMedium, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                                        Text(text = message.date?.toLongOrNull()?.let(::formatEpoch) ?: message.date.orEmpty(), color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodyXsRegular)
                                    }
                                    Text(text = message.subject.orEmpty(), color = if (message.unread) ElementTheme.colors.textPrimary else ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodySmMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    Text(text = message.preview.orEmpty(), color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodyXsRegular, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Collapsed, a card shows the address and formatted quota, and tapping that row toggles expansion.
 * Expanded, it adds the active switch and action buttons.
 */
@Composable
internal fun AdminMailboxCard(
    mailbox: TuBodyMailAdminMailbox,
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    onToggleActive: () -> Unit,
    onDelete: () -> Unit,
    onResetPassword: () -> Unit,
    onEditQuota: () -> Unit,
    onAddAlias: () -> Unit,
) {
    AdminCard(spacing = 8.dp) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onToggleExpand),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = mailbox.email,
                color = ElementTheme.colors.textPrimary,
                style = ElementTheme.typography.fontBodyMdMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Text(text = formatBytes(mailbox.quotaBytes), color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodyXsRegular)
        }
        if (expanded) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The switch ignores the value it reports and just calls onToggleActive, so the
                // checked state changes only when a new mailbox object arrives with active
                // flipped.
                Switch(checked = mailbox.active, onCheckedChange = { onToggleActive() })
                AdminSecondaryButton("Квота и лимиты", onClick = onEditQuota)
                AdminSecondaryButton("Добавить алиас", onClick = onAddAlias)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AdminSecondaryButton("Сбросить пароль", onClick = onResetPassword)
                // This only asks for confirmation. The parent shows the delete dialog before
                // anything is removed.
                AdminSecondaryButton("Удалить", onClick = onDelete)
            }
        }
    }
}

/**
 * Any positive count is drawn in the warning colour. Zero and negative values use the normal text
 * colour.
 */
@Composable
internal fun countColor(value: Long): Color =
    if (value > 0) adminToneColor(AdminTone.Warn) else ElementTheme.colors.textPrimary

/**
 * Converts bytes to mebibytes using floating-point division. Values of at least 1024 MiB are shown
 * in gibibytes with two decimals. For example, 2147483648 bytes is 2048.0 MiB, which shows as
 * "2.00 ГБ", and 524288000 bytes shows as "500.0 МБ".
 */
internal fun formatBytes(bytes: Long): String {
    val mb = bytes / 1_048_576.0
    return if (mb >= 1024.0) {
        String.format("%.2f ГБ", mb / 1024.0)
    } else {
        String.format("%.1f МБ", mb)
    }
}

/**
 * Takes Unix seconds and formats them with the default locale's short date and time style.
 */
internal fun formatEpoch(epochSeconds: Long): String {
    // Zero or negative times are treated as unknown and shown as a dash.
    if (epochSeconds <= 0) return "—"
    // Date needs milliseconds, so the seconds are multiplied by 1000.
    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(epochSeconds * 1000))
}
