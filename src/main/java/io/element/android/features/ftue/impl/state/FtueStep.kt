package io.element.android.features.ftue.impl.state

/** The first-run steps, in the order they are shown. */
enum class FtueStep {
    SessionVerification,
    NotificationsOptIn,
    AnalyticsOptIn,
    LockScreenSetup,
}
