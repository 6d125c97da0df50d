/*
 * Maps one argument to a result through the branch fixed by classId at construction, so one class
 * serves many unrelated call sites: composer-mode and command predicates, statement binding and
 * cursor-to-row mapping for PushHistory and PushRequest, hex formatting, accessibility semantics,
 * key building and plain type checks. Every branch first casts its argument to the type it
 * expects, so a value of another type throws instead of producing a result.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.hideFromAccessibility
import app.cash.sqldelight.driver.android.AndroidCursor
import app.cash.sqldelight.driver.android.AndroidStatement
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo
import io.element.android.libraries.push.api.history.PushHistoryItem
import io.element.android.libraries.push.impl.db.PushHistory
import io.element.android.libraries.push.impl.db.PushRequest
import io.element.android.libraries.pushproviders.api.Distributor
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.slashcommands.impl.Command
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import io.element.android.libraries.textcomposer.model.Suggestion
import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent
import io.element.android.libraries.textcomposer.model.VoiceMessageRecorderEvent

/**
 * Shared single-argument lambda; [classId] selects which body runs.
 */
class TextComposerKtExternalSyntheticLambda0(@JvmField val classId: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Any classId not listed, including negatives, reaches the else branch, which formats a
        // byte exactly as 10 and 28 do.
        return when (classId) {
            // True only for the Special subtype; every other mode gives false.
            0 -> (o as MessageComposerMode) is MessageComposerMode.Special
            // Binds 1000 to the first statement parameter, index 0; branch 7 does the same with
            // 100.
            1 -> {
                (o as AndroidStatement).bindLong(0, 1000L)
                Unit
            }
            // Branches 2 to 4 pass the table name PushHistory to the received function, 6 and 8
            // pass PushRequest, and the function's result is dropped.
            2 -> {
                (o as (String) -> Any?).invoke("PushHistory")
                Unit
            }
            3 -> {
                (o as (String) -> Any?).invoke("PushHistory")
                Unit
            }
            4 -> {
                (o as (String) -> Any?).invoke("PushHistory")
                Unit
            }
            5 -> {
                val cursor = o as AndroidCursor
                // Column 5 becomes the second constructor argument, so column order and argument
                // order differ; columns 0, 5 and 1 are asserted non-null and throw
                // NullPointerException on NULL, while 2, 3, 4 and 6 may be null.
                PushHistory(
                    cursor.getLong(0)!!,
                    cursor.getLong(5)!!,
                    cursor.getString(1)!!,
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(6),
                )
            }
            6 -> {
                (o as (String) -> Any?).invoke("PushRequest")
                Unit
            }
            7 -> {
                (o as AndroidStatement).bindLong(0, 100L)
                Unit
            }
            8 -> {
                (o as (String) -> Any?).invoke("PushRequest")
                Unit
            }
            9 -> {
                val cursor = o as AndroidCursor
                // Here all seven columns are asserted non-null, so a NULL in any of them throws
                // NullPointerException.
                PushRequest(
                    cursor.getLong(0)!!,
                    cursor.getString(1)!!,
                    cursor.getString(2)!!,
                    cursor.getString(3)!!,
                    cursor.getString(4)!!,
                    cursor.getLong(5)!!,
                    cursor.getLong(6)!!,
                )
            }
            // The formatter treats a Byte as unsigned, so 10 gives 0a and -1 gives ff, always two
            // digits.
            10 -> String.format("%02x", o as Byte)
            11 -> (o as PushProvider).name
            12 -> (o as Distributor).name
            13 -> (o as SelectRoomInfo).roomId
            14 -> {
                (o as SemanticsPropertyReceiver).heading()
                Unit
            }
            // 15 and 16 each accept both the global and the per-room variant of their command.
            15 -> {
                val command = o as Command
                command == Command.CHANGE_DISPLAY_NAME || command == Command.CHANGE_DISPLAY_NAME_FOR_ROOM
            }
            16 -> {
                val command = o as Command
                command == Command.CHANGE_AVATAR || command == Command.CHANGE_AVATAR_FOR_ROOM
            }
            // Pads only up to two characters: 10 gives 0a, 255 gives ff, and 4095 stays fff.
            17 -> (o as Int).toString(16).padStart(2, '0')
            18 -> o as Boolean
            19 -> {
                (o as SemanticsPropertyReceiver).hideFromAccessibility()
                Unit
            }
            20 -> (o as EndButtonParams).endButtonKey
            // Branches 21 to 25 and 27 only check the argument's type and return Unit; 22 admits
            // null, and the rest throw on null or a mismatched value.
            21 -> {
                o as Boolean
                Unit
            }
            22 -> {
                o as Suggestion?
                Unit
            }
            23 -> {
                o as VoiceMessageRecorderEvent
                Unit
            }
            24 -> {
                o as VoiceMessagePlayerEvent
                Unit
            }
            25 -> {
                o as Throwable
                Unit
            }
            // Builds a key by joining pushDate, sessionId, roomId and eventId with no separator.
            26 -> {
                val item = o as PushHistoryItem
                "${item.pushDate}${item.sessionId}${item.roomId}${item.eventId}"
            }
            27 -> {
                o as Unit
                Unit
            }
            28 -> String.format("%02x", o as Byte)
            else -> String.format("%02x", o as Byte)
        }
    }
}
