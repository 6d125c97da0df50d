package io.element.android.libraries.matrix.api.core

/**
 * A session is the account of the user who is logged in: its id is the user id.
 */
typealias SessionId = UserId
