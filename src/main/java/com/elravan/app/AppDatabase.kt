/*
 * Declares the Room database with its one entity and DAO; the @Volatile instance lets a database
 * built on one thread be seen by others.
 */
package com.elravan.app

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The app's Room database: the watch history of the videos. ImageUtils.getDatabase builds it
 * ("fundi_wa_mafundi_db") and keeps it in [instance]. With no annotation processor in this build,
 * AppDatabase_Impl and WatchHistoryDao_Impl stand where Room's generated classes would.
 */
@Database(entities = [WatchHistory::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun watchHistoryDao(): WatchHistoryDao

    companion object {
        @Volatile
        var instance: AppDatabase? = null
    }
}
