package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Delete statement of ColorDao_Impl; argument 1 is the key.
 */
public final class DeleteColorStatement extends SharedSQLiteStatement {
    public DeleteColorStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    protected String createQuery() {
        // Deleting a key that has no row changes nothing and raises no error.
        return "DELETE FROM colors WHERE `key` = ?";
    }
}
