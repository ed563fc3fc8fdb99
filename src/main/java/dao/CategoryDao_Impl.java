/*
 * Implements CategoryDao over the categories table. The constructor prepares an insertion adapter
 * once for the database. insertAll runs that adapter over the whole list inside one transaction,
 * and loadAll reads every row back into Category objects by column name. Both methods assert that
 * they are not called from inside a suspending transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qualerex.market.remake.model.data.Category;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDao_Impl implements CategoryDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<Category> insertAdapter;

    public CategoryDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<Category>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `categories` (`id`,`name`,`icon`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Category entity) {
                // Placeholders are 1-based and follow the column order of the query: id, then
                // name, then icon.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.getIcon());
            }
        };
    }

    @Override
    public void insertAll(List<Category> categories) {
        db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
        // never reached and endTransaction rolls back every insert of this call, so a list is
        // stored entirely or not at all.
        db.beginTransaction();
        try {
            insertAdapter.insert(categories);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<Category> loadAll() {
        // The query takes no arguments. It comes from Room's pool and is handed back by release in
        // the finally block.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM categories", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            // Indexes are looked up once by column name, so reading does not depend on the column
            // order of SELECT *. A missing column throws.
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int indexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            // The capacity comes from the row count, so an empty table yields an empty list, not
            // null.
            List<Category> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new Category(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfIcon)));
            }
            return result;
        } finally {
            // The finally block runs on every path, including an exception while reading, so the
            // cursor is closed and the pooled query released.
            cursor.close();
            statement.release();
        }
    }
}
