/*
 * Wraps a downstream FlowCollector and narrows each upstream value to the part tied to one id
 * string, with classId choosing how the value is read. The id is compared against membership
 * updates and registration results, used as a map or set key, or built into preference key names.
 * Branch 0 and the else branch forward the value only on a match. The other branches emit one
 * derived value per upstream value, often falling back to a default or null when the id has no
 * entry.
 */
package io.element.android.appnav.room

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import io.element.android.call.impl.ElementCallStack
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.room.RoomMembershipObserver.RoomMembershipUpdate
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import io.element.android.libraries.pushproviders.unifiedpush.registration.RegistrationResult
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.flow.FlowCollector

/**
 * classId selects which branch of emit reads each upstream value, so the upstream flow must carry
 * the type that branch casts to; a value of another shape fails at the cast or on later use.
 */
class RoomInfoFlowFilterCollector<T : Any>(
    private val collector: FlowCollector<T>,
    private val roomId: String,
    private val classId: Int,
) : FlowCollector<T> {
    /**
     * The store argument is discarded, so this is equivalent to calling the primary constructor
     * with the other three arguments.
     */
    constructor(
        collector: FlowCollector<T>,
        @Suppress("UNUSED_PARAMETER") store: DefaultPermissionsStore,
        roomId: String,
        classId: Int,
    ) : this(collector, roomId, classId)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (classId) {
            // Forwards the update only when its roomId equals a RoomId built from the id string;
            // updates for other rooms emit nothing.
            0 -> {
                val membershipUpdate = value as RoomMembershipUpdate
                if (membershipUpdate.roomId == RoomId(roomId)) {
                    collector.emit(membershipUpdate as T)
                }
            }

            1 -> {
                // A missing entry and a null stack both make the emitted controller null.
                val callStack = (value as Map<UserId, ElementCallStack?>)[UserId(roomId)]
                collector.emit(callStack?.controller as T)
            }

            2 -> {
                val ids = value as Set<String>
                // True when the id is not part of the set
                val isAbsent = !ids.contains(roomId)
                collector.emit(isAbsent as T)
            }

            3 -> {
                // Example: with id "a", the set {("a",1),("b",2),("a",3)} yields the persistent
                // set {1,3}; when nothing matches, an empty set is still emitted.
                val inFlightRetries = value as Set<Pair<String, Any>>
                // Keep only the retries belonging to this room
                val roomRetries = inFlightRetries
                    .asSequence()
                    .filter { it.first == roomId }
                    .map { it.second }
                val builder = persistentSetOf<Any>().builder()
                builder.addAll(roomRetries.asIterable())
                val retrySet = builder.build()
                collector.emit(retrySet as T)
            }

            4 -> {
                val settingsMap = value as Map<String, TuBodyPrivacySettings?>
                val settings = settingsMap[roomId]
                // A missing key and a null value both emit a default-constructed settings object.
                val result = settings ?: TuBodyPrivacySettings()
                collector.emit(result as T)
            }

            5 -> {
                val hiddenMap = value as Map<RoomId, Set<String>?>
                val empty = emptySet<String>()
                val hiddenIds = hiddenMap[RoomId(roomId)] ?: empty
                collector.emit(hiddenIds as T)
            }

            6 -> {
                val validationMap = value as Map<String, ContentValidationValue?>
                val unknown: ContentValidationValue = ContentValidationValue.Unknown
                val validation = validationMap[roomId] ?: unknown
                collector.emit(validation as T)
            }

            7 -> {
                val appearances = value as Map<UserId, TuBodyAppearance?>

                var appearance: TuBodyAppearance? = null
                if (roomId != null) appearance = appearances[UserId(roomId)]
                collector.emit(appearance as T)
            }

            8 -> {
                val preferences = value as Preferences
                val asked: Boolean
                // The key name is the id plus a suffix, so id "x" reads "x_asked"; an unset key
                // emits false.
                val key = booleanPreferencesKey("${roomId}_asked")
                asked = preferences[key] ?: false
                collector.emit(asked as T)
            }

            9 -> {
                val preferences = value as Preferences
                val denied: Boolean
                // Same scheme as branch 8 with the "_denied" suffix, also defaulting to false.
                val key = booleanPreferencesKey("${roomId}_denied")
                denied = preferences[key] ?: false
                collector.emit(denied as T)
            }
            else -> {
                val registrationResult = value as RegistrationResult
                // Only a result whose clientSecret equals the id is forwarded; nothing is emitted
                // otherwise.
                if (registrationResult.clientSecret.equals(roomId)) {
                    collector.emit(registrationResult as T)
                }
            }
        }
    }

}
