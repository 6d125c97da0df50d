/*
 * Each function builds a JSON body from its arguments, sends it with `request` to a path under
 * `baseUrl`, and reads the JSON answer into the app's types, either with `mapObjects` over one
 * array field or with a private or class-level parser. Choices that may be left out are encoded in
 * two ways: the appearance update omits a key to keep the current value, while the promo body
 * always sends every key, using JSON null for an unset value. Trimming applies only to ids, codes
 * and user ids, never to titles or descriptions.
 */
package io.element.android.libraries.matrix.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceUpdate
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItemDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyOwnRewards
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoActivation
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemedReward
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsGrantResult
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$NotFound`
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/*
 * The rewards service calls that callers make on HttpTuBodyRewardsApi besides the ones the class
 * declares: the request and list helpers (called on the class itself), redemption, the own
 * appearance, and the admin side (items, promo codes, activations, grants, audit log).
 */

/** One authenticated call to the rewards service; see [HttpTuBodyRewardsApi.request]. */
internal fun HttpTuBodyRewardsApi.Companion.request(method: String, url: String, accessToken: String, body: JSONObject?): JSONObject =
    HttpTuBodyRewardsApi().request(method, url, accessToken, body)

/** The objects of [array] mapped by [transform]; entries that are not objects are skipped. */
internal fun <T> HttpTuBodyRewardsApi.Companion.mapObjects(array: JSONArray?, transform: (JSONObject) -> T): List<T> =
    array.mapObjects(transform)

/**
 * The code is trimmed before sending. The answer splits the promo's items into the rewards newly
 * given and those the user already owned. Both are parsed the same way, and a missing
 * `promo_title` reads as an empty string.
 */
internal fun HttpTuBodyRewardsApi.redeem(accessToken: String, code: String): TuBodyRedeemResult {
    val json = request("POST", "$baseUrl/redeem", accessToken, JSONObject().put("code", code.trim()))
    return TuBodyRedeemResult(
        json.optString("promo_title"),
        HttpTuBodyRewardsApi.mapObjects(json.optJSONArray("rewards"), ::parseRedeemedReward),
        HttpTuBodyRewardsApi.mapObjects(json.optJSONArray("already_owned"), ::parseRedeemedReward),
    )
}

/** Only what the update changes is sent: a reset clears the slot, a null choice keeps it. */
internal fun HttpTuBodyRewardsApi.updateAppearance(accessToken: String, update: TuBodyAppearanceUpdate): TuBodyOwnRewards {
    // The first matching branch wins, so a reset beats a chosen cover: resetCover true with an
    // Item cover sends "cover": null. With neither a reset nor a choice, the "cover" key is left
    // out.
    val body = JSONObject()
    when {
        update.resetCover -> body.put("cover", JSONObject.NULL)
        update.cover is TuBodyCoverSelection.Item -> body.put("cover", JSONObject().put("item_id", update.cover.itemId))
        update.cover is TuBodyCoverSelection.CustomPhoto -> body.put("cover", JSONObject().put("custom_mxc", update.cover.mxcUrl))
    }
    // The frame, glow and badge slots follow the same reset-before-choice rule through putSlot.
    body.putSlot("frame_item_id", update.frameItemId, update.resetFrame)
    body.putSlot("glow_item_id", update.glowItemId, update.resetGlow)
    body.putSlot("badge_item_id", update.badgeItemId, update.resetBadge)
    update.badgeVisible?.let { body.put("badge_visible", it) }
    // The answer is parsed as the user's own rewards after the change.
    return parseOwn(request("PUT", "$baseUrl/me/appearance", accessToken, body))
}

/**
 * Blank style and mxc values and an empty bundle are left out of "data" rather than sent empty.
 * Only the id is trimmed. Creating and updating an item both go to the same POST, and the answer
 * must carry an "item" object, because getJSONObject throws if it is missing.
 */
internal fun HttpTuBodyRewardsApi.adminUpsertItem(accessToken: String, draft: TuBodyCatalogItemDraft): TuBodyCatalogItem {
    val data = JSONObject()
    draft.styleId?.takeIf { it.isNotBlank() }?.let { data.put("style", it) }
    draft.mxcUrl?.takeIf { it.isNotBlank() }?.let { data.put("mxc", it) }
    if (draft.bundleItemIds.isNotEmpty()) data.put("items", JSONArray(draft.bundleItemIds))
    val body = JSONObject()
        .put("id", draft.id.trim())
        .put("tier", if (draft.isExclusive) "exclusive" else "free")
        .put("title", draft.title)
        .put("description", draft.description)
        .put("data", data)
        .put("enabled", draft.isEnabled)
    return parseItem(request("POST", "$baseUrl/admin/items", accessToken, body).getJSONObject("item"))
}

/**
 * The flag goes into the query as the literal "true" or "false".
 */
internal fun HttpTuBodyRewardsApi.adminListPromos(accessToken: String, includeDisabled: Boolean): List<TuBodyPromoCode> =
    HttpTuBodyRewardsApi.mapObjects(
        request("GET", "$baseUrl/admin/promos?include_disabled=$includeDisabled", accessToken, null).optJSONArray("promos"),
        ::parsePromo,
    )

/**
 * The body is encoded by toJson, the same as for an update, and the answer must carry a "promo"
 * object.
 */
internal fun HttpTuBodyRewardsApi.adminCreatePromo(accessToken: String, draft: TuBodyPromoDraft): TuBodyPromoCode =
    parsePromo(request("POST", "$baseUrl/admin/promos", accessToken, draft.toJson()).getJSONObject("promo"))

/**
 * The draft is encoded exactly as for creation, so unset fields are sent as JSON null.
 */
internal fun HttpTuBodyRewardsApi.adminUpdatePromo(accessToken: String, promoId: Long, draft: TuBodyPromoDraft): TuBodyPromoCode =
    adminUpdatePromo(accessToken, promoId, draft.toJson())

/**
 * revoke_rewards tells the service whether rewards already given by this promo are taken back as
 * well. The answer is the promo after archiving.
 */
internal fun HttpTuBodyRewardsApi.adminArchivePromo(accessToken: String, promoId: Long, revokeRewards: Boolean): TuBodyPromoCode {
    val body = JSONObject().put("revoke_rewards", revokeRewards)
    return parsePromo(request("POST", "$baseUrl/admin/promos/$promoId/archive", accessToken, body).getJSONObject("promo"))
}

/** The activations of one promo code, or of all of them when [promoId] is null; the latest first. */
internal fun HttpTuBodyRewardsApi.adminActivations(accessToken: String, promoId: Long?): List<TuBodyPromoActivation> {
    // With a promo id the path is scoped to that promo, for example "/admin/promos/7/activations";
    // with none it lists the activations of every promo.
    val path = if (promoId != null) "/admin/promos/$promoId/activations" else "/admin/activations"
    return HttpTuBodyRewardsApi.mapObjects(request("GET", baseUrl + path, accessToken, null).optJSONArray("activations")) { json ->
        TuBodyPromoActivation(
            json.optLong("id"),
            json.optLong("promo_id"),
            json.optString("promo_title"),
            json.optString("code_hint"),
            json.optString("user_id"),
            json.optLong("activated_at_ms"),
        )
    }
}

/**
 * The user id and item key are trimmed. The count is sent only when given, so a null count leaves
 * the amount to the service.
 */
internal fun HttpTuBodyRewardsApi.adminGrant(accessToken: String, userId: String, itemKey: String, count: Int?): TuBodyRewardsGrantResult {
    val body = JSONObject().put("user_id", userId.trim()).put("item_id", itemKey.trim())
    count?.let { body.put("count", it) }
    // The answer holds both the grants just made and the user's grant history.
    val json = request("POST", "$baseUrl/admin/grants", accessToken, body)
    return TuBodyRewardsGrantResult(
        granted = HttpTuBodyRewardsApi.mapObjects(json.optJSONArray("granted"), ::parseGrant),
        history = HttpTuBodyRewardsApi.mapObjects(json.optJSONArray("history"), ::parseGrant),
    )
}

/** Revokes one grant; the answer is that grant as the user's history now shows it. */
internal fun HttpTuBodyRewardsApi.adminRevoke(accessToken: String, grantId: Long, reason: String): TuBodyRewardGrant {
    // The revoke answer carries no single grant, only the user's history.
    val json = request("POST", "$baseUrl/admin/grants/$grantId/revoke", accessToken, JSONObject().put("reason", reason))
    val history = json.optJSONArray("history")
    // The entries are kept as raw objects so that each id can be compared before parsing. For
    // grantId 42 and a history with ids 40 and 42, only the second entry is parsed. With no match
    // the call throws NotFound.
    return HttpTuBodyRewardsApi.mapObjects(history) { it }
        .firstOrNull { it.optLong("id") == grantId }
        ?.let(::parseGrant)
        ?: throw `TuBodyRewardsException$NotFound`("Grant not found", null)
}

/**
 * In org.json, isNull is true both for JSON null and for a missing key, so an entry without a
 * target gets a null target, not an empty string.
 */
internal fun HttpTuBodyRewardsApi.adminAudit(accessToken: String): List<TuBodyRewardsAuditEntry> =
    HttpTuBodyRewardsApi.mapObjects(request("GET", "$baseUrl/admin/audit", accessToken, null).optJSONArray("entries")) { json ->
        TuBodyRewardsAuditEntry(
            id = json.optLong("id"),
            createdAtMillis = json.optLong("created_at_ms"),
            actorUserId = json.optString("actor_user_id"),
            action = json.optString("action"),
            target = if (json.isNull("target")) null else json.optString("target"),
            result = json.optString("result"),
        )
    }

/**
 * An expiry that is absent or JSON null becomes null, so the reward does not expire. Otherwise it
 * is read as epoch milliseconds.
 */
private fun parseRedeemedReward(json: JSONObject) = TuBodyRedeemedReward(
    itemId = json.optString("item_id"),
    kind = TuBodyRewardKind.fromWire(json.optString("kind")),
    title = json.optString("title"),
    expiresAtMillis = if (json.has("expires_at_ms") && !json.isNull("expires_at_ms")) json.optLong("expires_at_ms") else null,
)

/**
 * A reset wins over an item id: reset true with item "x" puts JSON null under the key. With no
 * reset and a null id, the key is omitted.
 */
private fun JSONObject.putSlot(key: String, itemId: String?, reset: Boolean) {
    when {
        reset -> put(key, JSONObject.NULL)
        itemId != null -> put(key, itemId)
    }
}

/**
 * Unlike the appearance update, every key is always present. A code or bound user that is blank
 * after trimming, and each unset number, is sent as JSON null.
 */
private fun TuBodyPromoDraft.toJson(): JSONObject = JSONObject()
    .put("title", title)
    .put("description", description)
    .put("code", code?.trim()?.takeIf { it.isNotEmpty() } ?: JSONObject.NULL)
    .put("reward_item_ids", JSONArray(rewardItemIds))
    .put("single_use", singleUse)
    .put("max_activations", maxActivations ?: JSONObject.NULL)
    .put("code_expires_at_ms", codeExpiresAtMillis ?: JSONObject.NULL)
    .put("reward_duration_days", rewardDurationDays ?: JSONObject.NULL)
    .put("bound_user_id", boundUserId?.trim()?.takeIf { it.isNotEmpty() } ?: JSONObject.NULL)
    .put("enabled", isEnabled)
