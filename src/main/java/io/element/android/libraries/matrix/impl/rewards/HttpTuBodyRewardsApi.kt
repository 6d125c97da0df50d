/*
 * Talks to a JSON-over-HTTP rewards service and turns its responses into the rewards API model
 * types. The public calls `me`, `profiles` and `adminUpdatePromo` build a URL under `baseUrl` and
 * go through `request`. `request` sends an optional JSON body and reads the response as text. It
 * either returns a `JSONObject` or throws a `TuBodyRewardsException` picked by `mapError`. The
 * parse functions read each field with lenient opt getters, so a missing key becomes a default
 * rather than an error. `MXC_REGEX` screens the media URIs taken from the cover and item parsers,
 * and the OrNull helpers treat absent or JSON-null values as null.
 */
package io.element.android.libraries.matrix.impl.rewards

import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyBadge
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyCover
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyGrantState
import io.element.android.libraries.matrix.api.rewards.TuBodyOwnRewards
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsException
import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$ItemLocked`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$NotFound`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoAlreadyOwned`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoAlreadyUsed`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoDisabled`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoExpired`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoLimitReached`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoNotFound`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoWrongAccount`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$RateLimited`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$ServiceUnavailable`

internal class HttpTuBodyRewardsApi {
    internal val baseUrl = "https://chat.example/api/rewards/v1"

    /**
     * GETs the caller's own record and hands the whole response to `parseOwn`. `parseOwn` splits
     * it into appearance, selection and grant history.
     */
    fun me(accessToken: String): TuBodyOwnRewards =
        parseOwn(request("GET", "$baseUrl/me", accessToken, null))

    fun profiles(accessToken: String, userIds: List<UserId>): Map<UserId, TuBodyAppearance> {
        if (userIds.isEmpty()) return emptyMap()
        val query = userIds.joinToString("&") { "user_ids=" + URLEncoder.encode(it.value, "UTF-8") }
        val profiles = request(
            method = "GET",
            url = "$baseUrl/profiles?$query",
            accessToken = accessToken,
            body = null,
        ).optJSONObject("profiles") ?: return emptyMap()
        // Missing profile data means "awarded nothing".
        return userIds.associateWith { userId ->
            profiles.optJSONObject(userId.value)?.let(::parseAppearance) ?: TuBodyAppearance.EMPTY
        }
    }

    /**
     * Posts the caller-built promo JSON as the body. `getJSONObject` runs outside `request`'s
     * catch blocks, so a response without a "promo" object surfaces as org.json's `JSONException`.
     */
    fun adminUpdatePromo(accessToken: String, promoId: Long, promo: JSONObject): TuBodyPromoCode {
        val res = request("POST", "$baseUrl/admin/promos/$promoId", accessToken, promo)
        return parsePromo(res.getJSONObject("promo"))
    }

    /**
     * The cover choice checks `custom_mxc` before `item_id`. If the `custom_mxc` key exists but is
     * blank or fails `MXC_REGEX`, the cover is null even when an `item_id` is also present. For
     * example, {"custom_mxc":"bad","item_id":"x"} gives null.
     */
    internal fun parseOwn(json: JSONObject): TuBodyOwnRewards {
        val selectionObj = json.optJSONObject("selection")
        val coverJson = selectionObj?.optJSONObject("cover")
        val cover = when {
            coverJson == null -> null
            coverJson.has("custom_mxc") -> coverJson.optStringOrNull("custom_mxc")
                ?.takeIf(MXC_REGEX::matches)
                ?.let(TuBodyCoverSelection::CustomPhoto)
            coverJson.has("item_id") -> coverJson.optStringOrNull("item_id")
                ?.let(TuBodyCoverSelection::Item)
            else -> null
        }
        val appearance = json.optJSONObject("profile")?.let(::parseAppearance) ?: TuBodyAppearance.EMPTY
        // Missing selection fields stay null, except `badgeVisible`, which is true when either the
        // selection object or its key is absent.
        val selection = TuBodyAppearanceSelection(
            cover = cover,
            frameItemId = selectionObj?.optStringOrNull("frame_item_id"),
            glowItemId = selectionObj?.optStringOrNull("glow_item_id"),
            badgeVisible = selectionObj?.optBoolean("badge_visible", true) ?: true,
            badgeItemId = selectionObj?.optStringOrNull("badge_item_id"),
        )
        // A missing or null "history" array yields an empty list, and entries that are not objects
        // are dropped.
        val history = json.optJSONArray("history").mapObjects(::parseGrant)
        return TuBodyOwnRewards(appearance, selection, history)
    }

    /**
     * Badge fields use `optString` and `optLong`, so a badge object with missing keys still yields
     * a badge with "" titles and a grant time of 0.
     */
    internal fun parseAppearance(json: JSONObject): TuBodyAppearance {
        val badge = json.optJSONObject("badge")?.let { badgeJson ->
            TuBodyBadge(
                badgeJson.optString("title"),
                badgeJson.optString("description"),
                badgeJson.optLong("granted_at_ms"),
                badgeJson.optLongOrNull("expires_at_ms"),
                badgeJson.optStringOrNull("style"),
            )
        }
        // A valid mxc wins over a style. An mxc that fails the regex falls through to the style,
        // and with neither present there is no cover.
        val cover = json.optJSONObject("cover")?.let { coverJson ->
            val mxc = coverJson.optStringOrNull("mxc")?.takeIf(MXC_REGEX::matches)
            val style = coverJson.optStringOrNull("style")
            when {
                mxc != null -> TuBodyCover.Image(coverJson.optStringOrNull("item_id"), mxc, coverJson.optBoolean("custom"))
                // Unlike the image branch, a missing `item_id` here becomes "" rather than null.
                style != null -> TuBodyCover.Style(coverJson.optString("item_id"), style)
                else -> null
            }
        }
        return TuBodyAppearance(
            badge,
            cover,
            json.optJSONObject("frame")?.optStringOrNull("style"),
            json.optJSONObject("glow")?.optStringOrNull("style"),
        )
    }

    /**
     * Any state string other than "revoked" or "expired", including a missing one, is treated as
     * active. Missing text fields become "" and missing numbers become 0.
     */
    internal fun parseGrant(json: JSONObject): TuBodyRewardGrant {
        val state = when (json.optString("state")) {
            "revoked" -> TuBodyGrantState.REVOKED
            "expired" -> TuBodyGrantState.EXPIRED
            else -> TuBodyGrantState.ACTIVE
        }
        return TuBodyRewardGrant(
            json.optLong("id"),
            json.optString("user_id"),
            json.optString("item_id"),
            TuBodyRewardKind.fromWire(json.optString("kind")),
            json.optString("title"),
            json.optString("description"),
            json.optString("source") == "promo",
            json.optLong("granted_at_ms"),
            json.optLongOrNull("expires_at_ms"),
            state,
        )
    }

    /**
     * A missing "data" object is replaced by an empty one, so `style`, `mxc` and `items` then fall
     * back to null or empty. An unrecognised kind falls back to BADGE. `enabled` and `available`
     * default to true, while `owned` defaults to false.
     */
    internal fun parseItem(json: JSONObject): TuBodyCatalogItem {
        val data = json.optJSONObject("data") ?: JSONObject()
        val items = data.optJSONArray("items")
        return TuBodyCatalogItem(
            json.optString("id"),
            TuBodyRewardKind.fromWire(json.optString("kind")) ?: TuBodyRewardKind.BADGE,
            json.optString("tier") == "exclusive",
            json.optString("title"),
            json.optString("description"),
            data.optStringOrNull("style"),
            data.optStringOrNull("mxc")?.takeIf(MXC_REGEX::matches),
            json.optBoolean("enabled", true),
            json.optBoolean("owned"),
            json.optBoolean("available", true),
            items?.let { array -> List(array.length()) { array.optString(it) } } ?: emptyList(),
        )
    }

    /**
     * Each `reward_item_ids` entry is read with `optString`. `max_activations` and
     * `reward_duration_days` are read as Long, then narrowed with `toInt`, and stay null when
     * absent. `bound_user_id` is kept only if `MatrixPatterns.isUserId` accepts it.
     */
    internal fun parsePromo(json: JSONObject): TuBodyPromoCode {
        val rewardItemIds = json.optJSONArray("reward_item_ids")
            ?.let { array -> List(array.length()) { array.optString(it) } }
            ?: emptyList()
        return TuBodyPromoCode(
            json.optLong("id"),
            json.optString("code_hint"),
            json.optString("title"),
            json.optString("description"),
            rewardItemIds,
            json.optLongOrNull("max_activations")?.toInt(),
            json.optInt("activation_count"),
            json.optLongOrNull("code_expires_at_ms"),
            json.optLongOrNull("reward_duration_days")?.toInt(),
            json.optStringOrNull("bound_user_id")?.takeIf { MatrixPatterns.isUserId(it) },
            json.optBoolean("enabled"),
            json.optBoolean("archived"),
            json.optLong("created_at_ms"),
        )
    }

    /**
     * A failure to open the connection is wrapped in the NotFound rewards exception. After that,
     * the Accept header is set for every call.
     */
    internal fun request(
        method: String,
        url: String,
        accessToken: String,
        body: JSONObject?
    ): JSONObject {
        val connection = try {
            TuBodyHttpSecurity.openSafeConnection(method, url, 10_000, accessToken)
        } catch (e: IOException) {
            throw `TuBodyRewardsException$NotFound`(e)
        }
        connection.setRequestProperty("Accept", "application/json")
        try {
            // `doOutput` and the content type are set before the output stream is opened. The body
            // is written only for calls that pass one.
            if (body != null) {
                connection.setDoOutput(true)
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.bufferedWriter(Charsets.UTF_8).use { it.write(body.toString()) }
            }
            val status = connection.responseCode
            // Error statuses carry their body on the error stream, so that stream is read instead
            // of the input stream for any status outside 200..299.
            val responseStream = if (status in 200..299) connection.inputStream else connection.errorStream
            val text = TuBodyHttpSecurity.readBoundedUtf8(responseStream)
            if (status !in 200..299) throw mapError(status, text)
            // A blank 2xx body yields an empty object, so callers' opt getters see every key as
            // missing. Non-blank text that is not a JSON object throws here and is wrapped below.
            return if (text.isBlank()) JSONObject() else JSONObject(text)
        } catch (e: TuBodyRewardsException) {
            // Rethrown unchanged so the specific exception from `mapError` is not rewrapped as
            // NotFound by the generic catch that follows.
            throw e
        } catch (e: Exception) {
            // IO and JSON failures are wrapped in the NotFound rewards exception.
            throw `TuBodyRewardsException$NotFound`(e)
        } finally {
            // Runs on success and on every failure path after the connection opened.
            connection.disconnect()
        }
    }

    companion object {
        private val MXC_REGEX = Regex("^mxc://[A-Za-z0-9.\\-]+(:[0-9]+)?/[A-Za-z0-9_\\-]{1,255}$")

        /**
         * A known errcode decides first, and the HTTP status is used only when the errcode is
         * unknown or the body is not JSON. For example, a 404 with M_TUBODY_ITEM_NOT_FOUND gives
         * NotFound carrying the server's "error" text, while a bare 404 gives ServiceUnavailable.
         */
        private fun mapError(status: Int, body: String): TuBodyRewardsException {
            val json = runCatching { JSONObject(body) }.getOrNull()
            when (json?.optString("errcode").orEmpty()) {
                "M_TUBODY_PROMO_EXPIRED" -> return `TuBodyRewardsException$PromoExpired`("Promo code has expired", null)
                "M_TUBODY_PROMO_LIMIT_REACHED" -> return `TuBodyRewardsException$PromoLimitReached`("Promo code limit reached", null)
                "M_LIMIT_EXCEEDED" -> {
                    json?.optLong("retry_after_ms", 30_000L)
                    return `TuBodyRewardsException$RateLimited`()
                }
                "M_TUBODY_ITEM_LOCKED" -> return `TuBodyRewardsException$ItemLocked`("Item is not available", null)
                "M_TUBODY_PROMO_DISABLED" -> return `TuBodyRewardsException$PromoDisabled`("Promo code is disabled", null)
                "M_TUBODY_PROMO_NOT_FOUND" -> return `TuBodyRewardsException$PromoNotFound`("Promo code not found", null)
                "M_TUBODY_PROMO_EXISTS" -> return `TuBodyRewardsException$NotFound`("Promo code already exists", null)
                "M_TUBODY_PROMO_WRONG_ACCOUNT" -> return `TuBodyRewardsException$PromoWrongAccount`("Promo code is meant for another account", null)
                "M_TUBODY_PROMO_ALREADY_OWNED" -> return `TuBodyRewardsException$PromoAlreadyOwned`("Rewards already owned", null)
                "M_TUBODY_PROMO_ALREADY_USED" -> return `TuBodyRewardsException$PromoAlreadyUsed`("Promo code already used", null)
                "M_TUBODY_ITEM_NOT_FOUND", "M_TUBODY_GRANT_NOT_FOUND", "M_TUBODY_USER_NOT_FOUND" ->
                    return `TuBodyRewardsException$NotFound`(json?.optString("error").orEmpty(), null)
            }
            return when (status) {
                // Prefers the server's "error" message and uses a fixed text only when that is
                // missing or blank.
                400 -> `TuBodyRewardsException$NotFound`(
                    json?.optString("error").orEmpty().ifBlank { "Invalid request" },
                    null,
                )
                401 -> `TuBodyRewardsException$NotFound`()
                403 -> `TuBodyRewardsException$NotFound`("Forbidden", null)
                404, 502, 503, 504 -> `TuBodyRewardsException$ServiceUnavailable`("Rewards service is unavailable", null)
                429 -> `TuBodyRewardsException$RateLimited`()
                else -> `TuBodyRewardsException$NotFound`(IOException("HTTP $status"))
            }
        }

        // Entries that are not JSON objects are skipped.
        internal fun <T> JSONArray?.mapObjects(transform: (JSONObject) -> T): List<T> {
            // Treats a null receiver like an empty array, so callers can pass `optJSONArray`
            // results directly.
            if (this == null) return emptyList()
            return buildList {
                for (i in 0 until length()) {
                    optJSONObject(i)?.let { add(transform(it)) }
                }
            }
        }

        /**
         * Distinguishes an absent or JSON-null key, which gives null, from a present value. The
         * present value is read with `optLong`, which gives 0 when it is not numeric.
         */
        @JvmStatic fun JSONObject.optLongOrNull(key: String): Long? =
            if (has(key) && !isNull(key)) optLong(key) else null

        /**
         * Besides absent and JSON-null keys, a blank string also maps to null, so "" or "  " never
         * reach the model types as ids or styles.
         */
        @JvmStatic fun JSONObject.optStringOrNull(key: String): String? =
            if (has(key) && !isNull(key)) optString(key).takeIf { it.isNotBlank() } else null
    }
}
