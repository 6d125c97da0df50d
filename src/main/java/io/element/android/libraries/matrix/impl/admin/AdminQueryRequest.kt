/*
 * Fetches one admin report with an authenticated GET and maps the JSON reply into an API model
 * chosen by classId: 0 reads backups, 1 alerts, 2 the security summary, and any other value the
 * overview. The caller builds the request with a repository, whose api.symbol prefixes every path,
 * and then invokes it with an access token. Each call sends one request through
 * PathSymbol.executeJson and parses the reply's body. The result is typed Any, so the caller must
 * cast it to match the classId it passed. Missing fields fall back to defaults or null, as each
 * branch shows.
 */
package io.element.android.libraries.matrix.impl.admin

import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminResticBackup
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import kotlinx.coroutines.internal.PathSymbol

/**
 * Admin API query without arguments.
 * [classId] selects the query; the invocation argument is the access token.
 */
class AdminQueryRequest(
    val repository: DefaultTuBodyAdminRepository,
    val classId: Int,
) : (String) -> Any {

    override fun invoke(accessToken: String): Any = when (classId) {
        0 -> {
            val api = repository.api
            val body = PathSymbol.executeJson("GET", "${api.symbol}/backups", accessToken, null)
            val data = body.optJSONObject("data")
            val schedule = data?.optJSONObject("schedule")
            val restic = data?.optJSONObject("restic")

            // schedule and restic come from the nested data object, so a missing data object makes
            // both null. A missing restic object gives a null restic field. Its schedule is read
            // from data.schedule.restic, not from the restic object. A blank retention such as "
            // " becomes null.
            val resticBackup = restic?.let { r ->
                TuBodyAdminResticBackup(
                    repository         = PathSymbol.optNullableStr(r, "repository"),
                    retention          = PathSymbol.optNullableStr(r, "retention")?.takeIf { it.isNotBlank() },
                    schedule           = schedule?.let { PathSymbol.optNullableStr(it, "restic") },
                    lastSuccessMillis  = PathSymbol.optNullableLong(r, "last_success_ms"),
                    snapshotShortId    = PathSymbol.optNullableStr(r, "snapshot_short_id"),
                    addedBytes         = PathSymbol.optNullableLong(r, "added_bytes"),
                    totalBytes         = PathSymbol.optNullableLong(r, "total_bytes"),
                    repoBytes          = PathSymbol.optNullableLong(r, "repo_bytes"),
                    freeGib = PathSymbol.optNullableLong(r, "free_gib"),
                    filesProcessed     = PathSymbol.optNullableLong(r, "files_processed"),
                    durationSec        = PathSymbol.optNullableLong(r, "duration_sec")
                )
            }

            val updatedAtMs = PathSymbol.optNullableLong(body, "updated_at_ms")
            // The server flag and the age check are OR-ed, and stale defaults to false when
            // absent. 10 * 60_000L is 600,000 ms, so a timestamp 700,000 ms old is stale even when
            // the flag is false. A missing timestamp skips the age check and leaves only the flag.
            val staleFlag   = body.optBoolean("stale", false)
            // Data older than ten minutes counts as stale.
            val isStale = staleFlag || (
                updatedAtMs != null && System.currentTimeMillis() - updatedAtMs > 10 * 60_000L
            )
            // Unlike the security and overview branches, a missing updated_at_ms stays null here
            // instead of taking the current time. Each backup group passes through
            // PathSymbol.parseBackupGroup, which receives null when data or that group is absent.
            TuBodyAdminBackups(
                available    = body.optBoolean("available", false),
                updatedAtMillis = updatedAtMs,
                postgresSchedule = schedule?.let { PathSymbol.optNullableStr(it, "postgres_utc") },
                friendsSchedule = schedule?.let { PathSymbol.optNullableStr(it, "friends_utc") },
                configsSchedule = schedule?.let { PathSymbol.optNullableStr(it, "weekly_configs_utc") },
                postgres     = PathSymbol.parseBackupGroup(api, data?.optJSONObject("postgres")),
                friends      = PathSymbol.parseBackupGroup(api, data?.optJSONObject("friends")),
                configs      = PathSymbol.parseBackupGroup(api, data?.optJSONObject("configs")),
                integrityStatus = data?.let { PathSymbol.optNullableStr(it, "integrity_status") },
                lastError    = data?.let { PathSymbol.optNullableStr(it, "last_error") },
                restic       = resticBackup,
                stale        = isStale
            )
        }
        1 -> {
            val body = PathSymbol.executeJson("GET", "${repository.api.symbol}/alerts", accessToken, null)
            // A reply without an alerts array yields an empty list, and the continue skips array
            // entries that are not JSON objects.
            val arr  = body.optJSONArray("alerts")
            if (arr == null) {
                emptyList<TuBodyAdminAlert>()
            } else {
                buildList {
                    for (i in 0 until arr.length()) {
                        val o = arr.optJSONObject(i) ?: continue
                        // active and acknowledged are true only for the integer 1, so 0, 2 or a
                        // missing key give false. severity defaults to warning. Seen timestamps
                        // default to 0, while resolved_at_ms stays null when absent.
                        add(
                            TuBodyAdminAlert(
                                id            = o.optString("id"),
                                severity      = o.optString("severity", "warning"),
                                component     = o.optString("component"),
                                title         = o.optString("title"),
                                message       = o.optString("message"),
                                active        = o.optInt("active", 0) == 1,
                                acknowledged  = o.optInt("acknowledged", 0) == 1,
                                firstSeenMillis = o.optLong("first_seen_ms", 0L),
                                lastSeenMillis  = o.optLong("last_seen_ms", 0L),
                                resolvedAtMillis = PathSymbol.optNullableLong(o, "resolved_at_ms")
                            )
                        )
                    }
                }
            }
        }
        2 -> {
            // updated_at_ms falls back to the local clock when missing. Counts default to 0 and
            // flags to false, while tls_days_remaining stays null when absent.
            val body = PathSymbol.executeJson("GET", "${repository.api.symbol}/security", accessToken, null)
            TuBodyAdminSecuritySummary(
                updatedAtMillis         = body.optLong("updated_at_ms",
                                              System.currentTimeMillis()),
                authorizedAdminsCount   = body.optInt("authorized_admins_count", 0),
                deactivateEnabled       = body.optBoolean("deactivate_enabled", false),
                tlsDaysRemaining        = PathSymbol.optNullableInt(body, "tls_days_remaining"),
                dockerSocketMounted     = body.optBoolean("docker_socket_mounted", false),
                recentAuditTotal        = body.optInt("recent_audit_total", 0)
            )
        }
        else -> {
            // Reached for every classId other than 0, 1 and 2, negative values included. User and
            // call counts stay null when missing, so absence can be told apart from zero.
            // server_status defaults to unavailable and the alert count to 0.
            val body = PathSymbol.executeJson("GET", "${repository.api.symbol}/overview", accessToken, null)
            TuBodyAdminOverview(
                updatedAtMillis   = body.optLong("updated_at_ms",
                                            System.currentTimeMillis()),
                totalUsers        = PathSymbol.optNullableInt(body, "total_users"),
                activeUsers       = PathSymbol.optNullableInt(body, "active_users"),
                lockedUsers       = PathSymbol.optNullableInt(body, "locked_users"),
                onlineUsers       = PathSymbol.optNullableInt(body, "online_users"),
                registrations24h  = PathSymbol.optNullableInt(body, "registrations_24h"),
                activeCalls       = PathSymbol.optNullableInt(body, "active_calls"),
                serverStatus      = body.optString("server_status", "unavailable"),
                activeAlertsCount = body.optInt("active_alerts_count", 0)
            )
        }
    }
}
