package kotlinx.coroutines.flow

import io.element.android.libraries.matrix.api.room.RoomInfo

/**
 * App predicates that the minifier merged under the name of the library's sharing-command lambda
 * (callers import this class under that name), chosen by [classId]: 14 matches the info of a room
 * whose name is known. [arity] and [completion] are the suspend lambda's, as its callers pass them.
 */
class StartedWhileSubscribedCommandMerged(
    @Suppress("unused") private val arity: Int,
    @Suppress("unused") private val completion: Any?,
    private val classId: Int,
) : suspend (Any?) -> Boolean {
    override suspend fun invoke(value: Any?): Boolean = when (classId) {
        14 -> (value as RoomInfo).name != null
        else -> throw IllegalArgumentException("no merged predicate with id $classId")
    }
}

/** The minifier's name of [StartedWhileSubscribedCommandMerged], as its callers import it. */
typealias `StartedWhileSubscribed$command$2` = StartedWhileSubscribedCommandMerged
