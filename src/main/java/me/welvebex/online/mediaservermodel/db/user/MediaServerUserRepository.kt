/*
 * Stores media server logins in a SQLite table and reads back the default one; each call opens its
 * own helper on the application context and closes it when done. saveDefault always inserts a new
 * row and clears the default flag on all others in the same transaction, so queryDefault finds at
 * most one flagged row.
 */
package me.welvebex.online.mediaservermodel.db.user

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import me.welvebex.online.home.CommonApp
import me.welvebex.online.mediaservermodel.util.MediaServerEnum

/**
 * The media servers logged in to, in SQLite; at most one of them is the default.
 */
object MediaServerUserRepository {

    /**
     * Schema version 1; the table is created on the first open of the database file.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "media_server_user.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE media_server_user (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, " +
                    "protocol TEXT NOT NULL, host TEXT NOT NULL, port TEXT NOT NULL, name TEXT NOT NULL, " +
                    "uid TEXT, token TEXT, is_default INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /** Saves the server as the default one; any earlier default stops being it. */
    fun saveDefault(user: MediaServerUser) {
        Helper(CommonApp.getAppContext()).use { helper ->
            val db = helper.writableDatabase
            db.beginTransaction()
            try {
                // Clearing inside the transaction means a failed insert rolls the clear back too,
                // leaving the earlier default in place.
                db.execSQL("UPDATE media_server_user SET is_default = 0")
                // type is stored by enum name for queryDefault's valueOf; a null uid or token is
                // stored as NULL.
                db.execSQL(
                    "INSERT INTO media_server_user (type, protocol, host, port, name, uid, token, is_default) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, 1)",
                    arrayOf(user.type.name, user.protocol, user.host, user.port, user.name, user.uid, user.token)
                )
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        // Reached only when the write ends without an exception.
        user.isDefault = true
    }

    @JvmStatic
    fun queryDefault(): MediaServerUser? = Helper(CommonApp.getAppContext()).use { helper ->
        helper.readableDatabase.rawQuery(
            "SELECT type, protocol, host, port, name, uid, token FROM media_server_user WHERE is_default = ? LIMIT 1",
            arrayOf("1")
        ).use { c ->
            if (!c.moveToFirst()) null
            else MediaServerUser(
                MediaServerEnum.valueOf(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                c.getString(4), c.getString(5), c.getString(6), isDefault = true
            )
        }
    }
}
