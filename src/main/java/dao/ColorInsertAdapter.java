package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qualerex.market.remake.model.data.ColorEntity;

/**
 * Insert statement of ColorDao_Impl; a colour stored again under the same key replaces the old row.
 */
public final class ColorInsertAdapter extends EntityInsertionAdapter<ColorEntity> {
    public ColorInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `colors` (`key`,`color`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ColorEntity entity) {
        statement.bindString(1, entity.getKey());
        // The colour int is widened to long. getInt gives the same value back, negative ARGB
        // values included.
        statement.bindLong(2, entity.getColor());
    }
}
