/*
 * Room access to the ErrorCodeEntity table: read all, delete all, or insert a list, where REPLACE
 * overwrites duplicate keys.
 */
package cn.taldevan.rma.global.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.taldevan.rma.global.data.database.ErrorCodeEntity

@Dao
interface ErrorCodeDao {

    /**
     * An empty table gives an empty list, not null.
     */
    @Query("SELECT *FROM ErrorCodeEntity")
    fun getList(): List<ErrorCodeEntity>

    /**
     * 删除所有错误码
     */
    @Query("DELETE FROM ErrorCodeEntity")
    fun deleteAll()

    /**
     * 插入错误码
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(errorCodes: List<ErrorCodeEntity>)
}
