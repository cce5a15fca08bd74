/*
 * Wraps a compiled SQLite statement and runs it as an UPDATE or DELETE, returning the number of
 * rows changed.
 */
package sqlite;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateStatement {
    public final SupportSQLiteStatement statement;

    public UpdateStatement(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
