/*
 * Draws the read-only view of one inspected mailbox from `state.inspect` and keeps no state of its
 * own apart from scroll position. Every tap or keystroke goes back through `state.eventSink` or a
 * click holder built from `state`. The event sink then changes `inspect`, and the next
 * recomposition redraws the view. `inspect.openMessage` decides whether the view shows one message
 * or the folder list. Inside the list, `isLoading` and `messages` pick between a spinner, an empty
 * notice and the rows. [AdminMailInspectViewer] runs this body on a given [Composer] through
 * `ComposeUpdater.call`.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminBanner
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminChipRow
import io.element.android.features.preferences.impl.admin.AdminEmptyState
import io.element.android.features.preferences.impl.admin.AdminIconTile
import io.element.android.features.preferences.impl.admin.AdminLoading
import io.element.android.features.preferences.impl.admin.AdminSearchField
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminFormatBytes
import io.element.android.features.preferences.impl.admin.adminToneColor
import io.element.android.features.preferences.impl.mail.SafeMailBodyCard
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * The read-only viewer of an inspected mailbox, by the compiled form its first-commit restart lambda
 * ([AdminMailInspectViewerLambda]) calls, after the layout of the first commit's viewer (in the
 * out-of-build `AdminMailViewKt.kt`) over this state: a warning banner with the mailbox and a close
 * button, then either the open message (back to the list, sender, subject, date, attachments to
 * download, the body with its remote-images switch) or the folder chips, the search and the
 * folder's messages. Every action is an [AdminMailEvent]. Without a session nothing is drawn.
 */
fun AdminMailInspectViewer(state: AdminMailState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) {
    InspectViewer(state)
}

@Composable
private fun InspectViewer(state: AdminMailState) {
    val inspect = state.inspect
    // With no session nothing is drawn; this is the case right after the exit event resets the
    // inspect state to its defaults.
    val session = inspect.session ?: return
    // One warning colour serves the banner's fill at 14% alpha, its border and its heading text,
    // so the banner reads as a single warning block.
    val toneColor = adminToneColor(AdminTone.Warn)
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // `clip` comes before `background` so the fill takes the rounded shape, and `padding`
        // comes last so the content sits inside the border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(toneColor.copy(alpha = 0.14f))
                .border(1.dp, toneColor, RoundedCornerShape(18.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AdminIconTile(ImageVector.vectorResource(R.drawable.ic_compound_visibility_on), AdminAccent.Amber)
            Spacer(Modifier.width(10.dp))
            // The weighted column takes whatever width the icon and the close button leave, so a
            // long address is cut to one line with an ellipsis and never pushes the button off
            // screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "АДМИНИСТРАТИВНЫЙ ПРОСМОТР • ТОЛЬКО ЧТЕНИЕ", color = toneColor, style = ElementTheme.typography.fontBodyXsMedium)
                Text(
                    text = session.targetEmail,
                    color = ElementTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = ElementTheme.typography.fontBodySmMedium,
                )
            }
            AdminSecondaryButton("Закрыть", AdminMailExitInspectClick(state), icon = ImageVector.vectorResource(R.drawable.ic_compound_close), compact = true)
        }
        // Dismissing sends `DismissMessage`, which clears both the status and the error text.
        AdminBanner(state.statusMessage, state.errorMessage, { state.eventSink(AdminMailEvent.DismissMessage) })
        val message = inspect.openMessage
        // An open message takes the whole view in place of the folder list; closing it or picking
        // a folder sets `openMessage` back to null.
        if (message != null) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                AdminSecondaryButton(
                    "К списку писем",
                    AdminMailInspectCloseMessageClick(state),
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_arrow_left),
                    compact = true,
                )
                Spacer(Modifier.weight(1f))
                AdminStatusPill(label = "Только чтение", tone = AdminTone.Warn)
            }
            // This column scrolls on its own because it fills the rest of the outer column, so
            // long bodies and many attachments stay reachable.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                AdminCard(highlighted = true, spacing = 4.dp) {
                    Text(text = message.summary.subject, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontHeadingSmMedium)
                    Text(text = message.summary.primarySender.email, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodySmMedium)
                    Text(text = message.summary.receivedAt, color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodyXsRegular)
                }
                // The attachments card appears only when the message has at least one attachment.
                if (message.attachments.isNotEmpty()) {
                    AdminCard(spacing = 4.dp) {
                        message.attachments.forEach { attachment ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Shows the name and the formatted size joined by a middle dot;
                                // the weight keeps the download button at the row's right edge.
                                Text(
                                    text = attachment.name + " · " + adminFormatBytes(attachment.size),
                                    color = ElementTheme.colors.textPrimary,
                                    style = ElementTheme.typography.fontBodySmMedium,
                                    modifier = Modifier.weight(1f),
                                )
                                // Only the attachment whose blob id matches `downloadingBlobId` is
                                // disabled while it downloads; the other attachments stay
                                // clickable.
                                AdminSecondaryButton(
                                    "Скачать",
                                    { state.eventSink(AdminMailEvent.InspectDownloadAttachment(attachment.blobId, attachment.name)) },
                                    icon = ImageVector.vectorResource(R.drawable.ic_compound_download),
                                    enabled = inspect.downloadingBlobId != attachment.blobId,
                                    compact = true,
                                )
                            }
                        }
                    }
                }
                // The dark flag is the inverse of the light theme. Remote images show only after
                // the allow click sets `showRemoteImages`, which stays set until the message is
                // closed.
                SafeMailBodyCard(message, !ElementTheme.isLightTheme, inspect.showRemoteImages, AdminMailInspectAllowRemoteImagesClick(state))
            }
        } else {
            // Known roles, matched in lower case, get fixed titles and any other role or a null
            // role keeps the folder's own name; for example, role "INBOX" gives the inbox title
            // and a folder with no role keeps its name.
            val titles = inspect.folders.associate { folder ->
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
            AdminChipRow(
                options = inspect.folders.map { folder -> folder.id to "${titles[folder.id]} (${folder.totalEmails})" },
                selected = inspect.selectedFolderId,
                onSelect = { folderId -> state.eventSink(AdminMailEvent.InspectSelectFolder(folderId, titles.getValue(folderId))) },
            )
            AdminSearchField(inspect.searchQuery, AdminMailEventLambda(state, 0)::invoke, "Поиск писем (только чтение)")
            // Loading is checked before emptiness, so an empty list during a load shows the
            // spinner and not the "no mail" notice.
            when {
                inspect.isLoading -> AdminLoading()
                inspect.messages.isEmpty() -> AdminEmptyState(
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_email),
                    title = "В папке «${inspect.selectedFolderTitle}» нет писем",
                )
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows are keyed by message id so they keep their identity across reloads; the
                    // ids must be unique within the list.
                    items(inspect.messages, key = { it.id }) { item ->
                        AdminCard(onClick = { state.eventSink(AdminMailEvent.InspectOpenMessage(item.id)) }, spacing = 4.dp) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // An unread message gets a small dot in the OK tone and a subject
                                // in the primary text colour; read ones have no dot and a
                                // secondary-coloured subject.
                                if (item.isUnread) {
                                    Box(Modifier.size(6.dp).clip(CircleShape).background(adminToneColor(AdminTone.Ok)))
                                    Spacer(Modifier.width(8.dp))
                                }
                                Text(
                                    text = item.primarySender.displayName,
                                    color = ElementTheme.colors.textPrimary,
                                    style = ElementTheme.typography.fontBodySmMedium,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.weight(1f),
                                )
                                Text(text = item.receivedAt, color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodyXsRegular)
                            }
                            Text(
                                text = item.subject,
                                color = if (item.isUnread) ElementTheme.colors.textPrimary else ElementTheme.colors.textSecondary,
                                style = ElementTheme.typography.fontBodySmMedium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // The preview may take two lines, while sender and subject are kept to
                            // one.
                            Text(
                                text = item.preview,
                                color = ElementTheme.colors.textSecondary,
                                style = ElementTheme.typography.fontBodyXsRegular,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}
