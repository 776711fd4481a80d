/*
 * Declares the data operations for GoodsInfo records: limited and full list reads, a raw Cursor
 * count, an RxJava Maybe lookup by goods name, a lookup by id, bulk insert, and clearing every
 * row.
 */
package cn.taldevan.rma.global.dao;

import android.database.Cursor;

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;

import io.reactivex.Maybe;

import java.util.List;

public interface GoodsInfoDao {

    List<GoodsInfo> getGoodsGroups(int limit);

    List<GoodsInfo> getLimit(int limit);

    List<GoodsInfo> getAll();

    Cursor getCount();

    Maybe<List<GoodsInfo>> findGoodsInfo(final String goodsName);

    GoodsInfo getGoodsInfo(int id);

    void insertAll(List<GoodsInfo> goodsInfoList);

    void clearAllData();
}
