package io.element.android.libraries.tubodyvpn

/** Частичное обновление пользователя: только заданные поля. */
data class TuBodyVpnUserUpdate(
    val enabled: Boolean? = null,
    /** true → установить [rateMbit]/[quotaGb]. */
    val setLimits: Boolean = false,
    val rateMbit: Int? = null,
    val quotaGb: Int? = null,
    val maxDevices: Int? = null,
)
