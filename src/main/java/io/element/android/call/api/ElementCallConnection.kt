package io.element.android.call.api

/**
 * Where the call's connection stands. [Failed] and [RingNotSent] are the states that carry data.
 */
interface ElementCallConnection {
    /** The OS permissions the call needs are being asked for. */
    data object RequestingPermission : ElementCallConnection

    /** Joined, with media connected. */
    data object Connected : ElementCallConnection
}
