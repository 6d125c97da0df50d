package io.element.android.call.api

/** Why a call failed; see [JoinRefused] and [Other]. */
interface ElementCallFailure
