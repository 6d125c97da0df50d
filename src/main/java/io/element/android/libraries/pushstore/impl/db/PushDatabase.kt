/*
 * An SQLite helper with one push_history table. An insert adds a row, trims the table to the
 * newest maxItems by autoincrement id, and bumps a counter flow. A select reads every row newest
 * first. Clearing deletes all rows and bumps the counter too, so readers can collect changes and
 * run selectPushHistory again on each new value.
 */
package io.element.android.libraries.pushstore.impl.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.element.android.libraries.push.impl.history.PushHistoryItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's push database: the history of the pushes received (when, through which provider,
 * which event, whether it could be shown). [changes] counts the writes, so readers can follow it.
 */
class PushDatabase(context: Context, name: String? = NAME) : SQLiteOpenHelper(context, name, null, VERSION) {
    /**
     * Starts at 0 for each instance and is never persisted, so it counts only the writes made
     * through this object.
     */
    private val mutableChanges = MutableStateFlow(0)
    val changes: StateFlow<Int> = mutableChanges.asStateFlow()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE push_history (id INTEGER PRIMARY KEY AUTOINCREMENT, push_date INTEGER NOT NULL, " +
                "provider_info TEXT NOT NULL, event_id TEXT, room_id TEXT, session_id TEXT, " +
                "has_been_resolved INTEGER NOT NULL, comment TEXT)"
        )
    }

    /**
     * Does nothing, so raising VERSION leaves existing tables as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Adds [item] and keeps only the [maxItems] latest rows. */
    fun insertPushHistory(item: PushHistoryItem, maxItems: Int) {
        val values = ContentValues().apply {
            put("push_date", item.pushDate)
            put("provider_info", item.providerInfo)
            put("event_id", item.eventId)
            put("room_id", item.roomId)
            put("session_id", item.sessionId)
            // The boolean is stored as 1 or 0 in an INTEGER column and read back as true for any
            // non-zero value.
            put("has_been_resolved", if (item.hasBeenResolved) 1 else 0)
            put("comment", item.comment)
        }
        writableDatabase.run {
            insert("push_history", null, values)
            // For example, with maxItems 3 and ids 1 to 5, the subquery keeps 5, 4 and 3, and rows
            // 1 and 2 are deleted. A maxItems of 0 empties the table, the new row included, while
            // a negative one keeps every row, as SQLite treats a negative LIMIT as no limit.
            execSQL(
                "DELETE FROM push_history WHERE id NOT IN (SELECT id FROM push_history ORDER BY id DESC LIMIT ?)",
                arrayOf<Any>(maxItems),
            )
        }
        // Incremented only after both the insert and the trim have run, so a follower reads the
        // trimmed table.
        mutableChanges.value++
    }

    /** The stored pushes, the latest first. */
    fun selectPushHistory(): List<PushHistoryItem> =
        readableDatabase.rawQuery(
            "SELECT push_date, provider_info, event_id, room_id, session_id, has_been_resolved, comment FROM push_history ORDER BY id DESC",
            null,
        ).use { cursor ->
            buildList {
                // The cursor indexes follow the order of the select list, so changing one means
                // changing the other.
                while (cursor.moveToNext()) {
                    add(
                        PushHistoryItem(
                            pushDate = cursor.getLong(0),
                            providerInfo = cursor.getString(1),
                            eventId = cursor.getString(2),
                            roomId = cursor.getString(3),
                            sessionId = cursor.getString(4),
                            hasBeenResolved = cursor.getInt(5) != 0,
                            comment = cursor.getString(6),
                        )
                    )
                }
            }
        }

    fun removeAllPushHistory() {
        writableDatabase.delete("push_history", null, null)
        // Counted like an insert, so followers refresh to an empty list.
        mutableChanges.value++
    }

    companion object {
        const val NAME = "push_database.db"
        private const val VERSION = 1
    }
}
