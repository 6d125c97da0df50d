@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.work.impl.model

import androidx.room.RoomDatabase

/** The database of WorkManager's generated work spec DAO, as the library's merged code reads it. */
val WorkSpecDao.__db: RoomDatabase get() = (this as WorkSpecDao_Impl).__db
