package com.welvoto.app60369.RoomDatabase;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvoto.app60369.ModelClasses.DashboardModel.DashboardItems;

import java.util.List;

/**
 * The cached dashboard sections.
 */
@Dao
public interface DashboardItemsDao {

    /** Every cached section, in stored order; empty when none are cached. */
    @Query("SELECT * FROM DashboardItems")
    List<DashboardItems> getDashboardArrayList();
}
