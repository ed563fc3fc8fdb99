package dao;

import com.qualerex.market.remake.model.data.Category;

import java.util.List;

/**
 * Access to the cached category list (table "categories").
 */
public interface CategoryDao {
    /**
     * Every cached category; an empty list, never null, when the table is empty.
     */
    List<Category> loadAll();

    /**
     * Rows with an id already stored are replaced.
     */
    void insertAll(List<Category> categories);
}
