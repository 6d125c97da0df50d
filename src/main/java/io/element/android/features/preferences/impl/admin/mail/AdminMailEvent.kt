package io.element.android.features.preferences.impl.admin.mail

sealed interface AdminMailEvent {
    data class UpdateSearch(val query: String) : AdminMailEvent

    /**
     * Only email is required; every other field is optional and defaults to null.
     */
    data class UpdateMailbox(
        val email: String,
        val quotaBytes: Long? = null,
        val suspended: Boolean? = null,
        val isOfficial: Boolean? = null,
        val dailySendLimit: Int? = null,
    ) : AdminMailEvent
}
