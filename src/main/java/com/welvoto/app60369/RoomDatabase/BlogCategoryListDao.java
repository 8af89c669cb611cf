package com.welvoto.app60369.RoomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.welvoto.app60369.ModelClasses.GenericFilter.BlogCategoryListData;

/**
 * The cached blog-category tree, a single row.
 */
@Dao
public interface BlogCategoryListDao {

    /** The cached tree, or null when nothing is cached. */
    @Query("SELECT * FROM BlogCategoryListData LIMIT 1")
    BlogCategoryListData getCategorydata();

    /** Stores the tree; the fixed key makes it replace the cached one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BlogCategoryListData blogCategoryListData);
}
