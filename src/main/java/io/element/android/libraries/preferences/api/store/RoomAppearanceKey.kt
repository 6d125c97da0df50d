package io.element.android.libraries.preferences.api.store

/**
 * Key for per-room appearance preferences, scoped to a (session, room) pair.
 *
 * Two sessions can carry their own appearance for the same room id.
 */
data class RoomAppearanceKey(val sessionId: String, val roomId: String)
