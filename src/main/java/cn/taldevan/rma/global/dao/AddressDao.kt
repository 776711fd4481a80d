/*
 * Room access to the AddressEntity table: read every row, one row by autoid, or the rows that
 * match a division level or a parent code. To replace the cached set, call deleteAll and then
 * insert. REPLACE overwrites a row whose primary key already exists instead of failing.
 */
package cn.taldevan.rma.global.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.taldevan.rma.global.data.database.AddressEntity

/**
 * None of these methods is suspend or returns an observable type, so Room runs each one
 * synchronously on the calling thread.
 */
@Dao
interface AddressDao {

    /**
     * 无限查询
     */
    @Query("SELECT *FROM AddressEntity")
    fun getList(): List<AddressEntity>

    /**
     * 无限查询
     */
    @Query("SELECT *FROM AddressEntity WHERE autoid=:autoid")
    fun getAddressData(autoid :String): AddressEntity

    /**
     * 无限查询
     */
    @Query("SELECT *FROM AddressEntity WHERE divisionlevel=:divisionlevel")
    fun getDivisionlevel(divisionlevel:String): List<AddressEntity>

    /**
     * 无限查询
     */
    @Query("SELECT *FROM AddressEntity WHERE parentcode=:parentcode")
    fun getParentcode(parentcode:String): List<AddressEntity>

    /**
     * 删除所有地址
     */
    @Query("DELETE FROM AddressEntity")
    fun deleteAll()

    /**
     * 插入地址
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(errorCodes: List<AddressEntity>)
}
