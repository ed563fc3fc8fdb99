package dao;

import com.qualerex.market.remake.model.data.ColorEntity;

/**
 * Access to the colour cache (table "colors"); ColorCacheManager writes and deletes through the
 * statements of ColorDao_Impl.
 */
public interface ColorDao {
    /**
     * Null when no colour is stored under the key.
     */
    ColorEntity getByKey(String key);
}
