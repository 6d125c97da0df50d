package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.core.MatrixPatterns

/** Whether [userId] is a full user id (`@name:server`) that a reward can be granted to. */
internal fun isValidUserId(userId: String): Boolean = MatrixPatterns.isUserId(userId)
