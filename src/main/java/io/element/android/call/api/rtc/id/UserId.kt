package io.element.android.call.api.rtc.id

/** A Matrix user id as the call engine gives it. */
data class UserId(val value: String)
