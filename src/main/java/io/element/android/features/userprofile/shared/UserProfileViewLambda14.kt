package io.element.android.features.userprofile.shared

import io.element.android.features.userprofile.api.UserProfileState

/**
 * The profile body's one-argument callbacks over the screen's state. Built with the callback first:
 * a tap on the avatar opens its preview ([callback] takes the user's name, or id, and the avatar
 * url). Built with the state first: a call button ([callback] takes the user's id and whether the
 * call is a video call).
 */
class UserProfileViewLambda14 private constructor(
    private val state: UserProfileState,
    private val callback: Function2<Any?, Any?, Unit>,
    private val classId: Int,
) : Function1<Any?, Unit> {
    constructor(callback: Function2<Any?, Any?, Unit>, state: UserProfileState) : this(state, callback, 0)

    constructor(state: UserProfileState, callback: Function2<Any?, Any?, Unit>) : this(state, callback, 1)

    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> callback(state.userName ?: state.userId.value, p1)
            else -> callback(state.userId, p1)
        }
    }
}
