/*
 * Room access to the EnumDicEntity table: read all rows or only those with a given enumdiccode,
 * clear the table, or bulk insert. Call deleteAll before insert to refresh the whole dictionary.
 */
package cn.taldevan.rma.global.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.taldevan.rma.global.data.database.EnumDicEntity

/**
 * An enumdiccode that matches nothing gives an empty list.
 */
@Dao
interface EnumDao {
    /**
     * 无限查询
     */
    @Query("SELECT *FROM EnumDicEntity")
    fun getList(): List<EnumDicEntity>

    /**
     * 无限查询
     */
    @Query("SELECT *FROM EnumDicEntity WHERE enumdiccode=:enumdiccode")
    fun getEnumdiccode(enumdiccode:String): List<EnumDicEntity>

    /**
     * 删除所有枚举
     */
    @Query("DELETE FROM EnumDicEntity")
    fun deleteAll()

    /**
     * 插入枚举
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(errorCodes: List<EnumDicEntity>)
}
