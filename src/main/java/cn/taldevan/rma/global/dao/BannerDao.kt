/*
 * Room access to cached BannerEntity rows: read all of them, delete all of them, or insert a list.
 * REPLACE overwrites rows whose keys already exist.
 */
package cn.taldevan.rma.global.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.taldevan.rma.global.data.database.BannerEntity

/**
 * These calls block the calling thread.
 */
@Dao
interface BannerDao {

    /**
     * 无限查询
     */
    @Query("SELECT *FROM BannerEntity")
    fun getBannerList(): List<BannerEntity>

    /**
     * 删除所有Banner
     */
    @Query("DELETE FROM BannerEntity")
    fun deleteBannerAll()

    /**
     * 插入Banner
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBanner(banners: List<BannerEntity>)
}
