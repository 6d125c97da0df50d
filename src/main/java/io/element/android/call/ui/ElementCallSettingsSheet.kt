package io.element.android.call.ui

/** The settings sheets the call screen can present; developer options open only in developer mode. */
enum class ElementCallSettingsSheet {
    DEVELOPER_OPTIONS,
}
