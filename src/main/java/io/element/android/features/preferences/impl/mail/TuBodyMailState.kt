/*
 * Holds, in one data class, everything the mail preferences screen shows. That covers the
 * signed-in user, the mail account, the address availability check, folders and their message
 * list, an open message, attachment downloads, the compose form and local settings. Each property
 * is a read-only val, so a change means producing a new instance with copy.
 */
package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailAccount
import io.element.android.libraries.tubodymail.TuBodyMailAvailability
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import io.element.android.libraries.tubodymail.TuBodyMailQuota
import kotlinx.collections.immutable.ImmutableList

/**
 * User actions go back through eventSink rather than through setters. The generated equals
 * compares every property, including the eventSink lambda by reference, so a new lambda instance
 * makes two otherwise identical states unequal.
 */
data class TuBodyMailState(
    val mode: TuBodyMailScreenMode,
    val account: TuBodyMailAccount?,
    val activeMailboxEmail: String?,
    val isBusy: Boolean,
    val errorMessage: String?,
    val statusBanner: String?,
    val userId: String,
    val userDisplayName: String?,
    val userAvatarUrl: String?,
    val desiredLocalPart: String,
    val availability: TuBodyMailAvailability?,
    val isCheckingAvailability: Boolean,
    val createdEmail: String?,
    val folders: ImmutableList<TuBodyMailFolder>,
    val selectedFolderId: String?,
    val selectedFolderTitle: String,
    val flaggedOnly: Boolean,
    val searchQuery: String,
    val messages: ImmutableList<TuBodyMailMessageSummary>,
    val isRefreshing: Boolean,
    val quota: TuBodyMailQuota?,
    val openMessage: TuBodyMailMessageDetail?,
    val showRemoteImages: Boolean,
    val downloadingBlobId: String?,
    val lastDownloadedAttachmentPath: String?,
    val compose: TuBodyMailComposeState,
    val localSettings: TuBodyMailLocalSettings,
    val addressChange: TuBodyMailAddressChangeUiState,
    val eventSink: (TuBodyMailEvent) -> Unit,
)
