/*
 * Acts as one shared one-argument function whose behavior is picked by classId. Each branch casts
 * its argument to the type it needs and uses the captured text as its only input. Branches 1 to 5
 * run one SQL statement on a SQLiteConnection with text bound to the single placeholder, then
 * either collect rows into a list or report a count. Branch 6 goes through a WorkDatabase instead,
 * and branch 7 writes preferences using the storage field, which only the secondary constructor
 * sets. Branch 13 scores a people-search candidate and branch 16 tests room membership, while the
 * remaining branches, including every unlisted classId, set Compose semantics from text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package io.element.android.call.ui

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import androidx.core.os.BundleCompatMerged as BundleCompat
import androidx.core.os.fromByteArray
import androidx.datastore.preferences.core.MutablePreferences
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.OperationStateMerged
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.__db
import androidx.work.impl.model.`WorkTagDao_Impl$$ExternalSyntheticLambda1`
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage
import io.element.android.features.home.impl.people.PeopleSearchCandidate
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * Depending on classId, text serves as a SQL parameter, a preference value, a search query, a room
 * id or a content description. The caller must pass an argument of the type the chosen branch
 * casts to, or the cast throws ClassCastException.
 */
internal class CallTileLambda4(
    val text: String,
    val classId: Int
) : Function1<Any, Any?> {
    override fun invoke(p: Any): Any? {
        return when (classId) {
            1 -> {
                val db = p as SQLiteConnection
                val sql = "SELECT output FROM workspec WHERE id IN\n" +
                        "             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=" +
                        "?)"
                // use closes the prepared statement even if binding, stepping or reading throws.
                // The list built inside is the block's value and therefore the branch's result.
                db.prepare(sql).use { statement ->
                    statement.bindText(1, text)
                    val _result =
                        mutableListOf<Data>()
                    while (statement.step()) {
                        // Each row's output blob is turned into Data by fromByteArray; a query
                        // that matches no rows yields an empty list.
                        _result += fromByteArray(statement.getBlob(0))
                    }
                    _result
                }
            }
            2 -> {
                val db = p as SQLiteConnection
                val sql = "SELECT id FROM workspec WHERE state NOT IN (" +
                        "2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=" +
                        "?)"
                db.prepare(sql).use { statement ->
                    statement.bindText(1, text)
                    val _result = mutableListOf<String>()
                    // Every matching row contributes its id, so the list is empty when no work
                    // spec carries the tag.
                    while (statement.step()) {
                        _result += statement.getText(0)
                    }
                    _result
                }
            }
            3 -> {
                val db = p as SQLiteConnection
                val sql = "SELECT id FROM workspec WHERE state NOT IN (" +
                        "2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=" +
                        "?)"
                db.prepare(sql).use { statement ->
                    statement.bindText(1, text)
                    val _result = mutableListOf<String>()
                    while (statement.step()) {
                        _result += statement.getText(0)
                    }
                    _result
                }
            }
            4 -> {
                val db = p as SQLiteConnection
                val sql = "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?"
                db.prepare(sql).use { statement ->
                    statement.bindText(1, text)
                    // A single step executes the update, and an id that matches no row leaves the
                    // table unchanged.
                    statement.step()
                    // This is called after step on the same connection, so the update has already
                    // run when the value that becomes this branch's result is read.
                    OperationStateMerged.getTotalChangedRows(db)
                }
            }
            5 -> {
                val db = p as SQLiteConnection
                // DISTINCT makes a tag stored more than once for the same work spec come back only
                // once.
                val sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
                db.prepare(sql).use { statement ->
                    statement.bindText(1, text)
                    val _result = mutableListOf<String>()
                    while (statement.step()) {
                        _result += statement.getText(0)
                    }
                    _result
                }
            }
            6 -> {
                val db = p as WorkDatabase
                val dao = db.workSpecDao()
                // The lambda is built from the code 10, text and the dao, run through
                // BundleCompat.performBlocking on the dao's database, and its result is mapped by
                // WORK_INFO_MAPPER and cast to List.
                WorkSpec.WORK_INFO_MAPPER.apply(
                    BundleCompat.performBlocking(
                        dao.__db,
                        true,
                        true,
                        `WorkTagDao_Impl$$ExternalSyntheticLambda1`(10, text, dao),
                    )
                ) as List<*>
            }
            7 -> {
                val prefs = p as MutablePreferences
                prefs.set(HeartBeatInfoStorage.LAST_STORED_DATE, text)
                // Branch 7 requires storage to be set, which happens only through the secondary
                // constructor; otherwise the !! throws NullPointerException.
                storage!!.removeStoredDate(prefs, text)
                null
            }
            13 -> {
                val candidate = p as PeopleSearchCandidate
                val displayName = candidate.user.displayName.orEmpty().lowercase()
                val userName = candidate.username.orEmpty().removePrefix("@").lowercase()
                // The id is lowercased with its leading @ and its part from the colon on stripped,
                // so "@Bob:hs" becomes "bob".
                val userId = candidate.user.userId.value.removePrefix("@").substringBefore(':').lowercase()
                // Exact matches are checked before prefixes and text is compared unchanged, so it
                // should already be lowercase; for the id "bob", a text of "bo" scores 1 and "x"
                // scores 2.
                when {
                    // Exact match
                    userName == text || displayName == text || userId == text -> 0
                    // Partial match
                    userName.startsWith(text) || displayName.startsWith(text) || userId.startsWith(text) -> 1
                    else -> 2
                }
            }
            16 -> {
                val readReceipts = p as Set<RoomId>
                // The branch returns a Boolean that is true only if the set holds a RoomId equal
                // to one built from text.
                RoomId(text) in readReceipts
            }
            17 -> {
                val semantics = p as SemanticsPropertyReceiver
                semantics.heading()
                semantics.contentDescription = text
                Unit
            }
            24 -> {
                val semantics = p as SemanticsPropertyReceiver
                semantics.testTag = "message_read_receipts"
                semantics.contentDescription = text
                semantics.role = Role.Button
                Unit
            }
            25 -> {
                val it = p as SemanticsPropertyReceiver
                it.heading()
                // The Polite live region makes accessibility services announce changes to this
                // heading without interrupting speech already in progress.
                it.liveRegion = LiveRegionMode.Polite
                it.contentDescription = text
                Unit
            }
            26 -> {
                val it = p as SemanticsPropertyReceiver
                it.heading()
                it.contentDescription = text
                Unit
            }
            else -> {
                // This fallback covers every classId not listed above and only sets the content
                // description.
                val it = p as SemanticsPropertyReceiver
                it.contentDescription = text
                Unit
            }
        }
    }

    /** The storage whose stored date branch 7 removes. */
    private var storage: HeartBeatInfoStorage? = null

    /** The stored-date branch, with requestDate as text. */
    constructor(storage: HeartBeatInfoStorage, requestDate: String) : this(requestDate, 7) {
        // The primary constructor has already run with classId 7 at this point, and assigning
        // storage here is what makes branch 7 usable.
        this.storage = storage
    }
}
