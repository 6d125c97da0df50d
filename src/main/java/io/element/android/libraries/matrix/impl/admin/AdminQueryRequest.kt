package io.element.android.libraries.matrix.impl.admin

import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminResticBackup
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import kotlinx.coroutines.internal.Symbol

/**
 * Admin API query without arguments.
 * [classId] selects the query; the invocation argument is the access token.
 */
class AdminQueryRequest(
    val repository: DefaultTuBodyAdminRepository,
    val classId: Int,
) : (String) -> Any {

    /**
     * The return type depends on classId: 0 returns TuBodyAdminBackups, 1 a list of
     * TuBodyAdminAlert, 2 TuBodyAdminSecuritySummary, and any other id TuBodyAdminOverview.
     */
    override fun invoke(accessToken: String): Any = when (classId) {
        0 -> {
            val api = repository.api
            val body = Symbol.executeJson("GET", "${api.symbol}/backups", accessToken, null)
            // data, schedule and restic may each be absent. The fields read from them then become
            // null instead of failing.
            val data = body.optJSONObject("data")
            val schedule = data?.optJSONObject("schedule")
            val restic = data?.optJSONObject("restic")

            // resticBackup is null without a restic object. Its schedule is read from
            // schedule.restic, not from restic, and a blank retention becomes null.
            val resticBackup = restic?.let { r ->
                TuBodyAdminResticBackup(
                    repository         = Symbol.optNullableStr(r, "repository"),
                    retention          = Symbol.optNullableStr(r, "retention")?.takeIf { it.isNotBlank() },
                    resticSchedule     = schedule?.let { Symbol.optNullableStr(it, "restic") },
                    lastSuccessMs      = Symbol.optNullableLong(r, "last_success_ms"),
                    snapshotShortId    = Symbol.optNullableStr(r, "snapshot_short_id"),
                    addedBytes         = Symbol.optNullableLong(r, "added_bytes"),
                    totalBytes         = Symbol.optNullableLong(r, "total_bytes"),
                    repoBytes          = Symbol.optNullableLong(r, "repo_bytes"),
                    healthyFreeSpaceGib = Symbol.optNullableLong(r, "free_gib"),
                    filesProcessed     = Symbol.optNullableLong(r, "files_processed"),
                    durationSec        = Symbol.optNullableLong(r, "duration_sec")
                )
            }

            // A missing updated_at_ms stays null, which skips the ten-minute age check and leaves
            // only the "stale" flag.
            val updatedAtMs = Symbol.optNullableLong(body, "updated_at_ms")
            val staleFlag   = body.optBoolean("stale", false)
            // Data older than ten minutes counts as stale.
            val isStale = staleFlag || (
                updatedAtMs != null && System.currentTimeMillis() - updatedAtMs > 10 * 60_000L
            )
            // The three groups are parsed with a possibly null object when data or the group is
            // missing.
            TuBodyAdminBackups(
                available    = body.optBoolean("available", false),
                updatedAt    = updatedAtMs,
                postgresUtc  = schedule?.let { Symbol.optNullableStr(it, "postgres_utc") },
                friendsUtc   = schedule?.let { Symbol.optNullableStr(it, "friends_utc") },
                weeklyConfigsUtc = schedule?.let { Symbol.optNullableStr(it, "weekly_configs_utc") },
                postgres     = Symbol.`getBackups$parseGroup`(api, data?.optJSONObject("postgres")),
                friends      = Symbol.`getBackups$parseGroup`(api, data?.optJSONObject("friends")),
                configs      = Symbol.`getBackups$parseGroup`(api, data?.optJSONObject("configs")),
                integrityStatus = data?.let { Symbol.optNullableStr(it, "integrity_status") },
                lastError    = data?.let { Symbol.optNullableStr(it, "last_error") },
                resticBackup = resticBackup,
                isStale      = isStale
            )
        }
        1 -> {
            val body = Symbol.executeJson("GET", "${repository.api.symbol}/alerts", accessToken, null)
            // An absent "alerts" array yields an empty list, and non-object entries are skipped.
            val arr  = body.optJSONArray("alerts")
            if (arr == null) {
                emptyList<TuBodyAdminAlert>()
            } else {
                buildList {
                    for (i in 0 until arr.length()) {
                        // active and acknowledged are true only when the field is the integer 1.
                        // Missing timestamps become 0, not null, unlike resolvedAtMs. A missing
                        // severity reads as "warning".
                        val o = arr.optJSONObject(i) ?: continue
                        add(
                            TuBodyAdminAlert(
                                id            = o.optString("id"),
                                severity      = o.optString("severity", "warning"),
                                component     = o.optString("component"),
                                title         = o.optString("title"),
                                message       = o.optString("message"),
                                active        = o.optInt("active", 0) == 1,
                                acknowledged  = o.optInt("acknowledged", 0) == 1,
                                firstSeenMs   = o.optLong("first_seen_ms", 0L),
                                lastSeenMs    = o.optLong("last_seen_ms", 0L),
                                resolvedAtMs  = Symbol.optNullableLong(o, "resolved_at_ms")
                            )
                        )
                    }
                }
            }
        }
        2 -> {
            val body = Symbol.executeJson("GET", "${repository.api.symbol}/security", accessToken, null)
            // A missing updated_at_ms falls back to the device clock. Missing counts read as 0 and
            // missing flags as false, so absent fields look like "none" or "disabled".
            TuBodyAdminSecuritySummary(
                updatedAt               = body.optLong("updated_at_ms",
                                              System.currentTimeMillis()),
                authorizedAdminsCount   = body.optInt("authorized_admins_count", 0),
                deactivateEnabled       = body.optBoolean("deactivate_enabled", false),
                tlsDaysRemaining        = Symbol.optNullableInt(body, "tls_days_remaining"),
                dockerSocketMounted     = body.optBoolean("docker_socket_mounted", false),
                recentAuditTotal        = body.optInt("recent_audit_total", 0)
            )
        }
        else -> {
            // Every classId other than 0 to 2 runs this overview query. A missing server_status
            // reads as "unavailable" and a missing alert count as 0.
            val body = Symbol.executeJson("GET", "${repository.api.symbol}/overview", accessToken, null)
            TuBodyAdminOverview(
                updatedAt         = body.optLong("updated_at_ms",
                                            System.currentTimeMillis()),
                totalUsers        = Symbol.optNullableInt(body, "total_users"),
                activeUsers       = Symbol.optNullableInt(body, "active_users"),
                lockedUsers       = Symbol.optNullableInt(body, "locked_users"),
                onlineUsers       = Symbol.optNullableInt(body, "online_users"),
                registrations24h  = Symbol.optNullableInt(body, "registrations_24h"),
                activeCalls       = Symbol.optNullableInt(body, "active_calls"),
                serverStatus      = body.optString("server_status", "unavailable"),
                activeAlertsCount = body.optInt("active_alerts_count", 0)
            )
        }
    }
}
