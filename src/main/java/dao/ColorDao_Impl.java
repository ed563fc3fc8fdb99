/*
 * Holds the three statements of the colors table, each built once with the database. The lookup by
 * key runs here. The insert adapter and the delete statement are kept in public fields for other
 * code to run.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.qualerex.market.remake.model.data.ColorEntity;

public final class ColorDao_Impl implements ColorDao {
    public final RoomDatabase db;
    public final ColorInsertAdapter insertAdapter;
    public final DeleteColorStatement deleteStatement;

    public ColorDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new ColorInsertAdapter(db);
        this.deleteStatement = new DeleteColorStatement(db);
    }

    @Override
    public ColorEntity getByKey(String key) {
        // The query has one argument, bound at position 1, and the key must match exactly.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM colors WHERE `key` = ?", 1);
        statement.bindString(1, key);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            int indexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int indexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            // Only the first row is read. When no row matches, the method returns null, so callers
            // must handle a colour that is not cached.
            if (cursor.moveToFirst()) {
                return new ColorEntity(cursor.getString(indexOfKey), cursor.getInt(indexOfColor));
            }
            return null;
        } finally {
            // This runs on the null path as well as on success, so the cursor is always closed and
            // the query returned to the pool.
            cursor.close();
            statement.release();
        }
    }
}
