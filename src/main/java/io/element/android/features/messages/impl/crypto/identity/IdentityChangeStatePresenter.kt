package io.element.android.features.messages.impl.crypto.identity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Finds, in an encrypted room, the members whose identity is in violation (pin or verification). */
class IdentityChangeStatePresenter(
    private val room: JoinedRustRoom,
    private val encryptionService: RustEncryptionService,
) : Presenter<IdentityChangeState> {
    @Composable
    override fun present(): IdentityChangeState {
        val roomInfo by room.baseRoom.roomInfoFlow.collectAsState()
        val changes by produceState(emptyMap<UserId, IdentityState>(), roomInfo) {
            if (roomInfo.isEncrypted != true) return@produceState
            val members = withContext(Dispatchers.IO) { room.innerRoom.members() }
            value = members.mapNotNull { member ->
                val userId = UserId(member.userId)
                val state = encryptionService.getUserIdentity(userId, false).getOrNull()
                if (state == IdentityState.PinViolation || state == IdentityState.VerificationViolation) userId to state else null
            }.toMap()
        }
        return IdentityChangeState(changes)
    }
}
