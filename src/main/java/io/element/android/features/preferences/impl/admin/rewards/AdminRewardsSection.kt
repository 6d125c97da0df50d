/*
 * Draws the admin rewards screen from an AdminRewardsState and turns taps into that state's
 * events. Its only local state is three remembered flags, one for each dialog it opens. A single
 * lazy column shows a fixed head (tabs, an optional banner, counters, a loading row), then the
 * rows of whichever tab state.tab names, each list keyed by its items' ids. Data changes go
 * through state.eventSink, and most buttons that send them are disabled while state.isMutating is
 * true. Below the list it draws the created-promo dialog and any local dialog that is open.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminBanner
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminCheckRow
import io.element.android.features.preferences.impl.admin.AdminDialog
import io.element.android.features.preferences.impl.admin.AdminEmptyState
import io.element.android.features.preferences.impl.admin.AdminLoading
import io.element.android.features.preferences.impl.admin.AdminNavRow
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminSwitchRow
import io.element.android.features.preferences.impl.admin.AdminTextField
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminFormatTs
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItemDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyGrantState
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import ua.tubody.messenger.R

/**
 * The admin panel's rewards area: the tab row, the area's banner, the counters, then the open
 * tab's list (promo codes with their switches, catalog items, activations, one user's grants with
 * revoke, the audit), with the dialogs that create a promo, save a catalog item and grant a reward.
 */
@Composable
internal fun AdminRewardsSection(state: AdminRewardsState, modifier: Modifier = Modifier) {
    // These flags are remembered here and not kept in the state, so an open dialog survives
    // recomposition but not this section leaving the composition.
    val promoDialog = remember { mutableStateOf(false) }
    val itemDialog = remember { mutableStateOf(false) }
    val grantDialog = remember { mutableStateOf(false) }
    // Lazy keys must be unique within the column. "create" and "header" each appear in two tab
    // branches, but only one branch runs, so they never clash. The ids inside each list must also
    // be distinct.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The same holder draws the tab row with kind 0, the grants header with kind 1 and the
        // activations header with kind 2.
        item("tabs") { with(AdminRewardsBodyLambda(state, 0)) { invoke() } }
        // The row appears when a success banner, an error or both are set. The banner is passed as
        // its toString() text, and the retry action sends Refresh.
        if (state.banner != null || state.errorMessage != null) {
            item("banner") {
                AdminBanner(state.banner?.toString(), state.errorMessage, { state.eventSink(AdminRewardsEvent.Refresh) })
            }
        }
        // Counters appear only once stats are loaded. StatsTileContent is called in its compiled
        // form with the current composer and no changed flags.
        state.stats?.let { stats ->
            item("stats") { StatsTileContent(stats, 0)(this, currentComposer, 0) }
        }
        // The loading row is added above the tab's rows rather than replacing them, so the
        // previous list stays visible while a reload runs.
        if (state.isLoading) item("loading") { AdminLoading() }
        when (state.tab) {
            AdminRewardsTab.PROMOS -> {
                // This card only opens the local promo dialog. Nothing is sent until that dialog
                // is confirmed.
                item("create") { AdminRewardsCardLambda(state, { promoDialog.value = true }, 0)() }
                items(state.promos, key = { it.id }) { promo ->
                    AdminCard(spacing = 6.dp) {
                        // Subtitle example: a code hint "X1" with 3 activations and a cap of 10
                        // reads "X1 · 3/10". With no cap it reads "X1 · 3". A tap sends
                        // ShowActivations with this promo's id.
                        AdminNavRow(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_favourite),
                            accent = AdminAccent.Gold,
                            title = promo.title,
                            subtitle = promo.codeHint + " · " + promo.activationCount + (promo.maxActivations?.let { "/$it" } ?: ""),
                            onClick = { state.eventSink(AdminRewardsEvent.ShowActivations(promo.id)) },
                        )
                        // An archived promo keeps only its nav row, with no archive button and no
                        // enable switch.
                        if (!promo.isArchived) {
                            AdminSecondaryButton(
                                stringResource(R.string.screen_admin_rewards_archive),
                                { state.eventSink(AdminRewardsEvent.ArchivePromo(promo.id, false)) },
                                enabled = !state.isMutating,
                                compact = true,
                            )
                            // The switch sends the new value with the promo's id, and it shows as
                            // busy while any change is running.
                            AdminSwitchRow(
                                ImageVector.vectorResource(R.drawable.ic_compound_check_circle),
                                AdminAccent.Emerald,
                                stringResource(R.string.screen_admin_rewards_status_enabled),
                                promo.isEnabled,
                                { enabled -> state.eventSink(AdminRewardsEvent.SetPromoEnabled(promo.id, enabled, false)) },
                                busy = state.isMutating,
                            )
                        }
                    }
                }
            }
            AdminRewardsTab.CATALOG -> {
                item("create") {
                    // Opens the local catalog item dialog, which is the only way this tab changes
                    // data.
                    AdminSecondaryButton(stringResource(R.string.screen_admin_rewards_create), { itemDialog.value = true }, enabled = !state.isMutating)
                }
                items(state.catalog, key = { it.id }) { item ->
                    AdminCard {
                        // Exclusive items use the violet accent and others the blue one. The pill
                        // shows the kind's enum name, in the Ok tone when the item is enabled and
                        // Neutral otherwise.
                        AdminNavRow(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_favourite),
                            accent = if (item.isExclusive) AdminAccent.Violet else AdminAccent.Blue,
                            title = item.title,
                            subtitle = item.id,
                            trailing = { AdminStatusPill(item.kind.name, if (item.isEnabled) AdminTone.Ok else AdminTone.Neutral, Modifier, true) },
                        )
                    }
                }
            }
            AdminRewardsTab.ACTIVATIONS -> {
                item("header") { with(AdminRewardsBodyLambda(state, 2)) { invoke() } }
                items(state.activations, key = { it.id }) { activation ->
                    AdminCard {
                        // Subtitle joins the promo title, the code hint and the formatted
                        // activation time with " · ".
                        AdminNavRow(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_user),
                            accent = AdminAccent.Indigo,
                            title = activation.userId,
                            subtitle = activation.promoTitle + " · " + activation.codeHint + " · " + adminFormatTs(activation.activatedAtMillis),
                        )
                    }
                }
            }
            AdminRewardsTab.GRANTS -> {
                item("lookup") {
                    // The field keeps its own copy, taken from grantsUserId once when this item is
                    // first composed. A later lookup does not overwrite what is typed while the
                    // item stays composed.
                    val userId = remember { mutableStateOf(state.grantsUserId) }
                    AdminTextField(userId.value, { userId.value = it }, stringResource(R.string.screen_admin_rewards_user_hint), placeholder = "@user:server")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The text is trimmed before it is checked and sent, so "  @a:b " is
                        // looked up as "@a:b". The button does not depend on isMutating.
                        AdminSecondaryButton(stringResource(R.string.screen_admin_vpn_user_select), { state.eventSink(AdminRewardsEvent.LookupGrants(userId.value.trim())) }, enabled = isValidUserId(userId.value.trim()))
                        // Granting needs no lookup first, because the grant dialog starts from
                        // grantsUserId, which may be blank.
                        AdminSecondaryButton(stringResource(R.string.screen_admin_vpn_grant), { grantDialog.value = true }, enabled = !state.isMutating)
                    }
                }
                // The grants header appears only after a user has been looked up. An empty grant
                // list for that user still shows the header.
                if (state.grantsUserId.isNotBlank()) item("header") { with(AdminRewardsBodyLambda(state, 1)) { invoke() } }
                items(state.grants, key = { it.id }) { grant ->
                    AdminCard(spacing = 6.dp) {
                        // Subtitle example: the granted-at label, then the formatted grant time,
                        // then " · " and the formatted expiry if there is one. The pill's colour
                        // comes from grantTone.
                        AdminNavRow(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_favourite),
                            accent = AdminAccent.Gold,
                            title = grant.title,
                            subtitle = stringResource(R.string.screen_admin_rewards_granted_at) + " " + adminFormatTs(grant.grantedAtMillis) +
                                (grant.expiresAtMillis?.let { " · " + adminFormatTs(it) } ?: ""),
                            trailing = { AdminStatusPill(grant.state.name, grantTone(grant.state), Modifier, true) },
                        )
                        // Only active grants can be revoked, and each revoke sends the fixed text
                        // "admin" with the grant's id.
                        if (grant.state == TuBodyGrantState.ACTIVE) {
                            AdminSecondaryButton(
                                stringResource(R.string.screen_admin_rewards_revoke),
                                { state.eventSink(AdminRewardsEvent.Revoke(grant.id, "admin")) },
                                enabled = !state.isMutating,
                            )
                        }
                    }
                }
            }
            AdminRewardsTab.AUDIT -> {
                // The empty state waits until loading ends, so a loading audit does not flash "no
                // data". No other tab draws an empty state.
                if (!state.isLoading && state.audit.isEmpty()) {
                    item("empty") { AdminEmptyState(ImageVector.vectorResource(R.drawable.ic_compound_history), stringResource(R.string.screen_admin_no_data)) }
                }
                items(state.audit, key = { it.id }) { entry ->
                    AdminCard {
                        // Subtitle example: actor "@a:b" with target "x" reads "@a:b → x · " plus
                        // the time. A null target drops the arrow part. The result pill is Ok when
                        // the result equals "ok" ignoring case ("OK" counts), and Critical for
                        // anything else.
                        AdminNavRow(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_history),
                            accent = AdminAccent.Slate,
                            title = entry.action,
                            subtitle = entry.actorUserId + (entry.target?.let { " → $it" } ?: "") + " · " + adminFormatTs(entry.createdAtMillis),
                            trailing = { AdminStatusPill(entry.result, if (entry.result.equals("ok", true)) AdminTone.Ok else AdminTone.Critical, Modifier, true) },
                        )
                    }
                }
            }
        }
    }
    // The server gives a new code in full only once: it stays on screen until dismissed.
    state.createdPromo?.let { created ->
        AdminDialog(
            title = created.promo.title,
            dismissText = stringResource(android.R.string.ok),
            onDismiss = { state.eventSink(AdminRewardsEvent.DismissCreatedPromo) },
        ) {
            // The code shown is the one the create step kept: the typed code if it was not blank,
            // otherwise the server's hint.
            Text(text = created.code)
        }
    }
    // Each dialog's dismiss callback clears its own flag. The confirm handlers call it too, so
    // every dialog closes once its event is sent.
    if (promoDialog.value) PromoDialog(state) { promoDialog.value = false }
    if (itemDialog.value) CatalogItemDialog(state) { itemDialog.value = false }
    if (grantDialog.value) GrantDialog(state) { grantDialog.value = false }
}

/**
 * The when is an expression over the grant state, so the compiler makes it cover every state, and
 * a new state will not build until it gets a tone here.
 */
private fun grantTone(state: TuBodyGrantState): AdminTone = when (state) {
    TuBodyGrantState.ACTIVE -> AdminTone.Ok
    TuBodyGrantState.EXPIRED -> AdminTone.Neutral
    TuBodyGrantState.REVOKED -> AdminTone.Critical
}

/**
 * Turns a content function that takes its scope, composer and flags into a composable column-scope
 * lambda, calling it with the current composer and 0 for the changed flags.
 */
@Suppress("UNCHECKED_CAST")
private fun compiled(content: (ColumnScope, androidx.compose.runtime.Composer, Int) -> Unit): @Composable ColumnScope.() -> Unit =
    { content(this, currentComposer, 0) }

/** A new promo code: title, optional code, the catalog items it gives, single use or a cap. */
@Composable
private fun PromoDialog(state: AdminRewardsState, onDismiss: () -> Unit) {
    // These holders live only while the dialog is composed, so each opening starts blank.
    val title = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val items = remember { mutableStateOf("") }
    val max = remember { mutableStateOf("") }
    val singleUse = remember { mutableStateOf(false) }
    // The list is recomputed on every recomposition. Example: "a, ,b," becomes ["a", "b"], because
    // blank pieces are dropped after trimming.
    val itemIds = items.value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    AdminDialog(
        title = stringResource(R.string.screen_admin_rewards_create),
        dismissText = stringResource(android.R.string.cancel),
        onDismiss = onDismiss,
        confirmText = stringResource(android.R.string.ok),
        onConfirm = {
            state.eventSink(
                AdminRewardsEvent.CreatePromo(
                    TuBodyPromoDraft(
                        title = title.value.trim(),
                        description = "",
                        code = code.value.trim().ifEmpty { null },
                        rewardItemIds = itemIds,
                        singleUse = singleUse.value,
                        maxActivations = max.value.toIntOrNull(),
                        codeExpiresAtMillis = null,
                        rewardDurationDays = null,
                        boundUserId = null,
                        isEnabled = true,
                    ),
                ),
            )
            onDismiss()
        },
        confirmEnabled = title.value.isNotBlank() && itemIds.isNotEmpty() && !state.isMutating,
    ) {
        // Confirm needs a non-blank title, at least one item id and no change running. The typed
        // code is trimmed, and a blank code is sent as null.
        AdminTextField(title.value, { title.value = it }, stringResource(R.string.screen_admin_rewards_field_title))
        AdminTextField(code.value, { code.value = it }, stringResource(R.string.screen_admin_rewards_field_code))
        AdminTextField(items.value, { items.value = it }, stringResource(R.string.screen_admin_rewards_field_rewards), placeholder = "item_a, item_b")
        // Non-digits are stripped as they are typed, so "1a2" becomes "12". toIntOrNull then gives
        // null only for an empty field or a number too big for Int, and null means no cap.
        AdminTextField(max.value, { value -> max.value = value.filter(Char::isDigit) }, stringResource(R.string.screen_admin_rewards_field_max), isNumeric = true)
        AdminCheckRow(stringResource(R.string.screen_admin_rewards_single_use), singleUse.value, { singleUse.value = it })
    }
}

/** Saves a catalog item ([CatalogItemDialogContent] holds its fields). */
@Composable
private fun CatalogItemDialog(state: AdminRewardsState, onDismiss: () -> Unit) {
    val itemId = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val exclusive = remember { mutableStateOf(false) }
    // The check runs on the untrimmed text, and a space is not allowed, so the draft's trim never
    // changes an accepted id. "gold_frame.v2" passes and "gold frame" fails. isLetterOrDigit also
    // accepts letters outside Latin.
    val itemIdValid = itemId.value.isNotBlank() && itemId.value.all { it.isLetterOrDigit() || it in "._-" }
    AdminDialog(
        title = stringResource(R.string.screen_admin_rewards_create),
        dismissText = stringResource(android.R.string.cancel),
        onDismiss = onDismiss,
        confirmText = stringResource(android.R.string.ok),
        onConfirm = {
            state.eventSink(
                AdminRewardsEvent.UpsertItem(
                    TuBodyCatalogItemDraft(itemId.value.trim(), exclusive.value, title.value.trim(), "", null, state.uploadedCoverMxc, emptyList(), true),
                ),
            )
            onDismiss()
        },
        confirmEnabled = itemIdValid && title.value.isNotBlank() && !state.isMutating,
        content = compiled(CatalogItemDialogContent(state.uploadedCoverMxc, itemIdValid, state, itemId, title, exclusive, 1)),
    )
}

/** Grants one catalog item to a user, for a number of days or for good ([GrantRewardDialogContent] holds its fields). */
@Composable
private fun GrantDialog(state: AdminRewardsState, onDismiss: () -> Unit) {
    // The user starts as the one looked up. The item stays null until one is picked, and confirm
    // stays disabled until the user id is valid and an item is picked.
    val userId = remember { mutableStateOf(state.grantsUserId) }
    val itemId = remember { mutableStateOf<String?>(null) }
    val duration = remember { mutableStateOf("") }
    AdminDialog(
        title = stringResource(R.string.screen_admin_vpn_grant),
        dismissText = stringResource(android.R.string.cancel),
        onDismiss = onDismiss,
        confirmText = stringResource(android.R.string.ok),
        onConfirm = {
            state.eventSink(AdminRewardsEvent.Grant(userId.value.trim(), itemId.value.orEmpty(), duration.value.toIntOrNull()))
            onDismiss()
        },
        confirmEnabled = isValidUserId(userId.value.trim()) && itemId.value != null && !state.isMutating,
        content = compiled(GrantRewardDialogContent(state.catalog, userId, itemId, duration, 1)),
    )
}
