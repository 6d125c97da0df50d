/*
 * Keeps the signed-in sessions in a SQLite table named SessionData, creating the table when the
 * store is built. Every add or remove bumps a counter flow, and sessionsFlow maps each counter
 * value to a fresh read of all rows. All reads and writes run on the IO dispatcher. Rows map to
 * SessionData through ContentValues keyed by column name on the way in, and through fixed cursor
 * positions on the way out. The nested MetroFactory builds this store and several unrelated
 * bindings, choosing by class id.
 */
package io.element.android.libraries.sessionstorage.impl

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.work.WorkManager
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The signed-in sessions, kept in the session database (one row per account).
 */
class DatabaseSessionStore(
    private val database: SQLiteDatabase,
    private val dispatchers: CoroutineDispatchers,
) {
    /**
     * Runs at construction, so the table exists before the first read or write; IF NOT EXISTS
     * leaves an existing table and its rows untouched.
     */
    init {
        // The column order here fixes the cursor positions 0 to 16 that toSessionData reads,
        // because SELECT * returns columns in table order.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS SessionData (userId TEXT NOT NULL PRIMARY KEY, deviceId TEXT NOT NULL, " +
                "accessToken TEXT NOT NULL, refreshToken TEXT, homeserverUrl TEXT NOT NULL, loginTimestamp INTEGER, " +
                "oidcData TEXT, isTokenValid INTEGER NOT NULL, loginType TEXT, passphrase TEXT, sessionPath TEXT NOT NULL, " +
                "cachePath TEXT NOT NULL, position INTEGER NOT NULL, lastUsageIndex INTEGER NOT NULL, userDisplayName TEXT, " +
                "userAvatarUrl TEXT, extra TEXT)"
        )
    }

    /** Counts the writes, so that [sessionsFlow] reads the table again after each one. */
    private val changes = MutableStateFlow(0)

    /** The stored sessions, the most recently used first; read again after every add or remove. */
    fun sessionsFlow(): Flow<List<SessionData>> = changes.map { getAllSessions() }

    /** Adds the session, or replaces the stored one of the same user. */
    suspend fun addSession(sessionData: SessionData) = withContext(dispatchers.io) {
        // userId is the primary key, so CONFLICT_REPLACE turns a second add for the same user into
        // a replacement of the row, not a duplicate.
        database.insertWithOnConflict("SessionData", null, sessionData.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
        // Bumped after the write, so a collector of sessionsFlow re-queries and sees the new row.
        // A StateFlow keeps only the latest value, so quick successive writes may lead to a single
        // read.
        changes.value++
        Unit
    }

    /**
     * Looks up one row by exact userId and gives null when there is none.
     */
    suspend fun getSession(sessionId: String): SessionData? = withContext(dispatchers.io) {
        // moveToFirst is false on an empty result; use closes the cursor on both paths.
        database.rawQuery("SELECT * FROM SessionData WHERE userId = ?", arrayOf(sessionId)).use { cursor ->
            if (cursor.moveToFirst()) cursor.toSessionData() else null
        }
    }

    /**
     * Overload that looks up by the id's string value.
     */
    suspend fun getSession(sessionId: SessionId): SessionData? = getSession(sessionId.value)

    /** Every stored session, the most recently used first. */
    suspend fun getAllSessions(): List<SessionData> = withContext(dispatchers.io) {
        // Highest lastUsageIndex first; an empty table gives an empty list.
        database.rawQuery("SELECT * FROM SessionData ORDER BY lastUsageIndex DESC", null).use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.toSessionData()) }
        }
    }

    /**
     * Deletes the user's row; an unknown id deletes nothing but still bumps the counter, which
     * causes one extra read.
     */
    suspend fun removeSession(sessionId: SessionId) = withContext(dispatchers.io) {
        database.delete("SessionData", "userId = ?", arrayOf(sessionId.value))
        changes.value++
        Unit
    }

    /**
     * Each key must match a column name in the CREATE TABLE; nullable fields are stored as SQL
     * null.
     */
    private fun SessionData.toContentValues() = ContentValues().apply {
        put("userId", userId)
        put("deviceId", deviceId)
        put("accessToken", accessToken)
        put("refreshToken", refreshToken)
        put("homeserverUrl", homeserverUrl)
        put("loginTimestamp", loginTimestamp)
        put("oidcData", oidcData)
        put("isTokenValid", isTokenValid)
        put("loginType", loginType)
        put("passphrase", passphrase)
        put("sessionPath", sessionPath)
        put("cachePath", cachePath)
        put("position", position)
        put("lastUsageIndex", lastUsageIndex)
        put("userDisplayName", userDisplayName)
        put("userAvatarUrl", userAvatarUrl)
        put("extra", extra)
    }

    /**
     * Reads by position, in CREATE TABLE order. loginTimestamp is checked with isNull so that a
     * missing value stays null instead of becoming a number.
     */
    private fun Cursor.toSessionData() = SessionData(
        userId = getString(0),
        deviceId = getString(1),
        accessToken = getString(2),
        refreshToken = getString(3),
        homeserverUrl = getString(4),
        loginTimestamp = if (isNull(5)) null else getLong(5),
        oidcData = getString(6),
        isTokenValid = getLong(7),
        loginType = getString(8),
        passphrase = getString(9),
        sessionPath = getString(10),
        cachePath = getString(11),
        position = getLong(12),
        lastUsageIndex = getLong(13),
        userDisplayName = getString(14),
        userAvatarUrl = getString(15),
        extra = getString(16),
    )

    /**
     * Shared factory of two-dependency bindings, selected by class id: 0 is this store (session
     * database, dispatchers), 1 the HTTP logging interceptor that follows the app's log level
     * (app preferences, logging interceptor), 3 the work manager scheduler (work manager; the
     * session observer second is not read); the others are not written yet.
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        // Each call builds a new instance from the providers; for example, classId 0 casts first
        // to the database and second to the dispatchers. An unlisted id fails with an error naming
        // it.
        override fun invoke(): Any = when (classId) {
            0 -> DatabaseSessionStore(first.invoke() as SQLiteDatabase, second.invoke() as CoroutineDispatchers)
            1 -> DynamicHttpLoggingInterceptor(first.invoke() as DefaultAppPreferencesStore, second.invoke() as HttpLoggingInterceptor)
            // Wraps first in a new Provider, so the WorkManager is only fetched when the scheduler
            // asks for it; second is never called.
            3 -> DefaultWorkManagerScheduler(Provider { first.invoke() as WorkManager })
            // Id 29 builds the mention span formatter from the room member profiles cache (first)
            // and the room names cache (second).
            29 -> io.element.android.libraries.textcomposer.mentions.DefaultMentionSpanFormatter(first.invoke() as io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache, second.invoke() as io.element.android.libraries.matrix.ui.messages.RoomNamesCache)
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
