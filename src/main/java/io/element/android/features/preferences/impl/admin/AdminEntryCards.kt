/*
 * Draws the list cards for admin alerts and accounts, each a clickable AdminCard that passes taps
 * to the caller's onClick. An alert's tone comes from its active, acknowledged and severity
 * fields, and it sets the dot and pill colours and whether the card is highlighted. An account
 * card puts the avatar and the names on the left and the status pill and role badge in a
 * right-hand column.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

/** The tone of an alert's severity; an acknowledged or resolved alert no longer calls for action. */
private fun alertTone(alert: TuBodyAdminAlert): AdminTone = when {
    // This check comes first, so an inactive or acknowledged alert is neutral whatever its
    // severity. An acknowledged "critical" alert therefore gets no red.
    !alert.active || alert.acknowledged -> AdminTone.Neutral
    alert.severity.equals("critical", ignoreCase = true) -> AdminTone.Critical
    // Case is ignored, so "WARNING" and "Warn" both give Warn. A severity that is not listed, such
    // as "info", falls to neutral.
    alert.severity.equals("warn", ignoreCase = true) || alert.severity.equals("warning", ignoreCase = true) -> AdminTone.Warn
    else -> AdminTone.Neutral
}

/** One alert of the alerts list: severity dot, title, component and message, when it was last seen. */
@Composable
fun AlertCard(alert: TuBodyAdminAlert, onClick: () -> Unit) {
    val tone = alertTone(alert)
    // Only a critical tone highlights the card, so an inactive or acknowledged critical alert
    // stays plain.
    AdminCard(onClick = onClick, highlighted = tone == AdminTone.Critical) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminStatusDot(tone)
            Spacer(Modifier.width(8.dp))
            Text(text = alert.title, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The pill shows the raw severity string as received, not a label derived from the
            // tone.
            AdminStatusPill(alert.severity, tone, compact = true)
        }
        Text(text = alert.component + " · " + alert.message, fontSize = 12.sp, color = AdminAccent.Slate.main, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Text(text = adminFormatTs(alert.lastSeenMillis), fontSize = 11.sp, color = AdminAccent.Slate.main)
    }
}

/** One account of the accounts list: avatar, name and id, its state and role. */
@Composable
fun UserCard(user: TuBodyAdminUser, onClick: () -> Unit) {
    AdminCard(onClick = onClick, padding = androidx.compose.foundation.layout.PaddingValues(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminUserAvatar(user.userId, user.displayName, user.avatarUrl, size = 40.dp)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // A null or blank display name falls back to the id, which then shows on both
                // lines.
                Text(text = user.displayName?.takeIf { it.isNotBlank() } ?: user.userId, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(text = user.userId, fontSize = 12.sp, color = AdminAccent.Slate.main, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Column(horizontalAlignment = Alignment.End) {
                UserStatusPill(user)
                UserRoleBadge(user)
            }
        }
    }
}
