/*
 * Static helpers over SupportSQLiteDatabase that never touch the database: execSql throws, and
 * isWalEnabled always answers false.
 */
package compat.sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteCompat {

    // Not supported: always throws.
    @JvmStatic
    fun execSql(
        database: SupportSQLiteDatabase?,
        sql: String,
        @SuppressLint("ArrayReturn") bindArgs: Array<Any?>?,
    ) {
        throw UnsupportedOperationException()
    }

    /**
     * Ignores its argument, so null is accepted.
     */
    @JvmStatic
    fun isWalEnabled(database: SupportSQLiteDatabase?): Boolean = false
}
