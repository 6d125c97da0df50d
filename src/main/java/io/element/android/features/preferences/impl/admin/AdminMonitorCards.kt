/*
 * Draws the monitoring cards of the admin panel: a warning banner for stale figures and a card
 * listing the server's checks. checkTone matches the level string exactly, and that match sets
 * each check's dot colour, the sort order and whether a check counts as passed. Both cards add the
 * last update time, formatted by adminFormatTs, only when one is given.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.libraries.matrix.api.admin.TuBodyAdminServiceCheck
import ua.tubody.messenger.R

/** The tone of a monitor check's level: "OK" and "WARN" exactly, any other level is critical. */
private fun checkTone(level: String): AdminTone = when (level) {
    "OK" -> AdminTone.Ok
    "WARN" -> AdminTone.Warn
    else -> AdminTone.Critical
}

/** Says that the monitoring figures are old, with the time they were last updated when known. */
@Composable
fun StaleBanner(updatedAtMillis: Long?) {
    val tone = AdminTone.Warn
    AdminCard(highlighted = false) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminStatusDot(tone)
            Spacer(Modifier.width(8.dp))
            Text(text = stringResource(R.string.screen_admin_mon_stale), color = adminToneColor(tone), fontSize = 13.sp, modifier = Modifier.weight(1f))
        }
        // When the time is null, the banner shows only its stale message.
        if (updatedAtMillis != null) {
            Text(
                text = stringResource(R.string.screen_admin_updated_at) + " " + adminFormatTs(updatedAtMillis),
                color = AdminAccent.Slate.main,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * The server's monitor checks: how many passed (all passing shows green, else amber), then each
 * check with its level's dot, failing ones first, and when the checks ran.
 */
@Composable
fun MonitorChecksCard(checks: List<TuBodyAdminServiceCheck>, updatedAtMillis: Long?) {
    // Only the exact level "OK" counts as passed, so "ok" in lower case fails here and is critical
    // in checkTone. An empty list gives 0 of 0, counts as all passed, and shows green.
    val passed = checks.count { it.level == "OK" }
    val allPassed = passed == checks.size
    AdminCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The tile is emerald when every check passed and amber when even one did not; there
            // is no red tile.
            AdminIconTile(ImageVector.vectorResource(R.drawable.ic_compound_check_circle_solid), if (allPassed) AdminAccent.Emerald else AdminAccent.Amber, size = 30.dp)
            Spacer(Modifier.width(10.dp))
            Text(text = stringResource(R.string.screen_admin_mon_checks), modifier = Modifier.weight(1f))
            // The passed count and the total are passed to the summary string resource as its two
            // format arguments.
            AdminStatusPill(stringResource(R.string.screen_admin_mon_checks_summary, passed, checks.size), if (allPassed) AdminTone.Ok else AdminTone.Warn, compact = true)
        }
        // The sort keys put false before true, so non-OK checks come first; among them critical
        // comes before warn, and ties are ordered by name. For example, critical "disk", warn
        // "cpu" and OK "api" end up in that order.
        val sorted = checks.sortedWith(compareBy<TuBodyAdminServiceCheck> { checkTone(it.level) == AdminTone.Ok }.thenBy { checkTone(it.level) == AdminTone.Warn }.thenBy { it.name })
        for (check in sorted) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 2.dp), verticalAlignment = Alignment.Top) {
                AdminStatusDot(checkTone(check.level), Modifier.padding(top = 3.dp), size = 10.dp)
                Spacer(Modifier.width(8.dp))
                // Passing checks are dimmed to slate. Failing checks use Unspecified, so their
                // text takes the surrounding default colour.
                Text(text = check.name + " · " + check.text, fontSize = 12.sp, color = if (check.level == "OK") AdminAccent.Slate.main else androidx.compose.ui.graphics.Color.Unspecified)
            }
        }
        if (updatedAtMillis != null) {
            Text(text = stringResource(R.string.screen_admin_updated_at) + " " + adminFormatTs(updatedAtMillis), color = AdminAccent.Slate.main, fontSize = 11.sp)
        }
    }
}
