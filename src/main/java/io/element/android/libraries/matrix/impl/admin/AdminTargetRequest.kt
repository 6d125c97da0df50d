/*
 * Runs one admin call on a single target string, chosen by classId: 0 deletes a user's avatar, 1
 * logs the user out everywhere, 2 fetches stats for a range, 3 acknowledges an alert, 4 lists a
 * user's devices, 5 fetches monitoring for a range, and any other value unlocks the user. Each
 * invocation sends one request through PathSymbol.executeJson with the given access token, on a
 * path prefixed by repository.api.symbol. The result is typed Any: Unit for delete, acknowledge
 * and unlock, an Int for logout, and models or lists otherwise. The caller must cast it to match
 * the classId.
 */
package io.element.android.libraries.matrix.impl.admin

import io.element.android.libraries.matrix.api.admin.TuBodyAdminContainer
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminHostMetrics
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitorCheck
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.internal.PathSymbol

/**
 * Admin API call that takes one argument ([target]: a user id, a range or an alert id).
 * [classId] selects the call; the invocation argument is the access token.
 */
class AdminTargetRequest(
    val repository: DefaultTuBodyAdminRepository,
    val target: String,
    val classId: Int,
) : (String) -> Any {

    /**
     * When target goes into the URL path, as a user or alert id, it passes through
     * PathSymbol.encPath. When it fills the range query parameter, it passes through
     * PathSymbol.enc instead.
     */
    override fun invoke(accessToken: String): Any = when (classId) {
        0 -> {
            val api = repository.api
            val path = "${api.symbol}/users/${PathSymbol.encPath(target)}/avatar"
            // The reply body is discarded and Unit is returned, so a successful call carries no
            // data.
            PathSymbol.executeJson("DELETE", path, accessToken, null)
            Unit
        }
        1 -> {
            val api = repository.api
            val path = "${api.symbol}/users/${PathSymbol.encPath(target)}/logout-all"
            // An empty JSON object is sent as the POST body. The count of ended sessions defaults
            // to 0 when the reply lacks it.
            val body = PathSymbol.executeJson("POST", path, accessToken, "{}")
            body.optInt("terminated_count", 0)
        }
        2 -> {
            val api = repository.api
            val path = "${api.symbol}/stats?range=${PathSymbol.enc(target)}"
            val body = PathSymbol.executeJson("GET", path, accessToken, null)
            // Arguments are positional, so their order must match the TuBodyAdminStats
            // constructor; swapping two Int arguments would still compile and mislabel the counts.
            // range echoes the server's value and falls back to the requested target. The
            // timestamp falls back to the local clock, and missing counts stay null.
            TuBodyAdminStats(
                body.optLong("updated_at_ms", System.currentTimeMillis()),
                body.optString("range", target),
                PathSymbol.optNullableInt(body, "total_users"),
                PathSymbol.optNullableInt(body, "active_users"),
                PathSymbol.optNullableInt(body, "locked_users"),
                PathSymbol.optNullableInt(body, "registrations_24h"),
                PathSymbol.optNullableInt(body, "registrations_7d"),
                PathSymbol.optNullableInt(body, "registrations_30d"),
                PathSymbol.optNullableInt(body, "active_rooms"),
                PathSymbol.optNullableInt(body, "messages_sent"),
                PathSymbol.optNullableInt(body, "active_stories"),
                PathSymbol.optNullableInt(body, "close_friends_pairs"),
                PathSymbol.optNullableInt(body, "active_calls"),
                PathSymbol.parseHistory(body.optJSONArray("history"))
            )
        }
        3 -> {
            val api = repository.api
            val path = "${api.symbol}/alerts/${PathSymbol.encPath(target)}/ack"
            // Acknowledging sends an empty JSON object and discards the reply.
            PathSymbol.executeJson("POST", path, accessToken, "{}")
            Unit
        }
        4 -> {
            val api = repository.api
            val path = "${api.symbol}/users/${PathSymbol.encPath(target)}/devices"
            // A reply without a devices array yields an empty list, and non-object entries are
            // skipped. This branch returns a plain list, while the monitoring branch converts its
            // lists with toImmutableList.
            val arr = PathSymbol.executeJson("GET", path, accessToken, null).optJSONArray("devices")
            if (arr == null) {
                emptyList<TuBodyAdminDevice>()
            } else {
                buildList {
                    for (i in 0 until arr.length()) {
                        val o = arr.optJSONObject(i) ?: continue
                        add(
                            TuBodyAdminDevice(
                                deviceId = o.optString("device_id"),
                                displayName = PathSymbol.optNullableStr(o, "display_name"),
                                lastSeenTsMillis = PathSymbol.optNullableLong(o, "last_seen_ts"),
                                lastSeenIp = PathSymbol.optNullableStr(o, "last_seen_ip")
                            )
                        )
                    }
                }
            }
        }
        5 -> {
            val api = repository.api
            val path = "${api.symbol}/monitoring?range=${PathSymbol.enc(target)}"
            val body = PathSymbol.executeJson("GET", path, accessToken, null)
            // A missing host object leaves host null. Inside it, each metric stays null when its
            // key is absent, so partial host data is kept.
            val hostObj = body.optJSONObject("host")
            val host = hostObj?.let { o ->
                TuBodyAdminHostMetrics(
                    cpuPercent        = PathSymbol.optNullableDouble(o, "cpu_percent"),
                    ramTotalBytes     = PathSymbol.optNullableLong(o, "ram_total_bytes"),
                    ramUsedBytes      = PathSymbol.optNullableLong(o, "ram_used_bytes"),
                    ramAvailableBytes = PathSymbol.optNullableLong(o, "ram_available_bytes"),
                    diskTotalBytes    = PathSymbol.optNullableLong(o, "disk_total_bytes"),
                    diskUsedBytes     = PathSymbol.optNullableLong(o, "disk_used_bytes"),
                    diskFreeBytes     = PathSymbol.optNullableLong(o, "disk_free_bytes"),
                    swapTotalBytes    = PathSymbol.optNullableLong(o, "swap_total_bytes"),
                    swapUsedBytes     = PathSymbol.optNullableLong(o, "swap_used_bytes"),
                    uptimeSec         = PathSymbol.optNullableLong(o, "uptime_sec"),
                    netRxBytes        = PathSymbol.optNullableLong(o, "net_rx_bytes"),
                    netTxBytes        = PathSymbol.optNullableLong(o, "net_tx_bytes"),
                    load1m            = PathSymbol.optNullableDouble(o, "load_1m"),
                    load5m            = PathSymbol.optNullableDouble(o, "load_5m"),
                    load15m           = PathSymbol.optNullableDouble(o, "load_15m"),
                    cpuTempC          = PathSymbol.optNullableDouble(o, "cpu_temp_c"),
                    tlsDaysRemaining  = PathSymbol.optNullableInt(o, "tls_days_remaining")
                )
            }
            // A missing containers array gives an empty immutable list, and non-object entries are
            // skipped. name defaults to an empty string, and the three state fields default to
            // unavailable.
            val contArr = body.optJSONArray("containers")
            val containers = buildList {
                if (contArr != null) for (i in 0 until contArr.length()) {
                    val o = contArr.optJSONObject(i) ?: continue
                    add(
                        TuBodyAdminContainer(
                            name          = o.optString("name", ""),
                            status        = o.optString("status", "unavailable"),
                            health        = o.optString("health", "unavailable"),
                            displayState  = o.optString("display_state", "unavailable"),
                            cpuPercent    = PathSymbol.optNullableDouble(o, "cpu_percent"),
                            memoryUsedBytes = PathSymbol.optNullableLong(o, "memory_used_bytes"),
                            memoryLimitBytes = PathSymbol.optNullableLong(o, "memory_limit_bytes"),
                            startedAt     = PathSymbol.optNullableStr(o, "started_at"),
                            restartCount  = PathSymbol.optNullableInt(o, "restart_count"),
                            lastError     = PathSymbol.optNullableStr(o, "last_error")
                        )
                    )
                }
            }.toImmutableList()
            val monitorObj = body.optJSONObject("monitor")
            // Checks come from the nested monitor object. If monitor is absent, the list is empty
            // and checksUpdatedAtMillis is null; that timestamp is separate from the top-level
            // updated_at_ms.
            val monitorChecksArr = monitorObj?.optJSONArray("checks")
            val monitorChecks = buildList {
                if (monitorChecksArr != null) for (i in 0 until monitorChecksArr.length()) {
                    val c = monitorChecksArr.optJSONObject(i) ?: continue
                    add(
                        TuBodyAdminMonitorCheck(
                            level = c.optString("level"),
                            name  = c.optString("name"),
                            text  = c.optString("text")
                        )
                    )
                }
            }.toImmutableList()
            val updatedAtMs           = PathSymbol.optNullableLong(body, "updated_at_ms")
            // available follows the server's flag and defaults to false. As in the stats branch,
            // range falls back to the requested target.
            val is24hSummaryAvailable = body.optBoolean("available", false)
            val rangeVal              = body.optString("range", target)
            val historyArr            = body.optJSONArray("history")
            val history               = PathSymbol.parseHistory(historyArr)
            // Same staleness rule as the backups report: the server flag OR an age over 600,000
            // ms. With updated_at_ms 300,000 ms old and no flag, isStale is false. A null
            // timestamp leaves the flag alone to decide.
            val staleFlag             = body.optBoolean("stale", false)
            // Data older than ten minutes counts as stale.
            val isStale = staleFlag || (
                updatedAtMs != null && System.currentTimeMillis() - updatedAtMs > 10 * 60_000L
            )
            TuBodyAdminMonitoring(
                available        = is24hSummaryAvailable,
                updatedAtMillis  = updatedAtMs,
                host             = host,
                containers       = containers,
                range            = rangeVal,
                history          = history,
                stale            = isStale,
                checks           = monitorChecks,
                checksUpdatedAtMillis = monitorObj?.let { PathSymbol.optNullableLong(it, "updated_at_ms") }
            )
        }
        else -> {
            // Reached for every classId other than 0 to 5. It unlocks the user named by target
            // with an empty JSON body and returns Unit.
            val api = repository.api
            val path = "${api.symbol}/users/${PathSymbol.encPath(target)}/unlock"
            PathSymbol.executeJson("POST", path, accessToken, "{}")
            Unit
        }
    }
}
