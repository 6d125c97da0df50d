// Stand-in: the rewards API (https://chat.example/api/rewards/v1) of the local server, in memory:
// the catalog, grants (owned items), each user's appearance selection, promo codes, redemptions
// and the admin side (items, promos, activations, grants, audit, stats).
package ua.tubody.messenger.stubs

import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom

object RewardsService : LocalService("chat.example", "/api/rewards/v1") {
    private val KINDS = listOf("badge", "cover", "frame", "glow", "bundle")
    private val MXC = Regex("^mxc://[A-Za-z0-9.\\-]+(:[0-9]+)?/[A-Za-z0-9_\\-]{1,255}$")
    private const val CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    private const val DAY = 86_400_000L
    private const val MAX_FAILURES = 5
    private const val FAILURE_WINDOW = 10 * 60_000L

    private class Item(
        val id: String,
        val kind: String,
        var exclusive: Boolean,
        var title: String,
        var description: String,
        var style: String?,
        var mxc: String?,
        var items: List<String>,
        var enabled: Boolean,
    )

    private class Grant(
        val id: Long,
        val userId: String,
        val itemId: String,
        val source: String,
        val promoId: Long?,
        val grantedAt: Long,
        val expiresAt: Long?,
    ) {
        var revoked = false
        fun active(now: Long) = !revoked && (expiresAt == null || expiresAt > now)
    }

    private class Promo(
        val id: Long,
        val code: String,
        var title: String,
        var description: String,
        var rewardItemIds: List<String>,
        var maxActivations: Int?,
        var codeExpiresAt: Long?,
        var rewardDurationDays: Int?,
        var boundUserId: String?,
        var enabled: Boolean,
        val createdAt: Long,
    ) {
        var archived = false
        var activationCount = 0
    }

    private class Activation(val id: Long, val promoId: Long, val userId: String, val at: Long)

    private class Selection {
        var coverItemId: String? = null
        var customMxc: String? = null
        var frameItemId: String? = null
        var glowItemId: String? = null
        var badgeVisible = true
        var badgeItemId: String? = null
    }

    private val items = linkedMapOf<String, Item>()
    private val grants = mutableListOf<Grant>()
    private val promos = mutableListOf<Promo>()
    private val activations = mutableListOf<Activation>()
    private val selections = mutableMapOf<String, Selection>()
    private val failures = mutableMapOf<String, MutableList<Long>>()
    private val audit = mutableListOf<JSONObject>()
    private var nextId = 1L
    private val random = SecureRandom()

    override fun reset() = synchronized(this) {
        items.clear()
        grants.clear()
        promos.clear()
        activations.clear()
        selections.clear()
        failures.clear()
        audit.clear()
        nextId = 1L
    }

    /** Adds or replaces a catalog item (what an admin does with POST /admin/items). */
    fun putItem(id: String, exclusive: Boolean, title: String, style: String? = null, mxc: String? = null, bundle: List<String> = emptyList()) =
        synchronized(this) {
            items[id] = Item(id, kindOf(id, bundle), exclusive, title, "", style, mxc, bundle, true)
        }

    /** Creates a promo code (what an admin does with POST /admin/promos) and returns the code. */
    fun createPromo(
        title: String,
        rewardItemIds: List<String>,
        code: String? = null,
        maxActivations: Int? = null,
        codeExpiresAt: Long? = null,
        rewardDurationDays: Int? = null,
        boundUserId: String? = null,
        enabled: Boolean = true,
    ): String = synchronized(this) {
        newPromo(title, "", code, rewardItemIds, maxActivations, codeExpiresAt, rewardDurationDays, boundUserId, enabled).code
    }

    init {
        on("GET", "/me") { call -> ok(ownJson(call.user())) }
        on("GET", "/profiles") { call ->
            call.user()
            val profiles = JSONObject()
            call.query["user_ids"].orEmpty().take(100).forEach { profiles.put(it, appearanceJson(it)) }
            ok(JSONObject().put("profiles", profiles))
        }
        on("GET", "/catalog") { call ->
            val userId = call.user()
            ok(JSONObject().put("items", items.values.filter { it.enabled }.toJsonArray { itemJson(it, userId) }))
        }
        on("PUT", "/me/appearance") { call -> ok(updateAppearance(call.user(), call.json())) }
        on("POST", "/redeem") { call -> ok(redeem(call.user(), call.json().optString("code"))) }

        on("GET", "/admin/stats") { call ->
            call.admin()
            val now = System.currentTimeMillis()
            val active = grants.filter { it.active(now) }
            ok(
                JSONObject()
                    .put("promo_codes", promos.count { !it.archived })
                    .put("active_promo_codes", promos.count { !it.archived && it.enabled })
                    .put("activations", activations.size)
                    .put("active_grants", active.size)
                    .put("badge_holders", active.filter { items[it.itemId]?.kind == "badge" }.map { it.userId }.distinct().size),
            )
        }
        on("GET", "/admin/items") { call ->
            call.admin()
            ok(JSONObject().put("items", items.values.toList().toJsonArray { itemJson(it, null) }))
        }
        on("POST", "/admin/items") { call -> ok(JSONObject().put("item", itemJson(upsertItem(call.admin(), call.json()), null))) }
        on("GET", "/admin/promos") { call ->
            call.admin()
            val includeDisabled = call.queryParam("include_disabled") == "true"
            val shown = promos.filter { !it.archived && (includeDisabled || it.enabled) }
            ok(JSONObject().put("promos", shown.toJsonArray(::promoJson)))
        }
        on("POST", "/admin/promos") { call ->
            val actor = call.admin()
            val body = call.json()
            val promo = newPromo(
                title = requireText(body, "title"),
                description = body.optString("description"),
                code = textOrNull(body, "code"),
                rewardItemIds = strings(body.optJSONArray("reward_item_ids")),
                maxActivations = if (body.optBoolean("single_use")) 1 else positiveOrNull(body, "max_activations"),
                codeExpiresAt = longOrNull(body, "code_expires_at_ms"),
                rewardDurationDays = positiveOrNull(body, "reward_duration_days"),
                boundUserId = textOrNull(body, "bound_user_id"),
                enabled = body.optBoolean("enabled", true),
            )
            log(actor, "promo.create", "promo:${promo.id}")
            ok(JSONObject().put("promo", promoJson(promo)).put("code", promo.code))
        }
        on("POST", "/admin/promos/{id}") { call ->
            val actor = call.admin()
            val promo = promo(call.param("id"))
            val body = call.json()
            if (body.has("title")) promo.title = requireText(body, "title")
            if (body.has("description")) promo.description = body.optString("description")
            if (body.has("reward_item_ids")) promo.rewardItemIds = checkItems(strings(body.optJSONArray("reward_item_ids")))
            if (body.has("max_activations")) promo.maxActivations = positiveOrNull(body, "max_activations")
            if (body.has("code_expires_at_ms")) promo.codeExpiresAt = longOrNull(body, "code_expires_at_ms")
            if (body.has("reward_duration_days")) promo.rewardDurationDays = positiveOrNull(body, "reward_duration_days")
            if (body.has("bound_user_id")) promo.boundUserId = textOrNull(body, "bound_user_id")
            if (body.has("enabled")) promo.enabled = body.getBoolean("enabled")
            if (!promo.enabled && body.optBoolean("revoke_rewards")) revokePromoGrants(promo)
            log(actor, "promo.update", "promo:${promo.id}")
            ok(JSONObject().put("promo", promoJson(promo)))
        }
        on("POST", "/admin/promos/{id}/archive") { call ->
            val actor = call.admin()
            val promo = promo(call.param("id"))
            promo.archived = true
            promo.enabled = false
            if (call.json().optBoolean("revoke_rewards")) revokePromoGrants(promo)
            log(actor, "promo.archive", "promo:${promo.id}")
            ok(JSONObject().put("promo", promoJson(promo)))
        }
        on("GET", "/admin/promos/{id}/activations") { call ->
            call.admin()
            val promo = promo(call.param("id"))
            ok(activationsJson(activations.filter { it.promoId == promo.id }, call))
        }
        on("GET", "/admin/activations") { call ->
            call.admin()
            ok(activationsJson(activations, call))
        }
        on("GET", "/admin/grants") { call ->
            call.admin()
            val userId = call.queryParam("user_id") ?: throw HttpError(400, "M_MISSING_PARAM", "user_id is required")
            ok(JSONObject().put("history", historyJson(userId)))
        }
        on("POST", "/admin/grants") { call ->
            val actor = call.admin()
            val body = call.json()
            val userId = requireText(body, "user_id")
            val itemIds = expand(checkItems(listOf(requireText(body, "item_id"))))
            val now = System.currentTimeMillis()
            val added = itemIds.filter { id -> grants.none { it.userId == userId && it.itemId == id && it.active(now) } }
                .map { Grant(nextId++, userId, it, "admin", null, now, null).also(grants::add) }
            log(actor, "grant.create", "user:$userId")
            ok(JSONObject().put("granted", added.toJsonArray(::grantJson)).put("history", historyJson(userId)))
        }
        on("POST", "/admin/grants/{id}/revoke") { call ->
            val actor = call.admin()
            val grant = grants.firstOrNull { it.id.toString() == call.param("id") }
                ?: throw HttpError(404, "M_TUBODY_GRANT_NOT_FOUND", "No such grant")
            grant.revoked = true
            log(actor, "grant.revoke", "grant:${grant.id}", call.json().optString("reason"))
            ok(JSONObject().put("history", historyJson(grant.userId)))
        }
        on("GET", "/admin/audit") { call ->
            call.admin()
            ok(JSONObject().put("entries", JSONArray(audit.reversed())))
        }
    }

    private fun redeem(userId: String, rawCode: String): JSONObject {
        val now = System.currentTimeMillis()
        val recent = failures.getOrPut(userId) { mutableListOf() }.apply { removeAll { it < now - FAILURE_WINDOW } }
        if (recent.size >= MAX_FAILURES) {
            throw HttpError(429, "M_LIMIT_EXCEEDED", "Too many attempts")
        }
        val code = normalize(rawCode)
        val promo = promos.firstOrNull { !it.archived && it.code == code }
        val error = when {
            promo == null -> HttpError(404, "M_TUBODY_PROMO_NOT_FOUND", "Promo code not found")
            !promo.enabled -> HttpError(403, "M_TUBODY_PROMO_DISABLED", "Promo code is disabled")
            promo.codeExpiresAt?.let { it <= now } == true -> HttpError(403, "M_TUBODY_PROMO_EXPIRED", "Promo code has expired")
            promo.boundUserId != null && promo.boundUserId != userId ->
                HttpError(403, "M_TUBODY_PROMO_WRONG_ACCOUNT", "Promo code is meant for another account")
            activations.any { it.promoId == promo.id && it.userId == userId } ->
                HttpError(409, "M_TUBODY_PROMO_ALREADY_USED", "Promo code already used")
            promo.maxActivations?.let { promo.activationCount >= it } == true ->
                HttpError(403, "M_TUBODY_PROMO_LIMIT_REACHED", "Promo code limit reached")
            else -> null
        }
        if (error != null) {
            if (error.errcode == "M_TUBODY_PROMO_NOT_FOUND") recent.add(now)
            throw error
        }
        promo!!
        val rewardIds = expand(promo.rewardItemIds).filter { items[it]?.enabled == true }
        val (owned, fresh) = rewardIds.partition { id -> grants.any { it.userId == userId && it.itemId == id && it.active(now) } }
        if (fresh.isEmpty()) throw HttpError(409, "M_TUBODY_PROMO_ALREADY_OWNED", "Rewards already owned")
        val expiresAt = promo.rewardDurationDays?.let { now + it * DAY }
        val added = fresh.map { Grant(nextId++, userId, it, "promo", promo.id, now, expiresAt).also(grants::add) }
        activations += Activation(nextId++, promo.id, userId, now)
        promo.activationCount++
        return JSONObject()
            .put("promo_title", promo.title)
            .put("rewards", added.toJsonArray { rewardJson(it.itemId).put("expires_at_ms", it.expiresAt ?: JSONObject.NULL) })
            .put("already_owned", owned.toJsonArray(::rewardJson))
    }

    private fun updateAppearance(userId: String, body: JSONObject): JSONObject {
        val selection = selections.getOrPut(userId) { Selection() }
        val next = Selection().apply {
            coverItemId = selection.coverItemId
            customMxc = selection.customMxc
            frameItemId = selection.frameItemId
            glowItemId = selection.glowItemId
            badgeVisible = selection.badgeVisible
            badgeItemId = selection.badgeItemId
        }
        if (body.has("cover")) {
            val cover = body.optJSONObject("cover")
            next.coverItemId = null
            next.customMxc = null
            when {
                cover == null -> Unit
                cover.has("custom_mxc") -> next.customMxc = cover.optString("custom_mxc").takeIf(MXC::matches)
                    ?: throw HttpError(400, "M_INVALID_PARAM", "custom_mxc is not an mxc URL")
                else -> next.coverItemId = usable(userId, cover.optString("item_id"), "cover")
            }
        }
        if (body.has("frame_item_id")) next.frameItemId = textOrNull(body, "frame_item_id")?.let { usable(userId, it, "frame") }
        if (body.has("glow_item_id")) next.glowItemId = textOrNull(body, "glow_item_id")?.let { usable(userId, it, "glow") }
        if (body.has("badge_visible")) next.badgeVisible = body.getBoolean("badge_visible")
        if (body.has("badge_item_id")) next.badgeItemId = textOrNull(body, "badge_item_id")?.let { usable(userId, it, "badge") }
        selections[userId] = next
        return ownJson(userId)
    }

    /** The item id if the user may show it in that slot. */
    private fun usable(userId: String, itemId: String, kind: String): String {
        val item = items[itemId]?.takeIf { it.enabled } ?: throw HttpError(404, "M_TUBODY_ITEM_NOT_FOUND", "No such item")
        if (item.kind != kind) throw HttpError(400, "M_INVALID_PARAM", "$itemId is not a $kind")
        if (!available(item, userId)) throw HttpError(403, "M_TUBODY_ITEM_LOCKED", "Item is not available")
        return itemId
    }

    private fun available(item: Item, userId: String) = item.enabled && (!item.exclusive || owns(userId, item.id))

    private fun owns(userId: String, itemId: String): Boolean {
        val now = System.currentTimeMillis()
        return grants.any { it.userId == userId && it.itemId == itemId && it.active(now) }
    }

    private fun activeGrant(userId: String, itemId: String): Grant? {
        val now = System.currentTimeMillis()
        return grants.lastOrNull { it.userId == userId && it.itemId == itemId && it.active(now) }
    }

    /** What others see: only selected items that the user may still show. */
    private fun appearanceJson(userId: String): JSONObject {
        val selection = selections[userId] ?: Selection()
        val json = JSONObject()
        fun shown(itemId: String?, kind: String) = itemId?.let(items::get)?.takeIf { it.kind == kind && available(it, userId) }
        if (selection.badgeVisible) {
            val badge = shown(selection.badgeItemId, "badge")
            if (badge != null) {
                val grant = activeGrant(userId, badge.id)
                json.put(
                    "badge",
                    JSONObject()
                        .put("title", badge.title)
                        .put("description", badge.description)
                        .put("granted_at_ms", grant?.grantedAt ?: 0L)
                        .put("expires_at_ms", grant?.expiresAt ?: JSONObject.NULL)
                        .put("style", badge.style ?: JSONObject.NULL),
                )
            }
        }
        val cover = shown(selection.coverItemId, "cover")
        when {
            selection.customMxc != null -> json.put("cover", JSONObject().put("mxc", selection.customMxc).put("custom", true))
            cover != null -> json.put(
                "cover",
                JSONObject().put("item_id", cover.id).put("mxc", cover.mxc ?: JSONObject.NULL).put("style", cover.style ?: JSONObject.NULL),
            )
        }
        shown(selection.frameItemId, "frame")?.let { json.put("frame", JSONObject().put("style", it.style ?: JSONObject.NULL)) }
        shown(selection.glowItemId, "glow")?.let { json.put("glow", JSONObject().put("style", it.style ?: JSONObject.NULL)) }
        return json
    }

    private fun ownJson(userId: String): JSONObject {
        val selection = selections[userId] ?: Selection()
        val cover = when {
            selection.customMxc != null -> JSONObject().put("custom_mxc", selection.customMxc)
            selection.coverItemId != null -> JSONObject().put("item_id", selection.coverItemId)
            else -> JSONObject.NULL
        }
        return JSONObject()
            .put("profile", appearanceJson(userId))
            .put(
                "selection",
                JSONObject()
                    .put("cover", cover)
                    .put("frame_item_id", selection.frameItemId ?: JSONObject.NULL)
                    .put("glow_item_id", selection.glowItemId ?: JSONObject.NULL)
                    .put("badge_visible", selection.badgeVisible)
                    .put("badge_item_id", selection.badgeItemId ?: JSONObject.NULL),
            )
            .put("history", historyJson(userId))
    }

    private fun historyJson(userId: String) = grants.filter { it.userId == userId }.reversed().toJsonArray(::grantJson)

    private fun grantJson(grant: Grant): JSONObject {
        val item = items[grant.itemId]
        val state = when {
            grant.revoked -> "revoked"
            !grant.active(System.currentTimeMillis()) -> "expired"
            else -> "active"
        }
        return JSONObject()
            .put("id", grant.id)
            .put("user_id", grant.userId)
            .put("item_id", grant.itemId)
            .put("kind", item?.kind ?: JSONObject.NULL)
            .put("title", item?.title.orEmpty())
            .put("description", item?.description.orEmpty())
            .put("source", grant.source)
            .put("granted_at_ms", grant.grantedAt)
            .put("expires_at_ms", grant.expiresAt ?: JSONObject.NULL)
            .put("state", state)
    }

    private fun rewardJson(itemId: String): JSONObject {
        val item = items.getValue(itemId)
        return JSONObject().put("item_id", item.id).put("kind", item.kind).put("title", item.title)
    }

    private fun itemJson(item: Item, userId: String?): JSONObject {
        val data = JSONObject()
        item.style?.let { data.put("style", it) }
        item.mxc?.let { data.put("mxc", it) }
        if (item.items.isNotEmpty()) data.put("items", JSONArray(item.items))
        return JSONObject()
            .put("id", item.id)
            .put("kind", item.kind)
            .put("tier", if (item.exclusive) "exclusive" else "free")
            .put("title", item.title)
            .put("description", item.description)
            .put("data", data)
            .put("enabled", item.enabled)
            .put("owned", userId != null && owns(userId, item.id))
            .put("available", userId == null || available(item, userId))
    }

    private fun promoJson(promo: Promo) = JSONObject()
        .put("id", promo.id)
        .put("code_hint", "…" + promo.code.takeLast(4))
        .put("title", promo.title)
        .put("description", promo.description)
        .put("reward_item_ids", JSONArray(promo.rewardItemIds))
        .put("max_activations", promo.maxActivations ?: JSONObject.NULL)
        .put("activation_count", promo.activationCount)
        .put("code_expires_at_ms", promo.codeExpiresAt ?: JSONObject.NULL)
        .put("reward_duration_days", promo.rewardDurationDays ?: JSONObject.NULL)
        .put("bound_user_id", promo.boundUserId ?: JSONObject.NULL)
        .put("enabled", promo.enabled)
        .put("archived", promo.archived)
        .put("created_at_ms", promo.createdAt)

    private fun activationsJson(list: List<Activation>, call: Call): JSONObject {
        val limit = call.queryParam("limit")?.toIntOrNull()?.coerceIn(1, 500) ?: 100
        return JSONObject().put(
            "activations",
            list.reversed().take(limit).toJsonArray { activation ->
                val promo = promos.first { it.id == activation.promoId }
                JSONObject()
                    .put("id", activation.id)
                    .put("promo_id", promo.id)
                    .put("promo_title", promo.title)
                    .put("code_hint", "…" + promo.code.takeLast(4))
                    .put("user_id", activation.userId)
                    .put("activated_at_ms", activation.at)
            },
        )
    }

    private fun upsertItem(actor: String, body: JSONObject): Item {
        val id = requireText(body, "id")
        val data = body.optJSONObject("data") ?: JSONObject()
        val bundle = strings(data.optJSONArray("items"))
        val kind = kindOf(id, bundle)
        if (bundle.isNotEmpty()) checkItems(bundle)
        val mxc = textOrNull(data, "mxc")
        if (mxc != null && !MXC.matches(mxc)) throw HttpError(400, "M_INVALID_PARAM", "mxc is not an mxc URL")
        val item = Item(
            id, kind, body.optString("tier") == "exclusive", requireText(body, "title"), body.optString("description"),
            textOrNull(data, "style"), mxc, bundle, body.optBoolean("enabled", true),
        )
        items[id] = item
        log(actor, "item.upsert", "item:$id")
        return item
    }

    private fun newPromo(
        title: String,
        description: String,
        code: String?,
        rewardItemIds: List<String>,
        maxActivations: Int?,
        codeExpiresAt: Long?,
        rewardDurationDays: Int?,
        boundUserId: String?,
        enabled: Boolean,
    ): Promo {
        checkItems(rewardItemIds)
        if (rewardItemIds.isEmpty()) throw HttpError(400, "M_INVALID_PARAM", "reward_item_ids is empty")
        val normalized = code?.let(::normalize)?.also {
            if (it.length < 4 || it.length > 32) throw HttpError(400, "M_INVALID_PARAM", "A code has 4 to 32 letters or digits")
            if (promos.any { promo -> promo.code == it }) throw HttpError(409, "M_TUBODY_PROMO_EXISTS", "Promo code already exists")
        } ?: generateSequence { (1..12).map { CODE_ALPHABET[random.nextInt(CODE_ALPHABET.length)] }.joinToString("") }
            .first { candidate -> promos.none { it.code == candidate } }
        val promo = Promo(
            nextId++, normalized, title, description, rewardItemIds, maxActivations, codeExpiresAt,
            rewardDurationDays, boundUserId, enabled, System.currentTimeMillis(),
        )
        promos += promo
        return promo
    }

    private fun revokePromoGrants(promo: Promo) = grants.filter { it.promoId == promo.id }.forEach { it.revoked = true }

    private fun promo(id: String) = promos.firstOrNull { it.id.toString() == id }
        ?: throw HttpError(404, "M_TUBODY_PROMO_NOT_FOUND", "Promo code not found")

    /** Bundles stand for the items they hold. */
    private fun expand(ids: List<String>): List<String> =
        ids.flatMap { id -> items[id]?.takeIf { it.kind == "bundle" }?.items ?: listOf(id) }.distinct()

    private fun checkItems(ids: List<String>): List<String> = ids.onEach {
        if (it !in items) throw HttpError(404, "M_TUBODY_ITEM_NOT_FOUND", "No such item: $it")
    }

    private fun kindOf(id: String, bundle: List<String>): String {
        if (bundle.isNotEmpty()) return "bundle"
        return id.substringBefore('.').takeIf { it in KINDS && id.contains('.') }
            ?: throw HttpError(400, "M_INVALID_PARAM", "An item id starts with its kind, e.g. badge.founder")
    }

    /** Codes are matched without case, spaces or dashes. */
    private fun normalize(code: String) = code.uppercase().filter { it.isLetterOrDigit() }

    private fun log(actor: String, action: String, target: String?, result: String = "ok") {
        audit += JSONObject()
            .put("id", nextId++)
            .put("created_at_ms", System.currentTimeMillis())
            .put("actor_user_id", actor)
            .put("action", action)
            .put("target", target ?: JSONObject.NULL)
            .put("result", result.ifBlank { "ok" })
    }

    private fun requireText(json: JSONObject, key: String) = textOrNull(json, key)
        ?: throw HttpError(400, "M_MISSING_PARAM", "$key is required")

    private fun textOrNull(json: JSONObject, key: String) =
        if (json.has(key) && !json.isNull(key)) json.optString(key).trim().takeIf { it.isNotEmpty() } else null

    private fun longOrNull(json: JSONObject, key: String) = if (json.has(key) && !json.isNull(key)) json.getLong(key) else null

    private fun positiveOrNull(json: JSONObject, key: String): Int? {
        val value = longOrNull(json, key) ?: return null
        if (value <= 0 || value > Int.MAX_VALUE) throw HttpError(400, "M_INVALID_PARAM", "$key must be positive")
        return value.toInt()
    }

    private fun strings(array: JSONArray?): List<String> = array?.let { List(it.length()) { i -> it.getString(i) } }.orEmpty()
}
