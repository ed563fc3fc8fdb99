package callback;

import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The open-helper delegate of both app databases: kind 0 is CategoryDatabase (schema version 4,
 * table "categories"), kind 1 is ColorDatabase (schema version 5, table "colors"). It creates and
 * drops the tables and stamps the schema's identity hash, which RoomOpenHelper checks on open.
 */
public final class OpenCallback extends RoomOpenHelper.Delegate {
    public final RoomDatabase db;
    public final int kind;

    public OpenCallback(RoomDatabase db, int kind) {
        // Kind 0 opens at schema version 4 and any other kind at version 5.
        super(kind == 0 ? 4 : 5);
        this.db = db;
        this.kind = kind;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        switch (kind) {
            case 0:
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The master table and its identity hash are written right after the data table,
                // so a later open can compare the stored hash with the schema.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery("65ee06a9492f9faadff7cac40d087723"));
                return;
            // Any kind other than 0 is treated as the colors database.
            default:
                db.execSQL("CREATE TABLE IF NOT EXISTS `colors` (`key` TEXT NOT NULL, `color` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery("345f948e7ee81580a1a32dd91b5bd72e"));
        }
    }

    /**
     * Only the data table is dropped. The master table stays.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        switch (kind) {
            case 0:
                db.execSQL("DROP TABLE IF EXISTS `categories`");
                return;
            default:
                db.execSQL("DROP TABLE IF EXISTS `colors`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // No database callbacks are registered by the app.
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Nothing observes these tables, so no invalidation tracking is started.
    }
}
