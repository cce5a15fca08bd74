/*
 * Holds a reusable SharedStatement that sets schedule_requested_at to -1 for every work spec whose
 * state is not 2, 3 or 5. Specs in those three states are left untouched.
 */
package work;

import androidx.work.impl.WorkDatabase;

import room.SharedStatement;

/**
 * The work-spec statements that run directly on the database.
 */
public final class WorkSpecDao {
    public final WorkDatabase database;
    public final SharedStatement resetStatement;

    public WorkSpecDao(WorkDatabase database) {
        this.database = database;
        this.resetStatement = new SharedStatement(database,
                "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)");
    }
}
