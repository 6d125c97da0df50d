// Stand-in: the admin API (https://chat-admin.example/api/admin/v1) of the local server, in memory:
// the accounts that log in to the local server with their sessions (devices), locks and
// deactivations, their names and avatars (their profiles at the homeserver replacement, which the
// chats show), the audit trail of every admin action, alerts raised from this server's own
// measurements (JVM memory, disk), usage samples for the stats and monitoring history, and daily
// backups (snapshots of the accounts, the VPN and the rewards settings) taken when due.
// Paths and fields are those of the app's admin client (access check, overview, stats, monitoring,
// alerts, security, backups, user devices and the user mutations). The user list, the audit list
// and the password reset have no client in the code yet: their fields follow the admin models
// (TuBodyAdminUser, TuBodyAdminAuditEntry, TuBodyAdminPasswordResetResult) in the same snake case.
package ua.tubody.messenger.stubs

import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.management.ManagementFactory
import java.security.SecureRandom

object AdminService : LocalService("chat-admin.example", "/api/admin/v1") {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR
    private val RANGES = mapOf("24h" to DAY, "7d" to 7 * DAY, "30d" to 30 * DAY)
    private val USERNAME = Regex("^[a-z0-9._=\\-]{1,64}$")
    private const val PASSWORD_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789"
    private const val BACKUP_HOUR_UTC = 3

    private class Device(val id: String, val token: String, var lastSeenTs: Long)

    private class Account(val userId: String, val createdAt: Long) {
        val server get() = InMemoryHomeserver.forServer(userId.substringAfter(':'))
        val profile get() = InMemoryHomeserver.accountOf(userId)
        var displayName: String?
            get() = profile?.displayName
            set(value) { profile?.displayName = value; server.changed() }
        var username: String? = userId.removePrefix("@").substringBefore(':')
        var avatarUrl: String?
            get() = profile?.avatarUrl
            set(value) { profile?.avatarUrl = value; server.changed() }
        var locked = false
        var lockReason: String? = null
        var deactivated = false
        val devices = mutableListOf<Device>()
    }

    private class Alert(val id: String, val severity: String, val component: String, val title: String, var message: String, val firstSeen: Long) {
        var lastSeen = firstSeen
        var resolvedAt: Long? = null
        var acknowledged = false
        val active get() = resolvedAt == null
    }

    private class Sample(val ts: Long, val cpu: Double?, val ramUsed: Long, val ramTotal: Long, val activeUsers: Int)

    private class Backup(val ts: Long, val bytes: Long)

    private val accounts = linkedMapOf<String, Account>()
    private val audit = mutableListOf<JSONObject>()
    private val alerts = linkedMapOf<String, Alert>()
    private val samples = mutableListOf<Sample>()
    private val backups = mapOf("postgres" to mutableListOf<Backup>(), "friends" to mutableListOf(), "configs" to mutableListOf())
    private var backupsStartedAt = System.currentTimeMillis()
    private var nextAuditId = 1L
    private val random = SecureRandom()
    private val startedAt = System.currentTimeMillis()

    /** Whether admins may deactivate accounts (off by default, as deactivation cannot be undone). */
    @Volatile var deactivateEnabled = false

    override fun reset() {
        accounts.clear()
        audit.clear()
        alerts.clear()
        samples.clear()
        backups.values.forEach { it.clear() }
        backupsStartedAt = System.currentTimeMillis()
        nextAuditId = 1L
        deactivateEnabled = false
    }

    /** Called by LocalServer.addUser: the account exists from its first login; each login is a device. */
    @Synchronized
    fun loggedIn(userId: String, token: String) {
        val account = accounts.getOrPut(userId) { Account(userId, System.currentTimeMillis()) }
        account.devices += Device("DEV" + (1..8).map { PASSWORD_ALPHABET[random.nextInt(24)] }.joinToString(""), token, System.currentTimeMillis())
    }

    /** A locked account is refused by every service (checked by Call.user()). */
    @Synchronized
    fun isLocked(userId: String): Boolean = accounts[userId]?.locked == true

    init {
        on("GET", "/me") { call ->
            val user = call.user()
            if (!LocalServer.isAdmin(user)) return@on ok(JSONObject().put("authorized", false))
            ok(JSONObject().put("authorized", true).put("user_id", user).put("role", "owner").put("can_deactivate", deactivateEnabled))
        }
        on("GET", "/overview") { call ->
            call.admin()
            val now = sample()
            ok(
                JSONObject()
                    .put("updated_at_ms", now)
                    .put("total_users", accounts.size)
                    .put("active_users", accounts.values.count { !it.locked && !it.deactivated })
                    .put("locked_users", accounts.values.count { it.locked })
                    .put("online_users", accounts.values.count { a -> a.devices.any { now - it.lastSeenTs < 5 * MINUTE } })
                    .put("registrations_24h", accounts.values.count { now - it.createdAt < DAY })
                    .put("server_status", if (alerts.values.any { it.active && it.severity == "critical" }) "degraded" else "ok")
                    .put("active_alerts_count", alerts.values.count { it.active }),
            )
        }
        on("GET", "/stats") { call ->
            call.admin()
            val range = range(call)
            val now = sample()
            val json = JSONObject()
                .put("updated_at_ms", now)
                .put("range", range)
                .put("total_users", accounts.size)
                .put("active_users", accounts.values.count { !it.locked && !it.deactivated })
                .put("locked_users", accounts.values.count { it.locked })
            for ((key, span) in listOf("registrations_24h" to DAY, "registrations_7d" to 7 * DAY, "registrations_30d" to 30 * DAY)) {
                json.put(key, accounts.values.count { now - it.createdAt < span })
            }
            ok(json.put("history", history(range, now)))
        }
        on("GET", "/monitoring") { call ->
            call.admin()
            val range = range(call)
            val now = sample()
            val runtime = Runtime.getRuntime()
            val os = ManagementFactory.getOperatingSystemMXBean()
            val disk = File(System.getProperty("java.io.tmpdir"))
            val host = JSONObject()
                .put("ram_total_bytes", runtime.maxMemory())
                .put("ram_used_bytes", runtime.totalMemory() - runtime.freeMemory())
                .put("ram_available_bytes", runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()))
                .put("disk_total_bytes", disk.totalSpace)
                .put("disk_used_bytes", disk.totalSpace - disk.freeSpace)
                .put("disk_free_bytes", disk.freeSpace)
                .put("uptime_sec", (now - startedAt) / 1000)
            os.systemLoadAverage.takeIf { it >= 0 }?.let { host.put("load_1m", it) }
            val containers = JSONArray()
            for (service in LocalServer.services) {
                containers.put(
                    JSONObject()
                        .put("name", service.javaClass.simpleName)
                        .put("status", "running")
                        .put("health", "healthy")
                        .put("display_state", "running")
                        .put("restart_count", 0),
                )
            }
            val checks = JSONArray()
            for (alert in alerts.values.filter { it.active }) {
                checks.put(JSONObject().put("level", alert.severity).put("name", alert.component).put("text", alert.message))
            }
            ok(
                JSONObject()
                    .put("available", true)
                    .put("updated_at_ms", now)
                    .put("stale", false)
                    .put("range", range)
                    .put("host", host)
                    .put("containers", containers)
                    .put("history", history(range, now))
                    .put("monitor", JSONObject().put("updated_at_ms", now).put("checks", checks)),
            )
        }
        on("GET", "/alerts") { call ->
            call.admin()
            sample()
            ok(JSONObject().put("alerts", alerts.values.reversed().toJsonArray(::alertJson)))
        }
        on("POST", "/alerts/{id}/ack") { call ->
            val admin = call.admin()
            val alert = alerts[call.param("id")] ?: throw HttpError(404, "M_NOT_FOUND", "No such alert")
            alert.acknowledged = true
            record(admin, "alert_ack", null)
            ok()
        }
        on("GET", "/security") { call ->
            call.admin()
            val now = System.currentTimeMillis()
            ok(
                JSONObject()
                    .put("updated_at_ms", now)
                    .put("authorized_admins_count", accounts.keys.count(LocalServer::isAdmin))
                    .put("deactivate_enabled", deactivateEnabled)
                    .put("docker_socket_mounted", false)
                    .put("recent_audit_total", audit.count { now - it.getLong("created_at_ms") < DAY }),
            )
        }
        on("GET", "/backups") { call ->
            call.admin()
            val now = System.currentTimeMillis()
            runDueBackups(now)
            val data = JSONObject().put("schedule", JSONObject().put("postgres_utc", "03:00").put("friends_utc", "03:00").put("weekly_configs_utc", "Sun 03:00"))
            for ((name, list) in backups) {
                val group = JSONObject().put("saved_count", list.size)
                list.lastOrNull()?.let { group.put("last_success_ms", it.ts).put("latest_size_bytes", it.bytes) }
                data.put(name, group)
            }
            data.put("integrity_status", "ok")
            ok(JSONObject().put("available", true).put("updated_at_ms", now).put("stale", false).put("data", data))
        }
        on("GET", "/audit") { call ->
            call.admin()
            val action = call.queryParam("action")?.takeIf { it.isNotBlank() && it != "all" }
            val limit = call.queryParam("limit")?.toIntOrNull()?.coerceIn(1, 500) ?: 100
            val entries = audit.asReversed().filter { action == null || it.getString("action_type") == action }.take(limit)
            ok(JSONObject().put("entries", JSONArray(entries)))
        }
        on("GET", "/users") { call ->
            call.admin()
            val query = call.queryParam("query").orEmpty().trim().lowercase()
            val status = call.queryParam("status") ?: "all"
            val users = accounts.values.filter { account ->
                (query.isEmpty() || listOfNotNull(account.userId, account.displayName, account.username).any { query in it.lowercase() }) &&
                    when (status) {
                        "active" -> !account.locked && !account.deactivated
                        "locked" -> account.locked
                        "deactivated" -> account.deactivated
                        "admins" -> LocalServer.isAdmin(account.userId)
                        else -> true
                    }
            }
            ok(JSONObject().put("users", users.toJsonArray(::userJson)))
        }
        on("GET", "/users/{id}/devices") { call ->
            call.admin()
            val account = account(call)
            ok(JSONObject().put("devices", account.devices.toJsonArray { JSONObject().put("device_id", it.id).put("last_seen_ts", it.lastSeenTs) }))
        }
        on("DELETE", "/users/{id}/devices/{device}") { call ->
            val admin = call.admin()
            val account = account(call)
            val device = account.devices.firstOrNull { it.id == call.param("device") } ?: throw HttpError(404, "M_NOT_FOUND", "No such device")
            account.devices.remove(device)
            LocalServer.dropTokens(listOf(device.token))
            record(admin, "device_delete", account.userId)
            ok()
        }
        on("POST", "/users/{id}/logout-all") { call ->
            val admin = call.admin()
            val account = account(call)
            val count = logoutAll(account)
            record(admin, "logout_all", account.userId)
            ok(JSONObject().put("terminated_count", count))
        }
        on("POST", "/users/{id}/displayname") { call ->
            val admin = call.admin()
            val account = account(call)
            val name = call.json().optString("display_name").trim()
            if (name.isEmpty() || name.length > 256) fail(admin, "displayname", account.userId, 400, "M_INVALID_PARAM", "Display name must be 1 to 256 characters")
            account.displayName = name
            record(admin, "displayname", account.userId)
            ok()
        }
        on("POST", "/users/{id}/username") { call ->
            val admin = call.admin()
            val account = account(call)
            val username = call.json().optString("username").trim().lowercase()
            if (!USERNAME.matches(username)) fail(admin, "username", account.userId, 400, "M_INVALID_USERNAME", "Invalid username")
            if (accounts.values.any { it !== account && it.username == username }) fail(admin, "username", account.userId, 409, "M_USER_IN_USE", "Username taken")
            account.username = username
            record(admin, "username", account.userId)
            ok()
        }
        on("DELETE", "/users/{id}/avatar") { call ->
            val admin = call.admin()
            val account = account(call)
            account.avatarUrl = null
            record(admin, "avatar_clear", account.userId)
            ok()
        }
        on("POST", "/users/{id}/lock") { call ->
            val admin = call.admin()
            val account = account(call)
            if (account.userId == admin) fail(admin, "lock", account.userId, 409, "M_FORBIDDEN", "Cannot lock your own account")
            account.locked = true
            account.lockReason = call.json().optString("reason").trim().ifEmpty { null }
            record(admin, "lock", account.userId)
            ok()
        }
        on("POST", "/users/{id}/unlock") { call ->
            val admin = call.admin()
            val account = account(call)
            account.locked = false
            account.lockReason = null
            record(admin, "unlock", account.userId)
            ok()
        }
        on("POST", "/users/{id}/deactivate") { call ->
            val admin = call.admin()
            val account = account(call)
            if (!deactivateEnabled) fail(admin, "deactivate", account.userId, 403, "M_FORBIDDEN", "Deactivation is disabled")
            if (call.json().optString("confirm_user_id") != account.userId) fail(admin, "deactivate", account.userId, 400, "M_INVALID_PARAM", "Confirmation does not match")
            if (account.userId == admin) fail(admin, "deactivate", account.userId, 409, "M_FORBIDDEN", "Cannot deactivate your own account")
            account.deactivated = true
            logoutAll(account)
            record(admin, "deactivate", account.userId)
            ok()
        }
        on("POST", "/users/{id}/reset-password") { call ->
            val admin = call.admin()
            val account = account(call)
            if (account.deactivated) fail(admin, "password_reset", account.userId, 409, "M_FORBIDDEN", "Account is deactivated")
            val body = call.json()
            val logoutDevices = body.optBoolean("logout_devices", true)
            // A password set by the admin is taken as given (and not echoed back); otherwise one is generated.
            val manual = body.optString("password").takeIf { !body.optBoolean("generate", true) && it.isNotEmpty() }
            if (manual != null && manual.length < 8) fail(admin, "password_reset", account.userId, 400, "M_WEAK_PASSWORD", "Password too short")
            if (logoutDevices) logoutAll(account)
            val password = manual ?: (1..16).map { PASSWORD_ALPHABET[random.nextInt(PASSWORD_ALPHABET.length)] }.joinToString("")
            account.profile?.password = password
            record(admin, "password_reset", account.userId)
            ok(
                JSONObject()
                    .put("user_id", account.userId)
                    .put("temporary_password", if (manual == null) password else JSONObject.NULL)
                    .put("e2ee_warning", "Encrypted history is lost unless the user has a key backup")
                    .put("logout_devices", logoutDevices),
            )
        }
    }

    private fun account(call: Call): Account = accounts[call.param("id")] ?: throw HttpError(404, "M_NOT_FOUND", "No such user")

    private fun range(call: Call): String = (call.queryParam("range") ?: "24h").also {
        if (it !in RANGES) throw HttpError(400, "M_INVALID_PARAM", "Unknown range $it")
    }

    private fun logoutAll(account: Account): Int {
        val count = account.devices.size
        LocalServer.dropTokens(account.devices.map { it.token })
        account.devices.clear()
        return count
    }

    private fun record(actor: String, action: String, target: String?, error: String? = null) {
        audit += JSONObject()
            .put("id", nextAuditId++)
            .put("created_at_ms", System.currentTimeMillis())
            .put("actor_user_id", actor)
            .put("action_type", action)
            .put("target_user_id", target ?: JSONObject.NULL)
            .put("result", if (error == null) "success" else "error")
            .put("error_reason", error ?: JSONObject.NULL)
    }

    /** A refused admin action is audited too, then answered with the error. */
    private fun fail(actor: String, action: String, target: String?, status: Int, errcode: String, message: String): Nothing {
        record(actor, action, target, message)
        throw HttpError(status, errcode, message)
    }

    /** Takes one usage sample (kept for 30 days) and raises or resolves the alerts it shows; returns its time. */
    private fun sample(): Long {
        val now = System.currentTimeMillis()
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        val load = ManagementFactory.getOperatingSystemMXBean().systemLoadAverage
        val cpus = Runtime.getRuntime().availableProcessors()
        samples += Sample(now, load.takeIf { it >= 0 }?.let { (it / cpus * 100).coerceAtMost(100.0) }, used, runtime.maxMemory(), accounts.values.count { a -> !a.locked && !a.deactivated })
        samples.removeAll { now - it.ts > 30 * DAY }
        val disk = File(System.getProperty("java.io.tmpdir"))
        check(now, "memory", "warning", "Memory high", used > runtime.maxMemory() * 9 / 10, "Heap ${used * 100 / runtime.maxMemory()}% used")
        check(now, "disk", "critical", "Disk almost full", disk.totalSpace > 0 && disk.freeSpace < disk.totalSpace / 20, "${disk.freeSpace / (1 shl 20)} MiB free")
        return now
    }

    private fun check(now: Long, component: String, severity: String, title: String, firing: Boolean, message: String) {
        val current = alerts.values.lastOrNull { it.component == component && it.active }
        when {
            firing && current != null -> { current.lastSeen = now; current.message = message }
            firing -> "$component-$now".let { alerts[it] = Alert(it, severity, component, title, message, now) }
            current != null -> current.resolvedAt = now
        }
    }

    private fun history(range: String, now: Long): JSONArray =
        samples.filter { now - it.ts <= RANGES.getValue(range) }.toJsonArray { sample ->
            JSONObject()
                .put("ts_ms", sample.ts)
                .put("cpu_percent", sample.cpu ?: JSONObject.NULL)
                .put("ram_used_bytes", sample.ramUsed)
                .put("ram_total_bytes", sample.ramTotal)
                .put("active_users_count", sample.activeUsers)
        }

    /** Daily at 03:00 UTC (configs weekly): a backup due since the last one is taken now, as a snapshot of the state. */
    private fun runDueBackups(now: Long) {
        val lastDue = now - Math.floorMod(now - BACKUP_HOUR_UTC * HOUR, DAY)
        for ((name, list) in backups) {
            // Day 0 of the epoch was a Thursday: (day + 4) mod 7 is the number of days since Sunday.
            val due = if (name == "configs") lastDue - Math.floorMod(Math.floorDiv(lastDue, DAY) + 4, 7L) * DAY else lastDue
            val since = list.lastOrNull()?.ts ?: backupsStartedAt
            if (due <= since) continue
            val snapshot = when (name) {
                "postgres" -> JSONArray(accounts.values.map(::userJson))
                "friends" -> JSONArray()
                else -> JSONArray(LocalServer.services.map { it.javaClass.simpleName })
            }
            list += Backup(now, snapshot.toString().toByteArray().size.toLong())
        }
    }

    private fun alertJson(alert: Alert) = JSONObject()
        .put("id", alert.id)
        .put("severity", alert.severity)
        .put("component", alert.component)
        .put("title", alert.title)
        .put("message", alert.message)
        .put("active", if (alert.active) 1 else 0)
        .put("acknowledged", if (alert.acknowledged) 1 else 0)
        .put("first_seen_ms", alert.firstSeen)
        .put("last_seen_ms", alert.lastSeen)
        .put("resolved_at_ms", alert.resolvedAt ?: JSONObject.NULL)

    private fun userJson(account: Account) = JSONObject()
        .put("user_id", account.userId)
        .put("display_name", account.displayName ?: JSONObject.NULL)
        .put("username", account.username ?: JSONObject.NULL)
        .put("avatar_url", account.avatarUrl ?: JSONObject.NULL)
        .put("creation_ts", account.createdAt / 1000)
        .put("locked", account.locked)
        .put("lock_reason", account.lockReason ?: JSONObject.NULL)
        .put("deactivated", account.deactivated)
        .put("is_admin", LocalServer.isAdmin(account.userId))
        .put("is_service_account", false)
        .put("device_count", account.devices.size)
}
