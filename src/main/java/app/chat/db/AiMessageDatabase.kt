/*
 * Opens a SQLite database whose schema handling depends on mode. A non-zero mode owns one
 * ai_messages table: it creates the table, and on any upgrade drops and rebuilds it, which loses
 * stored rows. Mode 0 creates nothing, and on a downgrade it wipes every schema object in the
 * file. loadMessages reads all messages, oldest first.
 */
package app.chat.db

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.elravan.app.Message

class AiMessageDatabase(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int,
    val mode: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase?) {
        when (mode) {
            // mode 0 creates no tables of its own
            0 -> {}
            else -> db?.execSQL(
                "CREATE TABLE ai_messages (id INTEGER PRIMARY KEY AUTOINCREMENT,sender_id TEXT,message TEXT,timestamp INTEGER)"
            )
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        when (mode) {
            0 -> {}
            else -> {
                // Runs for any version change, whatever the old or new numbers, so every stored
                // message is discarded.
                db?.execSQL("DROP TABLE IF EXISTS ai_messages")
                onCreate(db)
            }
        }
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (mode == 0) {
            // Drops every schema object except the autoincrement bookkeeping table
            db.query("sqlite_master", arrayOf("type", "name"), null, null, null, null, null).use {
                while (it.moveToNext()) {
                    val type = it.getString(0)
                    val name = it.getString(1)   // object name
                    if ("sqlite_sequence" != name) {
                        val drop = "DROP $type IF EXISTS $name"
                        try {
                            db.execSQL(drop)
                        } catch (e: SQLException) {
                            Log.w("SADatabaseProvider", "Error executing $drop", e)
                        }
                    }
                }
            }
        } else {
            // The default SQLiteOpenHelper downgrade throws, so in non-zero modes the database
            // cannot be opened at a lower version.
            super.onDowngrade(db, oldVersion, newVersion)
        }
    }

    fun loadMessages(): ArrayList<Message> {

        val msgs = ArrayList<Message>()
        val db = readableDatabase

        // Ascending timestamps put the oldest message first; rows with equal timestamps have no
        // guaranteed order.
        val cursor = db.rawQuery(
            "SELECT * FROM ai_messages ORDER BY timestamp ASC",
            null
        )

        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {

            do {

                msgs.add(
                    Message(
                        senderId = cursor.getString(cursor.getColumnIndexOrThrow("sender_id")),
                        message = cursor.getString(cursor.getColumnIndexOrThrow("message")),
                        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                    )
                )

            } while (cursor.moveToNext())
        }

        cursor.close()
        // The database is closed after each load, so the next readableDatabase access opens it
        // again.
        db.close()

        return msgs
    }
}
