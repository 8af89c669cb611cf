package com.welvoto.app60369.RoomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.welvoto.app60369.ModelClasses.DashboardModel.DashboardItems
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericDrawer.DrawerItems
import com.welvoto.app60369.ModelClasses.GenericFilter.BlogCategoryListData
import com.welvoto.app60369.ModelClasses.GenericFilter.CategoryListData
import com.welvoto.app60369.ModelClasses.RecentlyViewedProducts

/**
 * The app's Room database "app_db": the cart, the demo table, the drawer data and items, recently
 * viewed products, the two category caches and the dashboard sections. List and object columns go
 * through DataConverter.
 */
@Database(
    entities = [
        CartTableEntity::class,
        DemoTable::class,
        Data::class,
        DrawerItems::class,
        RecentlyViewedProducts::class,
        CategoryListData::class,
        BlogCategoryListData::class,
        DashboardItems::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(DataConverter::class)
abstract class AppDataBase : RoomDatabase() {

    abstract fun roomDao(): RoomDAO

    abstract fun roomDaoDemo(): RoomDAODemo

    abstract fun drawerDataDao(): DrawerDataDao

    abstract fun drawerItemsDao(): DrawerItemsDao

    abstract fun recentlyViewedDao(): RecentlyViewedDao

    abstract fun categorylist(): CategoryListDao

    abstract fun blogcategorylist(): BlogCategoryListDao

    abstract fun dashboardItemsDao(): DashboardItemsDao

    companion object {
        private var instance: AppDataBase? = null

        /**
         * The one database of the app, opened on first use. Screens read it on the main thread,
         * so main-thread queries are allowed.
         */
        @JvmStatic
        @Synchronized
        fun getAppDatabase(context: Context): AppDataBase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDataBase::class.java,
                    "app_db"
                )
                    .allowMainThreadQueries()
                    .build()
            }
            return instance!!
        }
    }
}
