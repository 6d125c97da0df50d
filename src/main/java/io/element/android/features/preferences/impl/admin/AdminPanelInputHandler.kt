/*
 * A single-argument callback whose input type and job depend on classId. For 0 to 3 it casts the
 * input to a section or a string and forwards the matching AdminPanelEvent through
 * state.eventSink. For 4 and any other value it takes a LazyListScope and adds the alerts or audit
 * list items. Both list builders follow the same order: error item, hero summary with range
 * picker, then a loading placeholder, an empty placeholder or one card per record. The range
 * picker sends SelectRange through the same sink, so range changes take the same path as case 2.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class AdminPanelInputHandler(
    private val classId: Int,
    private val state: AdminPanelState,
) : (Any?) -> Unit {
    /**
     * Nothing checks the input before the cast, so passing the wrong type for a given classId
     * throws ClassCastException.
     */
    override operator fun invoke(input: Any?) {
        when (classId) {
            // Cases 1 and 3 both take a string but send different events: SearchUsers here,
            // FilterUsers below.
            1 -> { val q = input as String
                state.eventSink(AdminPanelEvent.SearchUsers(q))
            }
            3 -> {
                val q = input as String
                state.eventSink(AdminPanelEvent.FilterUsers(q))
            }
            0 -> {
                val section = input as AdminPanelSection
                state.eventSink(AdminPanelEvent.SelectSection(section))
            }
            2 -> {
                val range = input as String
                state.eventSink(AdminPanelEvent.SelectRange(range))
            }
            // Alerts view; errorItem adds its items before the hero, so any error content sits at
            // the top of the list.
            4 -> { val content = input as LazyListScope
                errorItem(content, state)

                val alerts = state.alerts
                // Only alerts with active set count toward the hero number; with five alerts of
                // which two are active, the hero shows 2, while all five still get cards.
                val activeCount = alerts.count { it.active }

                // Keys within one LazyListScope must be unique, so the fixed keys hero, loading
                // and empty must not clash with the alert ids used below.
                content.item(key = "hero") {
                    HeroSummary(
                        eyebrow = "MAIL API",
                        valueText = activeCount.toString(),
                        caption = "alertas activas",
                        icon = Icons.Outlined.NotificationsActive,
                        modifier = Modifier.fillMaxWidth(),
                        chips = {
                            RangePicker(
                                selected = state.selectedHours,
                                enabled = !state.isLoading,
                                onSelect = { state.eventSink(AdminPanelEvent.SelectRange(it)) },
                            )
                        },
                    )
                }
                // The loading placeholder appears only when nothing is held yet; during a refresh
                // with alerts already present, the existing cards stay visible instead.
                if (state.isLoading && alerts.isEmpty()) {
                    content.item(key = "loading") { LoadingPlaceholder("Cargando alertas API…") }
                } else if (alerts.isEmpty()) {
                    // Reached when not loading and the list is empty, so the user sees an explicit
                    // zero-records message rather than a blank list.
                    content.item(key = "empty") {
                        AdminSectionPlaceholder("0 REGISTROS", "Dentro del rango seleccionado no hay alertas activas.")
                    }
                } else {
                    // sortedByDescending returns a new list, newest createdAt first; state.alerts
                    // itself keeps its own order.
                    val sortedAlerts = alerts.sortedByDescending { it.createdAt }
                    // Each card is keyed by alert id, so ids must be unique within the list.
                    content.items(
                        items = sortedAlerts,
                        key = { it.id },
                    ) { alert ->
                        AdminActionCard(
                            titleRow = {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(ds.Spacing.xs),
                                ) {
                                    Icon(
                                        imageVector = Icons.Outlined.NotificationsActive,
                                        contentDescription = null,
                                        tint = ds.dangerTint,
                                        modifier = Modifier.size(16.dp),
                                    )
                                    Text(
                                        text = alert.alertType,
                                        style = MaterialTheme.typography.labelMedium,
                                        color = ds.textPrimary,
                                        fontFamily = ds.uiFont,
                                    )
                                }
                            },
                            subtitle = buildString {
                                // The subtitle starts with source and time, then appends each
                                // optional part only when present; for example, timeRange 24h and
                                // count 3 add " · rango 24h · ×3".
                                append("${alert.source} · ${formatAdminTimestamp(alert.createdAt)}")
                                alert.context.timeRange?.let { append(" · rango $it") }
                                alert.context.status?.let { append(" · status $it") }
                                // A null count is treated as 0, and the multiplier appears only
                                // above 1, so a single occurrence shows no ×1.
                                if ((alert.count ?: 0) > 1) append(" · ×${alert.count}")
                            },
                            badge = {
                                if (alert.active) {
                                    // An active alert gets a LivePill labelled ACTIVA; an inactive
                                    // one gets a SoftPill labelled RESUELTA.
                                    LivePill(text = "ACTIVA", color = Color(0xFFEF4444))
                                } else {
                                    SoftPill(text = "RESUELTA", tint = Color(0xFF10B981))
                                }
                            },
                            helpBody = alert.context.hint ?: "Origen `${alert.source}`. La alerta permanece visible mientras la condicion siga detectada por el panel.",
                            cardTint = ds.dangerTint,
                        )
                    }
                }
            }
            else -> { val content = input as LazyListScope
                // Audit view; unlike alerts, entries are shown in the order state provides, with
                // no sorting.
                errorItem(content, state)

                val entries = state.auditEntries

                content.item(key = "hero") {
                    // The hero counts every audit entry in state, not a filtered subset.
                    HeroSummary(
                        eyebrow = "AUDITORIA",
                        valueText = state.auditEntries.size.toString(),
                        caption = "cambios registrados",
                        icon = Icons.Outlined.FactCheck,
                        modifier = Modifier.fillMaxWidth(),
                        chips = {
                            RangePicker(
                                selected = state.selectedHours,
                                enabled = !state.isLoading,
                                onSelect = { state.eventSink(AdminPanelEvent.SelectRange(it)) },
                            )
                        },
                    )
                }
                // Same rule as for alerts: the loading placeholder shows only while loading with
                // no entries yet.
                if (state.isLoading && entries.isEmpty()) {
                    content.item(key = "loading") { LoadingPlaceholder("Cargando auditoria…") }
                } else if (entries.isEmpty()) {
                    content.item(key = "empty") {
                        AdminSectionPlaceholder("0 ENTRADAS", "No hay cambios registrados en el rango de tiempo elegido.")
                    }
                } else {
                    // Keyed by entry id, so ids in auditEntries must be unique.
                    content.items(items = entries, key = { it.id }) { entry ->
                        AdminActionCard(
                            titleRow = {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(ds.Spacing.xs),
                                ) {
                                    Icon(
                                        imageVector = Icons.Outlined.AccountCircle,
                                        contentDescription = null,
                                        tint = ds.accentTint,
                                        modifier = Modifier.size(16.dp),
                                    )
                                    Text(
                                        text = entry.actor.displayName,
                                        style = MaterialTheme.typography.labelMedium,
                                        color = ds.textPrimary,
                                        fontFamily = ds.uiFont,
                                    )
                                }
                            },
                            subtitle = buildString {
                                // ip, component and asName are appended in that order, each only
                                // when non-null; helpBody is null when there is no target, so
                                // those cards get no help text.
                                append("${entry.actor.userId} · ${formatAdminTimestamp(entry.createdAt)}")
                                entry.ip?.let { append(" · ip $it") }
                                entry.context.component?.let { append(" · $it") }
                                entry.context.asName?.let { append(" · $it") }
                            },
                            badge = { AdminStatusChip(status = entry.action) },
                            helpBody = entry.context.target?.let { "Objetivo `${entry.context.target}`." },
                            cardTint = ds.surfaceMuted,
                        )
                    }
                }
            }
        }
    }
}
