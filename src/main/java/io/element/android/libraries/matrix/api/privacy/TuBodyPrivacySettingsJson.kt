package io.element.android.libraries.matrix.api.privacy

import io.element.android.libraries.matrix.api.privacy.TuBodyFriendRequestPolicy
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.api.privacy.TuBodyStoriesAudience
import org.json.JSONObject

// The privacy settings as the account data event `ua.tubody.privacy.v1` keeps them (functions of
// the app that the minifier moved under kotlin.uuid). Values are the lower-case names of the
// choices; a missing or unknown value reads as the default of that setting.

private val defaults = TuBodyPrivacySettings()

fun parseSettings(json: JSONObject): TuBodyPrivacySettings = TuBodyPrivacySettings(
    onlineVisibility = json.enumValue("online_visibility", defaults.onlineVisibility),
    lastSeenVisibility = json.enumValue("last_seen_visibility", defaults.lastSeenVisibility),
    whoCanCallMe = json.enumValue("who_can_call_me", defaults.whoCanCallMe),
    whoCanSendFriendRequests = json.enumValue("who_can_send_friend_requests", defaults.whoCanSendFriendRequests),
    avatarVisibility = json.enumValue("avatar_visibility", defaults.avatarVisibility),
    storiesVisibility = json.enumValue("stories_visibility", defaults.storiesVisibility),
    updatedAtMillis = json.optLong("updated_at", defaults.updatedAtMillis),
)

fun serializeSettings(settings: TuBodyPrivacySettings): JSONObject = JSONObject()
    .put("online_visibility", settings.onlineVisibility.wire())
    .put("last_seen_visibility", settings.lastSeenVisibility.wire())
    .put("who_can_call_me", settings.whoCanCallMe.wire())
    .put("who_can_send_friend_requests", settings.whoCanSendFriendRequests.wire())
    .put("avatar_visibility", settings.avatarVisibility.wire())
    .put("stories_visibility", settings.storiesVisibility.wire())
    .put("updated_at", settings.updatedAtMillis)

private fun Enum<*>.wire(): String = name.lowercase()

private inline fun <reified E : Enum<E>> JSONObject.enumValue(key: String, default: E): E {
    val value = optString(key, "")
    return enumValues<E>().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: default
}
