/*
 * Compiles its SQL against the Room database on every acquire and closes that statement on
 * release, so every acquire needs a matching release. No statement is kept between the two calls.
 */
package room;

import androidx.room.RoomDatabase;

import java.io.IOException;

import sqlite.UpdateStatement;

/**
 * One compiled statement, lent out and given back.
 */
public final class SharedStatement {
    public final RoomDatabase database;
    public final String sql;

    public SharedStatement(RoomDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    public UpdateStatement acquire() {
        return new UpdateStatement(database.compileStatement(sql));
    }

    public void release(UpdateStatement statement) {
        try {
            // Errors on close are swallowed, so release never throws.
            statement.statement.close();
        } catch (IOException ignored) {
        }
    }
}
