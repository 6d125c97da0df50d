package io.element.android.features.startchat.impl

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.user.MatrixUser

/** No direct chat with [matrixUser] yet: the user is asked before one is created. */
data class ConfirmingStartDmWithMatrixUser(val matrixUser: MatrixUser) : AsyncAction.Confirming
