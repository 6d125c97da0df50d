/*
 * Turns one input into a result picked by classId. Some branches mark a semantics node as a
 * heading or only check the input's type. Others take a room id from a SelectRoomInfo, decide from
 * a PaginationStatus whether more can load, or build permission objects from RustRoomPermissions.
 * The largest group steps the incoming and outgoing verification state machines: the input is cast
 * to the expected prior state and then ignored, and the next state is logged through
 * andLogStateChange and returned. A value of the wrong type throws at its cast. The nullable casts
 * in the verification branches let null through.
 */
package io.element.android.features.space.impl.root

import androidx.camera.camera2.adapter.`ZoomValue$$ExternalSyntheticOutline0`
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import coil3.decode.DecodeUtilsMerged as DecodeUtils
import coil3.decode.`DecodeUtils$$ExternalSyntheticBUOutline0`
import coil3.util.LifecyclesKt

import io.element.android.features.space.impl.settings.SpaceSettingsPermissions
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State.AcceptingChallenge
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State.AcceptingIncomingVerification
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State.Canceled
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State.Completed
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State.Failure
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State.Initial
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State as OutgoingState
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.Canceled as OutgoingCanceled
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.Completed as OutgoingCompleted
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.Exit
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.Initial as OutgoingInitial
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.RequestingVerification
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.SasVerificationStarted
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.StartingSasVerification
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.VerificationRequestAccepted
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State.Verifying.Replying
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.StateEventType.RoomPowerLevels
import io.element.android.libraries.matrix.api.room.StateEventType.SpaceChild
import io.element.android.libraries.matrix.api.room.StateEventType.SpaceParent
import io.element.android.libraries.matrix.api.spaces.SpaceRoomList.PaginationStatus
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo

import org.slf4j.helpers.Util

/**
 * Several merged single-argument lambdas; [classId] selects which body [invoke] runs.
 */
class SpaceViewLambda38(val classId: Int) : Function1<Any?, Any?> {
    public override fun invoke(value: Any?): Any? {
        // These constants are read before the when because several branches share them.
        val room: RoomPowerLevels = RoomPowerLevels
        val incomingCanceled = Canceled
        val incomingFailure = Failure
        val outgoingCanceled = OutgoingCanceled
        val unit = Unit
        return when (classId) {
            0 -> {
                // Branches 0, 8 and 12 are identical: each marks the receiver as a heading and
                // returns Unit.
                value as SemanticsPropertyReceiver
                SemanticsPropertiesKt.heading(value)
                unit
            }

            1 -> {
                // Branches 1 and 5 only assert the type. A null or non-Unit value throws, and
                // otherwise Unit comes back.
                value as Unit
                unit
            }

            // Branch 2 returns the bare roomId, while branches 3 and 4 return it wrapped in a new
            // RoomId.
            2 -> (value as SelectRoomInfo).roomId
            3 -> RoomId((value as SelectRoomInfo).roomId)
            4 -> RoomId((value as SelectRoomInfo).roomId)
            5 -> {
                value as Unit
                unit
            }

            6 -> {
                value as PaginationStatus
                // An Idle status yields its hasMoreToLoad, so Idle with hasMoreToLoad false gives
                // false. Loading yields true. Any other status calls the helper and returns null,
                // so callers must handle a null result.
                if (value is PaginationStatus.Idle) {
                    value.hasMoreToLoad
                } else if (value == PaginationStatus.Loading) {
                    true
                } else {
                    `DecodeUtils$$ExternalSyntheticBUOutline0`.m_2()
                    null
                }
            }

            7 -> {
                value as RustRoomPermissions
                // Holds the same three settings permissions that branch 9 builds, plus a flag. The
                // flag is true if the user may send either SpaceChild or SpaceParent state. For
                // example, a user allowed only SpaceParent still gets true.
                val spacePermissions = SpacePermissions(
                    SpaceSettingsPermissions(
                        Util.roomDetailsEditPermissions(value),
                        value.canOwnUserSendState(room),
                        LifecyclesKt.securityAndPrivacyPermissions(value)
                    ),
                    if (value.canOwnUserSendState(SpaceChild) || value.canOwnUserSendState(SpaceParent)) true else false
                )
                spacePermissions
            }

            8 -> {
                value as SemanticsPropertyReceiver
                SemanticsPropertiesKt.heading(value)
                unit
            }

            9 -> {
                value as RustRoomPermissions
                SpaceSettingsPermissions(
                    Util.roomDetailsEditPermissions(value),
                    value.canOwnUserSendState(room),
                    LifecyclesKt.securityAndPrivacyPermissions(value)
                )
            }

            // This branch never returns a value and always throws whatever the helper builds from
            // the input.
            10 -> throw `ZoomValue$$ExternalSyntheticOutline0`.m(value)
            11 -> {
                // Checks only that the input is a MatrixUser and returns Unit.
                value as MatrixUser
                unit
            }

            12 -> {
                value as SemanticsPropertyReceiver
                SemanticsPropertiesKt.heading(value)
                unit
            }

            13 -> {
                // Begins the incoming transitions. Initial moves to AcceptingIncomingVerification,
                // and AcceptingChallenge moves to Completed.
                value as Initial?
                DecodeUtils.andLogStateChange(AcceptingIncomingVerification)
                AcceptingIncomingVerification
            }

            14 -> {
                value as AcceptingChallenge?
                DecodeUtils.andLogStateChange(Completed)
                Completed
            }

            15 -> {
                // Branches 15 and 18 both move any incoming state to Canceled. Branches 16 and 19
                // both move it to Failure.
                value as State?
                DecodeUtils.andLogStateChange(incomingCanceled)
                incomingCanceled
            }

            16 -> {
                value as State?
                DecodeUtils.andLogStateChange(incomingFailure)
                incomingFailure
            }

            17 -> {
                value as State?
                val initial = Initial(true)
                DecodeUtils.andLogStateChange(initial)
                initial
            }

            18 -> {
                value as State?
                DecodeUtils.andLogStateChange(incomingCanceled)
                incomingCanceled
            }

            19 -> {
                value as State?
                DecodeUtils.andLogStateChange(incomingFailure)
                incomingFailure
            }

            20 -> {
                // Begins the outgoing transitions. RequestingVerification goes to Canceled in this
                // branch or to VerificationRequestAccepted in branch 21.
                // VerificationRequestAccepted goes on to StartingSasVerification.
                value as RequestingVerification?
                DecodeUtils.andLogStateChange(outgoingCanceled)
                outgoingCanceled
            }

            21 -> {
                value as RequestingVerification?
                DecodeUtils.andLogStateChange(VerificationRequestAccepted)
                VerificationRequestAccepted
            }

            22 -> {
                value as VerificationRequestAccepted?
                DecodeUtils.andLogStateChange(StartingSasVerification)
                StartingSasVerification
            }

            23 -> {
                // Canceled returns to Initial, so an outgoing flow can restart after cancellation.
                value as OutgoingCanceled?
                DecodeUtils.andLogStateChange(OutgoingInitial)
                OutgoingInitial
            }

            24 -> {
                // Replying moves to Completed, and branch 25 moves any outgoing state to
                // SasVerificationStarted.
                value as Replying?
                DecodeUtils.andLogStateChange(OutgoingCompleted)
                OutgoingCompleted
            }

            25 -> {
                value as OutgoingState?
                DecodeUtils.andLogStateChange(SasVerificationStarted)
                SasVerificationStarted
            }

            26 -> {
                // Exit is the only transition returned without going through andLogStateChange.
                value as OutgoingState?
                Exit
            }

            27 -> {
                // Branches 27, 28 and else all move any outgoing state to Canceled.
                value as OutgoingState?
                DecodeUtils.andLogStateChange(outgoingCanceled)
                outgoingCanceled
            }

            28 -> {
                value as OutgoingState?
                DecodeUtils.andLogStateChange(outgoingCanceled)
                outgoingCanceled
            }

            else -> {
                // Any classId of 29 or more, or a negative one, lands here.
                value as OutgoingState?
                DecodeUtils.andLogStateChange(outgoingCanceled)
                outgoingCanceled
            }

        }
    }
}
