/*
 * Room database with five entity tables, opened once per process through a holder object that is
 * built the first time it is used. getInstance() and the instance property both return
 * SingletonHolder.instance. The builder uses the application context from Utils.getApp(). It
 * registers the 1→2 and 2→3 migrations on goods_infos. It falls back to dropping and recreating
 * the tables when no migration path exists, and it allows DAO calls on the main thread.
 */
package cn.taldevan.rma.global.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cn.taldevan.rma.global.dao.AddressDao
import cn.taldevan.rma.global.dao.BannerDao
import cn.taldevan.rma.global.dao.EnumDao
import cn.taldevan.rma.global.dao.ErrorCodeDao
import cn.taldevan.rma.global.dao.GoodsInfoDao
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.data.database.*
import com.blankj.utilcode.util.Utils

/**
 * 描述: 数据库
 */
@Database(entities = [GoodsInfo::class, BannerEntity::class, EnumDicEntity::class, ErrorCodeEntity::class, AddressEntity::class], version = 3, exportSchema = false)
abstract class DataBase : RoomDatabase() {

    abstract fun goodsInfoDao(): GoodsInfoDao //商品表

    abstract fun bannerDao(): BannerDao //Banner信息表

    abstract fun enumsDicDao(): EnumDao //枚举字典表

    abstract fun errorCodeDao(): ErrorCodeDao //错误代码表

    abstract fun addressDao(): AddressDao //地址表

    companion object {

        /**
         * Both accessors return the same holder-built object, so every caller shares one
         * connection pool.
         */
        fun getInstance(): DataBase = SingletonHolder.instance

        /** Property form of getInstance(). */
        val instance: DataBase
            @JvmName("instance") get() = getInstance()

    }

    private object SingletonHolder {
        /**
         * The JVM initializes this object the first time it is accessed, so the database is
         * created once and lazily, in a file named db_goods_info.
         */
        val instance: DataBase = Room.databaseBuilder(
                Utils.getApp(),
                DataBase::class.java,
                "db_goods_info"
        ).addMigrations(
                //升级(添加一个字段)
                object : Migration(1, 2) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // SQLite rejects adding a NOT NULL column without a default, so existing
                        // rows get 1 here; the 2→3 step below follows the same pattern for
                        // trade_mode.
                        database.execSQL("ALTER TABLE goods_infos  ADD COLUMN related_goods_id INTEGER  NOT NULL DEFAULT 1")
                    }
                },
                //升级(添加一个字段)
                object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE goods_infos  ADD COLUMN trade_mode INTEGER  NOT NULL DEFAULT 1")
                    }
                }
        ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }

}
