/*
 * Stores goods records in the SQLite table goods_infos and reads them back for the GoodsInfoDao
 * interface, using the RoomDatabase passed to the constructor. Writes use two helpers built once
 * in the constructor: an insertion adapter that binds all 47 GoodsInfo properties into an INSERT
 * OR REPLACE, and a shared statement that empties the table. Each read binds its arguments into a
 * pooled RoomSQLiteQuery, opens a cursor, finds every column by name and rebuilds GoodsInfo
 * objects through the entity's 47-argument constructor. The blocking reads close their cursor and
 * release their query before returning. getCount hands its open cursor to the caller, and
 * findGoodsInfo puts its query off until an RxJava Maybe is subscribed. Column names, placeholder
 * positions and constructor argument order must stay aligned in every method here.
 */
package cn.taldevan.rma.global.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps each GoodsInfoDao operation onto SQL against one RoomDatabase. An instance keeps no row
 * data of its own, only the database handle and two reusable write statements.
 */
public final class GoodsInfoDao_DataBase_Impl implements GoodsInfoDao {
  /**
   * Every query, transaction and statement below goes through this handle, so Room's thread checks
   * and transaction handling apply to each call.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the upsert used by insertAll. It is created once per DAO instance and reused
   * for every element of every batch.
   */
  private final EntityInsertionAdapter<GoodsInfo> __insertionAdapterOfGoodsInfo;

  /**
   * Wraps the unconditional DELETE used by clearAllData. SharedSQLiteStatement keeps one compiled
   * statement for reuse and creates a fresh one only when the cached one is already acquired
   * elsewhere.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllData;

  /**
   * Both write helpers are built here, but neither compiles SQL yet. Each asks its createQuery for
   * the SQL text only when a statement is first acquired.
   */
  public GoodsInfoDao_DataBase_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Pairs the insert SQL with a bind method. The adapter calls bind once for each entity, just
    // before it executes the insert.
    this.__insertionAdapterOfGoodsInfo = new EntityInsertionAdapter<GoodsInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns each insert into an upsert. When a new row clashes with an existing one
        // on a unique or primary-key constraint of goods_infos, SQLite deletes the old row and
        // writes the new one, so loading the same records again replaces them instead of failing.
        // The order of the 47 column names fixes what placeholders 1 to 47 mean in bind.
        return "INSERT OR REPLACE INTO `goods_infos` (`goods_id`,`goods_code`,`goods_name`,`market_id`,`goods_group_id`,`goods_status`,`currency_id`,`good_unit_id`,`agree_unit`,`decimal_place`,`listing_date`,`last_trade_date`,`delisting_date`,`delivery_flag`,`has_quoter`,`hq_protect_time`,`quote_show_type`,`quote_show_type_interval`,`modify_status`,`goods_trade_type`,`creator_id`,`create_time`,`audit_account_id`,`audit_time`,`modify_time`,`modifier_id`,`cancel_account_id`,`remark`,`cancel_time`,`delisting_mode`,`force_close_mode`,`force_close_value`,`cut_mode`,`quote_min_unit`,`is_buy_limited`,`inner_deal_mode`,`outer_deal_mode`,`close_price_mode`,`close_price_param`,`qty_decimal_place`,`goods_currency_id`,`goods_quote_type`,`quote_gear`,`out_goods_code`,`related_goods_id`,`trade_mode`,`picture_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders by position, starting at 1 as SQLite requires, in exactly the column
      // order given in createQuery. A column added, removed or moved there must be matched here,
      // in the five row-mapping blocks and in the GoodsInfo constructor calls.
      @Override
      public void bind(SupportSQLiteStatement stmt, GoodsInfo value) {
        // Numeric properties go in through bindLong, so an int widens without loss. goods_id takes
        // placeholder 1.
        stmt.bindLong(1, value.getGoodsid());
        // A text property may be null. A null is written as SQL NULL, and the read methods turn
        // that NULL back into a Java null, so the value comes back as it went in.
        if (value.getGoodscode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGoodscode());
        }
        if (value.getGoodsname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGoodsname());
        }
        // Columns 4 to 10 are all numeric. Their getters are bound directly, with no null branch.
        stmt.bindLong(4, value.getMarketid());
        stmt.bindLong(5, value.getGoodsgroupid());
        stmt.bindLong(6, value.getGoodsstatus());
        stmt.bindLong(7, value.getCurrencyid());
        stmt.bindLong(8, value.getGoodunitid());
        stmt.bindLong(9, value.getAgreeunit());
        stmt.bindLong(10, value.getDecimalplace());
        // The three date columns, 11 to 13, are bound as text exactly as GoodsInfo holds them.
        // Nothing parses or formats them, so whatever string the entity carries is what the table
        // stores and what every read returns.
        if (value.getListingdate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getListingdate());
        }
        if (value.getLasttradedate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLasttradedate());
        }
        if (value.getDelistingdate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDelistingdate());
        }
        // Columns 14 to 21 are numeric. creator_id at 21 is directly followed by create_time at
        // 22, and that pairing must match the column list one for one.
        stmt.bindLong(14, value.getDeliveryflag());
        stmt.bindLong(15, value.getHasquoter());
        stmt.bindLong(16, value.getHqprotecttime());
        stmt.bindLong(17, value.getQuoteshowtype());
        stmt.bindLong(18, value.getQuoteshowtypeinterval());
        stmt.bindLong(19, value.getModifystatus());
        stmt.bindLong(20, value.getGoodstradetype());
        stmt.bindLong(21, value.getCreatorid());
        // create_time, audit_time and modify_time, at 22, 24 and 25, are the nullable text columns
        // in this stretch. audit_account_id at 23 sits between them as a plain number.
        if (value.getCreatetime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCreatetime());
        }
        stmt.bindLong(23, value.getAuditaccountid());
        if (value.getAudittime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAudittime());
        }
        if (value.getModifytime() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getModifytime());
        }
        // modifier_id and cancel_account_id take positions 26 and 27, ahead of the nullable remark
        // and cancel_time text at 28 and 29.
        stmt.bindLong(26, value.getModifierid());
        stmt.bindLong(27, value.getCancelaccountid());
        if (value.getRemark() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRemark());
        }
        if (value.getCanceltime() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCanceltime());
        }
        // Columns 30 to 43 form the longest run of numeric bindings, fourteen in all. That matches
        // the fourteen getInt reads between cancel_time and out_goods_code in each row-mapping
        // block.
        stmt.bindLong(30, value.getDelistingmode());
        stmt.bindLong(31, value.getForceclosemode());
        stmt.bindLong(32, value.getForceclosevalue());
        stmt.bindLong(33, value.getCutmode());
        stmt.bindLong(34, value.getQuoteminunit());
        stmt.bindLong(35, value.getIsbuylimited());
        stmt.bindLong(36, value.getInnerdealmode());
        stmt.bindLong(37, value.getOuterdealmode());
        stmt.bindLong(38, value.getClosepricemode());
        stmt.bindLong(39, value.getClosepriceparam());
        stmt.bindLong(40, value.getQtydecimalplace());
        stmt.bindLong(41, value.getGoodscurrencyid());
        stmt.bindLong(42, value.getGoodsquotetype());
        stmt.bindLong(43, value.getQuotegear());
        // out_goods_code at 44 is text. related_goods_id and trade_mode, at 45 and 46, are
        // numeric.
        if (value.getOutgoodscode() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getOutgoodscode());
        }
        stmt.bindLong(45, value.getRelatedgoodsid());
        stmt.bindLong(46, value.getTrademode());
        // picture_url fills placeholder 47, the last of the 47 question marks in the VALUES
        // clause.
        if (value.getPictureurl() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getPictureurl());
        }
      }
    };
    // The clear statement needs no bind step because its SQL has no placeholders.
    this.__preparedStmtOfClearAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row of goods_infos is removed. On an empty table it simply
        // affects zero rows.
        final String _query = "delete from goods_infos";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list as one all-or-nothing batch. Every element is upserted inside a single
   * transaction. If any insert throws, the transaction ends without being marked successful and
   * every row from this call is rolled back. An empty list commits an empty transaction and
   * changes nothing.
   */
  @Override
  public void insertAll(final List<GoodsInfo> infoList) {
    // Throws IllegalStateException if this thread carries a context inherited from one of Room's
    // suspending transactions but is not itself inside that transaction. This stops a blocking
    // call from running outside the transaction its caller expects.
    __db.assertNotSuspendingTransaction();
    // Room's beginTransaction also rejects the main thread unless the database was built to allow
    // main-thread queries, so callers have to run this method on a worker thread.
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, then runs bind and the insert once for each
      // element in iteration order, then releases the statement. Because of OR REPLACE, if two
      // elements of the same list clash on a key, only the later one is left.
      __insertionAdapterOfGoodsInfo.insert(infoList);
      // Marks the transaction for commit. It is reached only when every insert succeeded, because
      // an exception jumps straight to finally.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction: it commits when marked successful and rolls back otherwise.
      // It runs even when an insert failed, so the database is free again for other writers.
      __db.endTransaction();
    }
  }

  /**
   * Empties goods_infos inside its own transaction, so the delete either finishes or leaves the
   * table as it was. The statement is acquired before the transaction starts and released only
   * after it ends.
   */
  @Override
  public void clearAllData() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement if no one else holds it, and otherwise
    // compiles a new one. Each acquire is paired with the release in finally. Without that
    // release, later calls would keep compiling fresh statements instead of reusing the cached
    // one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllData.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is not needed and is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends first, while the statement is still held. release then frees the
      // cached statement for the next clearAllData.
      __db.endTransaction();
      __preparedStmtOfClearAllData.release(_stmt);
    }
  }

  /**
   * Reads every row of goods_infos into a new list. There is no ORDER BY, so rows come in whatever
   * order SQLite yields them. An empty table gives an empty list, never null.
   */
  @Override
  public List<GoodsInfo> getAll() {
    final String _sql = "SELECT * FROM goods_infos";
    // Borrows a pooled query object sized for zero arguments. The finally block returns it to
    // Room's pool once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same suspending-transaction check as in the write methods. The read itself runs outside any
    // explicit transaction.
    __db.assertNotSuspendingTransaction();
    // The false flag keeps the cursor as SQLite returns it rather than copying it into memory, and
    // the null cancellation signal means the read cannot be cancelled midway. Room's query path
    // also applies its main-thread check here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column is found by name, not by position, so the column order of SELECT * does not
      // matter. If a column is missing, getColumnIndexOrThrow throws IllegalArgumentException,
      // which exposes a table that no longer matches this code.
      final int _cursorIndexOfGoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
      final int _cursorIndexOfGoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfGoodsname = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfMarketid = CursorUtil.getColumnIndexOrThrow(_cursor, "market_id");
      final int _cursorIndexOfGoodsgroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_group_id");
      final int _cursorIndexOfGoodsstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_status");
      final int _cursorIndexOfCurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_id");
      final int _cursorIndexOfGoodunitid = CursorUtil.getColumnIndexOrThrow(_cursor, "good_unit_id");
      final int _cursorIndexOfAgreeunit = CursorUtil.getColumnIndexOrThrow(_cursor, "agree_unit");
      final int _cursorIndexOfDecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "decimal_place");
      // The three date columns are found like any other. Their text type shows only in the getter
      // used below.
      final int _cursorIndexOfListingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "listing_date");
      final int _cursorIndexOfLasttradedate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_trade_date");
      final int _cursorIndexOfDelistingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_date");
      final int _cursorIndexOfDeliveryflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_flag");
      final int _cursorIndexOfHasquoter = CursorUtil.getColumnIndexOrThrow(_cursor, "has_quoter");
      final int _cursorIndexOfHqprotecttime = CursorUtil.getColumnIndexOrThrow(_cursor, "hq_protect_time");
      final int _cursorIndexOfQuoteshowtype = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type");
      final int _cursorIndexOfQuoteshowtypeinterval = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type_interval");
      final int _cursorIndexOfModifystatus = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_status");
      final int _cursorIndexOfGoodstradetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_trade_type");
      final int _cursorIndexOfCreatorid = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAuditaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_account_id");
      final int _cursorIndexOfAudittime = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_time");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfCancelaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_account_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCanceltime = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_time");
      final int _cursorIndexOfDelistingmode = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_mode");
      final int _cursorIndexOfForceclosemode = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_mode");
      final int _cursorIndexOfForceclosevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_value");
      final int _cursorIndexOfCutmode = CursorUtil.getColumnIndexOrThrow(_cursor, "cut_mode");
      final int _cursorIndexOfQuoteminunit = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_min_unit");
      final int _cursorIndexOfIsbuylimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_buy_limited");
      final int _cursorIndexOfInnerdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_deal_mode");
      final int _cursorIndexOfOuterdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_deal_mode");
      final int _cursorIndexOfClosepricemode = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_mode");
      final int _cursorIndexOfClosepriceparam = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_param");
      final int _cursorIndexOfQtydecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_decimal_place");
      final int _cursorIndexOfGoodscurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_currency_id");
      final int _cursorIndexOfGoodsquotetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_quote_type");
      final int _cursorIndexOfQuotegear = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_gear");
      final int _cursorIndexOfOutgoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "out_goods_code");
      final int _cursorIndexOfRelatedgoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "related_goods_id");
      final int _cursorIndexOfTrademode = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_mode");
      final int _cursorIndexOfPictureurl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
      // Sizes the list from the cursor's row count up front, so adding rows never has to grow the
      // backing array.
      final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last. An empty result skips the loop entirely.
      while(_cursor.moveToNext()) {
        final GoodsInfo _item;
        final int _tmpGoodsid;
        // Numeric columns are read with getInt. A NULL in one of them reads as 0, so these fields
        // never carry a missing-value marker.
        _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
        final String _tmpGoodscode;
        // Each text column is checked with isNull first. The entity then gets null exactly where
        // the row holds NULL, the inverse of the bindNull calls in the insertion adapter.
        if (_cursor.isNull(_cursorIndexOfGoodscode)) {
          _tmpGoodscode = null;
        } else {
          _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
        }
        final String _tmpGoodsname;
        if (_cursor.isNull(_cursorIndexOfGoodsname)) {
          _tmpGoodsname = null;
        } else {
          _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
        }
        // market_id through decimal_place, insert positions 4 to 10, are read in the same sequence
        // so the constructor receives them in order.
        final int _tmpMarketid;
        _tmpMarketid = _cursor.getInt(_cursorIndexOfMarketid);
        final int _tmpGoodsgroupid;
        _tmpGoodsgroupid = _cursor.getInt(_cursorIndexOfGoodsgroupid);
        final int _tmpGoodsstatus;
        _tmpGoodsstatus = _cursor.getInt(_cursorIndexOfGoodsstatus);
        final int _tmpCurrencyid;
        _tmpCurrencyid = _cursor.getInt(_cursorIndexOfCurrencyid);
        final int _tmpGoodunitid;
        _tmpGoodunitid = _cursor.getInt(_cursorIndexOfGoodunitid);
        final int _tmpAgreeunit;
        _tmpAgreeunit = _cursor.getInt(_cursorIndexOfAgreeunit);
        final int _tmpDecimalplace;
        _tmpDecimalplace = _cursor.getInt(_cursorIndexOfDecimalplace);
        // The date columns come back as the same text the insert stored, with no conversion.
        final String _tmpListingdate;
        if (_cursor.isNull(_cursorIndexOfListingdate)) {
          _tmpListingdate = null;
        } else {
          _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
        }
        final String _tmpLasttradedate;
        if (_cursor.isNull(_cursorIndexOfLasttradedate)) {
          _tmpLasttradedate = null;
        } else {
          _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
        }
        final String _tmpDelistingdate;
        if (_cursor.isNull(_cursorIndexOfDelistingdate)) {
          _tmpDelistingdate = null;
        } else {
          _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
        }
        // delivery_flag through creator_id are numeric reads. Flag-like columns such as has_quoter
        // come back as plain ints and are not turned into booleans.
        final int _tmpDeliveryflag;
        _tmpDeliveryflag = _cursor.getInt(_cursorIndexOfDeliveryflag);
        final int _tmpHasquoter;
        _tmpHasquoter = _cursor.getInt(_cursorIndexOfHasquoter);
        final int _tmpHqprotecttime;
        _tmpHqprotecttime = _cursor.getInt(_cursorIndexOfHqprotecttime);
        final int _tmpQuoteshowtype;
        _tmpQuoteshowtype = _cursor.getInt(_cursorIndexOfQuoteshowtype);
        final int _tmpQuoteshowtypeinterval;
        _tmpQuoteshowtypeinterval = _cursor.getInt(_cursorIndexOfQuoteshowtypeinterval);
        final int _tmpModifystatus;
        _tmpModifystatus = _cursor.getInt(_cursorIndexOfModifystatus);
        final int _tmpGoodstradetype;
        _tmpGoodstradetype = _cursor.getInt(_cursorIndexOfGoodstradetype);
        final int _tmpCreatorid;
        _tmpCreatorid = _cursor.getInt(_cursorIndexOfCreatorid);
        // create_time is the first text column after the run of numbers. It uses the same
        // null-preserving pattern as the codes and names.
        final String _tmpCreatetime;
        if (_cursor.isNull(_cursorIndexOfCreatetime)) {
          _tmpCreatetime = null;
        } else {
          _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        }
        final int _tmpAuditaccountid;
        _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
        final String _tmpAudittime;
        if (_cursor.isNull(_cursorIndexOfAudittime)) {
          _tmpAudittime = null;
        } else {
          _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
        }
        final String _tmpModifytime;
        if (_cursor.isNull(_cursorIndexOfModifytime)) {
          _tmpModifytime = null;
        } else {
          _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        }
        final int _tmpModifierid;
        _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
        final int _tmpCancelaccountid;
        _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
        // remark and cancel_time, insert positions 28 and 29, follow the same null-preserving
        // pattern.
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpCanceltime;
        if (_cursor.isNull(_cursorIndexOfCanceltime)) {
          _tmpCanceltime = null;
        } else {
          _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
        }
        // The fourteen numeric fields from delisting_mode to quote_gear are read one after
        // another, matching bind positions 30 to 43.
        final int _tmpDelistingmode;
        _tmpDelistingmode = _cursor.getInt(_cursorIndexOfDelistingmode);
        final int _tmpForceclosemode;
        _tmpForceclosemode = _cursor.getInt(_cursorIndexOfForceclosemode);
        final int _tmpForceclosevalue;
        _tmpForceclosevalue = _cursor.getInt(_cursorIndexOfForceclosevalue);
        final int _tmpCutmode;
        _tmpCutmode = _cursor.getInt(_cursorIndexOfCutmode);
        final int _tmpQuoteminunit;
        _tmpQuoteminunit = _cursor.getInt(_cursorIndexOfQuoteminunit);
        final int _tmpIsbuylimited;
        _tmpIsbuylimited = _cursor.getInt(_cursorIndexOfIsbuylimited);
        final int _tmpInnerdealmode;
        _tmpInnerdealmode = _cursor.getInt(_cursorIndexOfInnerdealmode);
        final int _tmpOuterdealmode;
        _tmpOuterdealmode = _cursor.getInt(_cursorIndexOfOuterdealmode);
        final int _tmpClosepricemode;
        _tmpClosepricemode = _cursor.getInt(_cursorIndexOfClosepricemode);
        final int _tmpClosepriceparam;
        _tmpClosepriceparam = _cursor.getInt(_cursorIndexOfClosepriceparam);
        final int _tmpQtydecimalplace;
        _tmpQtydecimalplace = _cursor.getInt(_cursorIndexOfQtydecimalplace);
        final int _tmpGoodscurrencyid;
        _tmpGoodscurrencyid = _cursor.getInt(_cursorIndexOfGoodscurrencyid);
        final int _tmpGoodsquotetype;
        _tmpGoodsquotetype = _cursor.getInt(_cursorIndexOfGoodsquotetype);
        final int _tmpQuotegear;
        _tmpQuotegear = _cursor.getInt(_cursorIndexOfQuotegear);
        // out_goods_code is the last text column but one. picture_url, handled just below, is the
        // last.
        final String _tmpOutgoodscode;
        if (_cursor.isNull(_cursorIndexOfOutgoodscode)) {
          _tmpOutgoodscode = null;
        } else {
          _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
        }
        final int _tmpRelatedgoodsid;
        _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
        final int _tmpTrademode;
        _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
        final String _tmpPictureurl;
        if (_cursor.isNull(_cursorIndexOfPictureurl)) {
          _tmpPictureurl = null;
        } else {
          _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
        }
        // Arguments follow the table's column order, with goods_id first and picture_url
        // forty-seventh. All of them are positional and many are ints, so swapping two would still
        // compile but would put values into the wrong fields. Keep this list aligned with the
        // GoodsInfo constructor.
        _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
        // Each row becomes its own GoodsInfo object. Nothing is shared between list entries.
        _result.add(_item);
      }
      // The finally block runs before the list reaches the caller. It also runs when a column
      // lookup or getter throws, so the cursor is closed and the query released on every path.
      return _result;
    } finally {
      // The cursor is closed first, then the query object goes back to Room's pool for a later
      // call. Neither may be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most limit rows in ascending goods_code order, starting from the first row. For
   * example, limit 20 on a 50-row table gives the rows with the 20 lowest codes, and limit 0 gives
   * an empty list. SQLite treats a negative row count as no upper bound, so a negative limit
   * returns every row in code order.
   */
  @Override
  public List<GoodsInfo> getLimit(int limit) {
    // In LIMIT 0, ? the first number is the offset and the placeholder is the row count.
    // goods_code holds Java strings, so it sorts as text, character by character: "10" comes
    // before "9". Rows with a NULL code sort first.
    final String _sql = "SELECT * FROM goods_infos order by goods_code limit 0, ?";
    // One argument slot, for the row count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit widens to a long for binding and becomes the LIMIT row count.
    _statement.bindLong(_argIndex, limit);
    // Same check as the other blocking methods, made before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found once per call, before the loop, so each row costs only its getter
      // calls.
      final int _cursorIndexOfGoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
      final int _cursorIndexOfGoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfGoodsname = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfMarketid = CursorUtil.getColumnIndexOrThrow(_cursor, "market_id");
      final int _cursorIndexOfGoodsgroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_group_id");
      final int _cursorIndexOfGoodsstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_status");
      final int _cursorIndexOfCurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_id");
      final int _cursorIndexOfGoodunitid = CursorUtil.getColumnIndexOrThrow(_cursor, "good_unit_id");
      final int _cursorIndexOfAgreeunit = CursorUtil.getColumnIndexOrThrow(_cursor, "agree_unit");
      final int _cursorIndexOfDecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "decimal_place");
      final int _cursorIndexOfListingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "listing_date");
      final int _cursorIndexOfLasttradedate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_trade_date");
      final int _cursorIndexOfDelistingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_date");
      final int _cursorIndexOfDeliveryflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_flag");
      final int _cursorIndexOfHasquoter = CursorUtil.getColumnIndexOrThrow(_cursor, "has_quoter");
      final int _cursorIndexOfHqprotecttime = CursorUtil.getColumnIndexOrThrow(_cursor, "hq_protect_time");
      final int _cursorIndexOfQuoteshowtype = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type");
      final int _cursorIndexOfQuoteshowtypeinterval = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type_interval");
      final int _cursorIndexOfModifystatus = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_status");
      final int _cursorIndexOfGoodstradetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_trade_type");
      final int _cursorIndexOfCreatorid = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAuditaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_account_id");
      final int _cursorIndexOfAudittime = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_time");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfCancelaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_account_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCanceltime = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_time");
      final int _cursorIndexOfDelistingmode = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_mode");
      final int _cursorIndexOfForceclosemode = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_mode");
      final int _cursorIndexOfForceclosevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_value");
      final int _cursorIndexOfCutmode = CursorUtil.getColumnIndexOrThrow(_cursor, "cut_mode");
      final int _cursorIndexOfQuoteminunit = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_min_unit");
      final int _cursorIndexOfIsbuylimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_buy_limited");
      final int _cursorIndexOfInnerdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_deal_mode");
      final int _cursorIndexOfOuterdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_deal_mode");
      final int _cursorIndexOfClosepricemode = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_mode");
      final int _cursorIndexOfClosepriceparam = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_param");
      final int _cursorIndexOfQtydecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_decimal_place");
      final int _cursorIndexOfGoodscurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_currency_id");
      final int _cursorIndexOfGoodsquotetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_quote_type");
      final int _cursorIndexOfQuotegear = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_gear");
      final int _cursorIndexOfOutgoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "out_goods_code");
      final int _cursorIndexOfRelatedgoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "related_goods_id");
      final int _cursorIndexOfTrademode = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_mode");
      final int _cursorIndexOfPictureurl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
      // The LIMIT already caps the cursor's count, so the list is sized for at most limit entries.
      final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
      // Rows arrive in goods_code order because of the ORDER BY. Each row is appended, so the list
      // keeps that order.
      while(_cursor.moveToNext()) {
        final GoodsInfo _item;
        final int _tmpGoodsid;
        // goods_id is read with getInt and passed to the constructor as its first argument.
        _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
        final String _tmpGoodscode;
        if (_cursor.isNull(_cursorIndexOfGoodscode)) {
          _tmpGoodscode = null;
        } else {
          _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
        }
        final String _tmpGoodsname;
        if (_cursor.isNull(_cursorIndexOfGoodsname)) {
          _tmpGoodsname = null;
        } else {
          _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
        }
        final int _tmpMarketid;
        _tmpMarketid = _cursor.getInt(_cursorIndexOfMarketid);
        final int _tmpGoodsgroupid;
        _tmpGoodsgroupid = _cursor.getInt(_cursorIndexOfGoodsgroupid);
        final int _tmpGoodsstatus;
        _tmpGoodsstatus = _cursor.getInt(_cursorIndexOfGoodsstatus);
        final int _tmpCurrencyid;
        _tmpCurrencyid = _cursor.getInt(_cursorIndexOfCurrencyid);
        final int _tmpGoodunitid;
        _tmpGoodunitid = _cursor.getInt(_cursorIndexOfGoodunitid);
        final int _tmpAgreeunit;
        _tmpAgreeunit = _cursor.getInt(_cursorIndexOfAgreeunit);
        final int _tmpDecimalplace;
        _tmpDecimalplace = _cursor.getInt(_cursorIndexOfDecimalplace);
        // Date text is carried through unchanged, exactly as in the other reads.
        final String _tmpListingdate;
        if (_cursor.isNull(_cursorIndexOfListingdate)) {
          _tmpListingdate = null;
        } else {
          _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
        }
        final String _tmpLasttradedate;
        if (_cursor.isNull(_cursorIndexOfLasttradedate)) {
          _tmpLasttradedate = null;
        } else {
          _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
        }
        final String _tmpDelistingdate;
        if (_cursor.isNull(_cursorIndexOfDelistingdate)) {
          _tmpDelistingdate = null;
        } else {
          _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
        }
        // The numeric block from delivery_flag to creator_id reads values as stored, with no range
        // checks.
        final int _tmpDeliveryflag;
        _tmpDeliveryflag = _cursor.getInt(_cursorIndexOfDeliveryflag);
        final int _tmpHasquoter;
        _tmpHasquoter = _cursor.getInt(_cursorIndexOfHasquoter);
        final int _tmpHqprotecttime;
        _tmpHqprotecttime = _cursor.getInt(_cursorIndexOfHqprotecttime);
        final int _tmpQuoteshowtype;
        _tmpQuoteshowtype = _cursor.getInt(_cursorIndexOfQuoteshowtype);
        final int _tmpQuoteshowtypeinterval;
        _tmpQuoteshowtypeinterval = _cursor.getInt(_cursorIndexOfQuoteshowtypeinterval);
        final int _tmpModifystatus;
        _tmpModifystatus = _cursor.getInt(_cursorIndexOfModifystatus);
        final int _tmpGoodstradetype;
        _tmpGoodstradetype = _cursor.getInt(_cursorIndexOfGoodstradetype);
        final int _tmpCreatorid;
        _tmpCreatorid = _cursor.getInt(_cursorIndexOfCreatorid);
        final String _tmpCreatetime;
        if (_cursor.isNull(_cursorIndexOfCreatetime)) {
          _tmpCreatetime = null;
        } else {
          _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        }
        final int _tmpAuditaccountid;
        _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
        final String _tmpAudittime;
        if (_cursor.isNull(_cursorIndexOfAudittime)) {
          _tmpAudittime = null;
        } else {
          _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
        }
        final String _tmpModifytime;
        if (_cursor.isNull(_cursorIndexOfModifytime)) {
          _tmpModifytime = null;
        } else {
          _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        }
        final int _tmpModifierid;
        _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
        final int _tmpCancelaccountid;
        _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpCanceltime;
        if (_cursor.isNull(_cursorIndexOfCanceltime)) {
          _tmpCanceltime = null;
        } else {
          _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
        }
        final int _tmpDelistingmode;
        _tmpDelistingmode = _cursor.getInt(_cursorIndexOfDelistingmode);
        final int _tmpForceclosemode;
        _tmpForceclosemode = _cursor.getInt(_cursorIndexOfForceclosemode);
        final int _tmpForceclosevalue;
        _tmpForceclosevalue = _cursor.getInt(_cursorIndexOfForceclosevalue);
        final int _tmpCutmode;
        _tmpCutmode = _cursor.getInt(_cursorIndexOfCutmode);
        final int _tmpQuoteminunit;
        _tmpQuoteminunit = _cursor.getInt(_cursorIndexOfQuoteminunit);
        final int _tmpIsbuylimited;
        _tmpIsbuylimited = _cursor.getInt(_cursorIndexOfIsbuylimited);
        final int _tmpInnerdealmode;
        _tmpInnerdealmode = _cursor.getInt(_cursorIndexOfInnerdealmode);
        final int _tmpOuterdealmode;
        _tmpOuterdealmode = _cursor.getInt(_cursorIndexOfOuterdealmode);
        final int _tmpClosepricemode;
        _tmpClosepricemode = _cursor.getInt(_cursorIndexOfClosepricemode);
        final int _tmpClosepriceparam;
        _tmpClosepriceparam = _cursor.getInt(_cursorIndexOfClosepriceparam);
        final int _tmpQtydecimalplace;
        _tmpQtydecimalplace = _cursor.getInt(_cursorIndexOfQtydecimalplace);
        final int _tmpGoodscurrencyid;
        _tmpGoodscurrencyid = _cursor.getInt(_cursorIndexOfGoodscurrencyid);
        final int _tmpGoodsquotetype;
        _tmpGoodsquotetype = _cursor.getInt(_cursorIndexOfGoodsquotetype);
        final int _tmpQuotegear;
        _tmpQuotegear = _cursor.getInt(_cursorIndexOfQuotegear);
        final String _tmpOutgoodscode;
        if (_cursor.isNull(_cursorIndexOfOutgoodscode)) {
          _tmpOutgoodscode = null;
        } else {
          _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
        }
        final int _tmpRelatedgoodsid;
        _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
        final int _tmpTrademode;
        _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
        final String _tmpPictureurl;
        if (_cursor.isNull(_cursorIndexOfPictureurl)) {
          _tmpPictureurl = null;
        } else {
          _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
        }
        // Builds one entity per row with the same 47-argument order as every other read here. A
        // change to the GoodsInfo constructor must be made in all five row-mapping blocks.
        _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
        _result.add(_item);
      }
      // The list holds no more than limit entries and is empty when the table is empty or limit is
      // 0.
      return _result;
    } finally {
      // Closes the cursor and releases the one-argument query, even if mapping a row threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose goods_group_id equals id, in no defined order. An id with no rows
   * gives an empty list, not null.
   */
  @Override
  public List<GoodsInfo> getGoodsGroups(int id) {
    // Plain equality on a numeric column. There is no ORDER BY, so callers that need a stable
    // order must sort the result themselves.
    final String _sql = "SELECT * FROM goods_infos WHERE goods_group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long into the single placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Opened without copying and without cancellation, like the other blocking reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
      final int _cursorIndexOfGoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfGoodsname = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfMarketid = CursorUtil.getColumnIndexOrThrow(_cursor, "market_id");
      final int _cursorIndexOfGoodsgroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_group_id");
      final int _cursorIndexOfGoodsstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_status");
      final int _cursorIndexOfCurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_id");
      final int _cursorIndexOfGoodunitid = CursorUtil.getColumnIndexOrThrow(_cursor, "good_unit_id");
      final int _cursorIndexOfAgreeunit = CursorUtil.getColumnIndexOrThrow(_cursor, "agree_unit");
      final int _cursorIndexOfDecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "decimal_place");
      final int _cursorIndexOfListingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "listing_date");
      final int _cursorIndexOfLasttradedate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_trade_date");
      final int _cursorIndexOfDelistingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_date");
      final int _cursorIndexOfDeliveryflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_flag");
      final int _cursorIndexOfHasquoter = CursorUtil.getColumnIndexOrThrow(_cursor, "has_quoter");
      final int _cursorIndexOfHqprotecttime = CursorUtil.getColumnIndexOrThrow(_cursor, "hq_protect_time");
      final int _cursorIndexOfQuoteshowtype = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type");
      final int _cursorIndexOfQuoteshowtypeinterval = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type_interval");
      final int _cursorIndexOfModifystatus = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_status");
      final int _cursorIndexOfGoodstradetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_trade_type");
      final int _cursorIndexOfCreatorid = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAuditaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_account_id");
      final int _cursorIndexOfAudittime = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_time");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfCancelaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_account_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCanceltime = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_time");
      final int _cursorIndexOfDelistingmode = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_mode");
      final int _cursorIndexOfForceclosemode = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_mode");
      final int _cursorIndexOfForceclosevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_value");
      final int _cursorIndexOfCutmode = CursorUtil.getColumnIndexOrThrow(_cursor, "cut_mode");
      final int _cursorIndexOfQuoteminunit = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_min_unit");
      final int _cursorIndexOfIsbuylimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_buy_limited");
      final int _cursorIndexOfInnerdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_deal_mode");
      final int _cursorIndexOfOuterdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_deal_mode");
      final int _cursorIndexOfClosepricemode = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_mode");
      final int _cursorIndexOfClosepriceparam = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_param");
      final int _cursorIndexOfQtydecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_decimal_place");
      final int _cursorIndexOfGoodscurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_currency_id");
      final int _cursorIndexOfGoodsquotetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_quote_type");
      final int _cursorIndexOfQuotegear = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_gear");
      final int _cursorIndexOfOutgoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "out_goods_code");
      final int _cursorIndexOfRelatedgoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "related_goods_id");
      final int _cursorIndexOfTrademode = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_mode");
      final int _cursorIndexOfPictureurl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
      // The list size comes from the number of rows matching the group id.
      final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GoodsInfo _item;
        final int _tmpGoodsid;
        _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
        final String _tmpGoodscode;
        if (_cursor.isNull(_cursorIndexOfGoodscode)) {
          _tmpGoodscode = null;
        } else {
          _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
        }
        final String _tmpGoodsname;
        if (_cursor.isNull(_cursorIndexOfGoodsname)) {
          _tmpGoodsname = null;
        } else {
          _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
        }
        final int _tmpMarketid;
        _tmpMarketid = _cursor.getInt(_cursorIndexOfMarketid);
        final int _tmpGoodsgroupid;
        // goods_group_id is still read from each row, even though every row here holds the value
        // bound above.
        _tmpGoodsgroupid = _cursor.getInt(_cursorIndexOfGoodsgroupid);
        final int _tmpGoodsstatus;
        _tmpGoodsstatus = _cursor.getInt(_cursorIndexOfGoodsstatus);
        final int _tmpCurrencyid;
        _tmpCurrencyid = _cursor.getInt(_cursorIndexOfCurrencyid);
        final int _tmpGoodunitid;
        _tmpGoodunitid = _cursor.getInt(_cursorIndexOfGoodunitid);
        final int _tmpAgreeunit;
        _tmpAgreeunit = _cursor.getInt(_cursorIndexOfAgreeunit);
        final int _tmpDecimalplace;
        _tmpDecimalplace = _cursor.getInt(_cursorIndexOfDecimalplace);
        final String _tmpListingdate;
        if (_cursor.isNull(_cursorIndexOfListingdate)) {
          _tmpListingdate = null;
        } else {
          _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
        }
        final String _tmpLasttradedate;
        if (_cursor.isNull(_cursorIndexOfLasttradedate)) {
          _tmpLasttradedate = null;
        } else {
          _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
        }
        final String _tmpDelistingdate;
        if (_cursor.isNull(_cursorIndexOfDelistingdate)) {
          _tmpDelistingdate = null;
        } else {
          _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
        }
        final int _tmpDeliveryflag;
        _tmpDeliveryflag = _cursor.getInt(_cursorIndexOfDeliveryflag);
        final int _tmpHasquoter;
        _tmpHasquoter = _cursor.getInt(_cursorIndexOfHasquoter);
        final int _tmpHqprotecttime;
        _tmpHqprotecttime = _cursor.getInt(_cursorIndexOfHqprotecttime);
        final int _tmpQuoteshowtype;
        _tmpQuoteshowtype = _cursor.getInt(_cursorIndexOfQuoteshowtype);
        final int _tmpQuoteshowtypeinterval;
        _tmpQuoteshowtypeinterval = _cursor.getInt(_cursorIndexOfQuoteshowtypeinterval);
        final int _tmpModifystatus;
        _tmpModifystatus = _cursor.getInt(_cursorIndexOfModifystatus);
        final int _tmpGoodstradetype;
        _tmpGoodstradetype = _cursor.getInt(_cursorIndexOfGoodstradetype);
        final int _tmpCreatorid;
        _tmpCreatorid = _cursor.getInt(_cursorIndexOfCreatorid);
        final String _tmpCreatetime;
        if (_cursor.isNull(_cursorIndexOfCreatetime)) {
          _tmpCreatetime = null;
        } else {
          _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        }
        final int _tmpAuditaccountid;
        _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
        final String _tmpAudittime;
        if (_cursor.isNull(_cursorIndexOfAudittime)) {
          _tmpAudittime = null;
        } else {
          _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
        }
        final String _tmpModifytime;
        if (_cursor.isNull(_cursorIndexOfModifytime)) {
          _tmpModifytime = null;
        } else {
          _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        }
        final int _tmpModifierid;
        _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
        final int _tmpCancelaccountid;
        _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpCanceltime;
        if (_cursor.isNull(_cursorIndexOfCanceltime)) {
          _tmpCanceltime = null;
        } else {
          _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
        }
        final int _tmpDelistingmode;
        _tmpDelistingmode = _cursor.getInt(_cursorIndexOfDelistingmode);
        final int _tmpForceclosemode;
        _tmpForceclosemode = _cursor.getInt(_cursorIndexOfForceclosemode);
        final int _tmpForceclosevalue;
        _tmpForceclosevalue = _cursor.getInt(_cursorIndexOfForceclosevalue);
        final int _tmpCutmode;
        _tmpCutmode = _cursor.getInt(_cursorIndexOfCutmode);
        final int _tmpQuoteminunit;
        _tmpQuoteminunit = _cursor.getInt(_cursorIndexOfQuoteminunit);
        final int _tmpIsbuylimited;
        _tmpIsbuylimited = _cursor.getInt(_cursorIndexOfIsbuylimited);
        final int _tmpInnerdealmode;
        _tmpInnerdealmode = _cursor.getInt(_cursorIndexOfInnerdealmode);
        final int _tmpOuterdealmode;
        _tmpOuterdealmode = _cursor.getInt(_cursorIndexOfOuterdealmode);
        final int _tmpClosepricemode;
        _tmpClosepricemode = _cursor.getInt(_cursorIndexOfClosepricemode);
        final int _tmpClosepriceparam;
        _tmpClosepriceparam = _cursor.getInt(_cursorIndexOfClosepriceparam);
        final int _tmpQtydecimalplace;
        _tmpQtydecimalplace = _cursor.getInt(_cursorIndexOfQtydecimalplace);
        final int _tmpGoodscurrencyid;
        _tmpGoodscurrencyid = _cursor.getInt(_cursorIndexOfGoodscurrencyid);
        final int _tmpGoodsquotetype;
        _tmpGoodsquotetype = _cursor.getInt(_cursorIndexOfGoodsquotetype);
        final int _tmpQuotegear;
        _tmpQuotegear = _cursor.getInt(_cursorIndexOfQuotegear);
        final String _tmpOutgoodscode;
        if (_cursor.isNull(_cursorIndexOfOutgoodscode)) {
          _tmpOutgoodscode = null;
        } else {
          _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
        }
        final int _tmpRelatedgoodsid;
        _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
        final int _tmpTrademode;
        _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
        final String _tmpPictureurl;
        if (_cursor.isNull(_cursorIndexOfPictureurl)) {
          _tmpPictureurl = null;
        } else {
          _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
        }
        // Same positional construction as the other reads. The group id passed here equals the
        // method's id argument for every row.
        _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
        _result.add(_item);
      }
      // Each returned entity belongs to the requested group, because the WHERE clause filters
      // before any row reaches this code.
      return _result;
    } finally {
      // Cleanup matches the other reads: cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the row whose goods_id equals id and returns it as one entity, or null when no row
   * matches. Callers must handle the null.
   */
  @Override
  public GoodsInfo getGoodsInfo(int id) {
    // Only the first row of the result is mapped. If more than one row had this goods_id, the rest
    // would be ignored, and with no ORDER BY which row comes first is not defined.
    final String _sql = "SELECT * FROM goods_infos WHERE goods_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long into the only placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
      final int _cursorIndexOfGoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfGoodsname = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfMarketid = CursorUtil.getColumnIndexOrThrow(_cursor, "market_id");
      final int _cursorIndexOfGoodsgroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_group_id");
      final int _cursorIndexOfGoodsstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_status");
      final int _cursorIndexOfCurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_id");
      final int _cursorIndexOfGoodunitid = CursorUtil.getColumnIndexOrThrow(_cursor, "good_unit_id");
      final int _cursorIndexOfAgreeunit = CursorUtil.getColumnIndexOrThrow(_cursor, "agree_unit");
      final int _cursorIndexOfDecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "decimal_place");
      final int _cursorIndexOfListingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "listing_date");
      final int _cursorIndexOfLasttradedate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_trade_date");
      final int _cursorIndexOfDelistingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_date");
      final int _cursorIndexOfDeliveryflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_flag");
      final int _cursorIndexOfHasquoter = CursorUtil.getColumnIndexOrThrow(_cursor, "has_quoter");
      final int _cursorIndexOfHqprotecttime = CursorUtil.getColumnIndexOrThrow(_cursor, "hq_protect_time");
      final int _cursorIndexOfQuoteshowtype = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type");
      final int _cursorIndexOfQuoteshowtypeinterval = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type_interval");
      final int _cursorIndexOfModifystatus = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_status");
      final int _cursorIndexOfGoodstradetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_trade_type");
      final int _cursorIndexOfCreatorid = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAuditaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_account_id");
      final int _cursorIndexOfAudittime = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_time");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfCancelaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_account_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfCanceltime = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_time");
      final int _cursorIndexOfDelistingmode = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_mode");
      final int _cursorIndexOfForceclosemode = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_mode");
      final int _cursorIndexOfForceclosevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_value");
      final int _cursorIndexOfCutmode = CursorUtil.getColumnIndexOrThrow(_cursor, "cut_mode");
      final int _cursorIndexOfQuoteminunit = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_min_unit");
      final int _cursorIndexOfIsbuylimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_buy_limited");
      final int _cursorIndexOfInnerdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_deal_mode");
      final int _cursorIndexOfOuterdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_deal_mode");
      final int _cursorIndexOfClosepricemode = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_mode");
      final int _cursorIndexOfClosepriceparam = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_param");
      final int _cursorIndexOfQtydecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_decimal_place");
      final int _cursorIndexOfGoodscurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_currency_id");
      final int _cursorIndexOfGoodsquotetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_quote_type");
      final int _cursorIndexOfQuotegear = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_gear");
      final int _cursorIndexOfOutgoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "out_goods_code");
      final int _cursorIndexOfRelatedgoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "related_goods_id");
      final int _cursorIndexOfTrademode = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_mode");
      final int _cursorIndexOfPictureurl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
      // Declared final and assigned exactly once on each branch, so the compiler checks that every
      // path sets it.
      final GoodsInfo _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        final int _tmpGoodsid;
        _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
        final String _tmpGoodscode;
        if (_cursor.isNull(_cursorIndexOfGoodscode)) {
          _tmpGoodscode = null;
        } else {
          _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
        }
        final String _tmpGoodsname;
        if (_cursor.isNull(_cursorIndexOfGoodsname)) {
          _tmpGoodsname = null;
        } else {
          _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
        }
        final int _tmpMarketid;
        _tmpMarketid = _cursor.getInt(_cursorIndexOfMarketid);
        final int _tmpGoodsgroupid;
        _tmpGoodsgroupid = _cursor.getInt(_cursorIndexOfGoodsgroupid);
        final int _tmpGoodsstatus;
        _tmpGoodsstatus = _cursor.getInt(_cursorIndexOfGoodsstatus);
        final int _tmpCurrencyid;
        _tmpCurrencyid = _cursor.getInt(_cursorIndexOfCurrencyid);
        final int _tmpGoodunitid;
        _tmpGoodunitid = _cursor.getInt(_cursorIndexOfGoodunitid);
        final int _tmpAgreeunit;
        _tmpAgreeunit = _cursor.getInt(_cursorIndexOfAgreeunit);
        final int _tmpDecimalplace;
        _tmpDecimalplace = _cursor.getInt(_cursorIndexOfDecimalplace);
        final String _tmpListingdate;
        if (_cursor.isNull(_cursorIndexOfListingdate)) {
          _tmpListingdate = null;
        } else {
          _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
        }
        final String _tmpLasttradedate;
        if (_cursor.isNull(_cursorIndexOfLasttradedate)) {
          _tmpLasttradedate = null;
        } else {
          _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
        }
        final String _tmpDelistingdate;
        if (_cursor.isNull(_cursorIndexOfDelistingdate)) {
          _tmpDelistingdate = null;
        } else {
          _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
        }
        final int _tmpDeliveryflag;
        _tmpDeliveryflag = _cursor.getInt(_cursorIndexOfDeliveryflag);
        final int _tmpHasquoter;
        _tmpHasquoter = _cursor.getInt(_cursorIndexOfHasquoter);
        final int _tmpHqprotecttime;
        _tmpHqprotecttime = _cursor.getInt(_cursorIndexOfHqprotecttime);
        final int _tmpQuoteshowtype;
        _tmpQuoteshowtype = _cursor.getInt(_cursorIndexOfQuoteshowtype);
        final int _tmpQuoteshowtypeinterval;
        _tmpQuoteshowtypeinterval = _cursor.getInt(_cursorIndexOfQuoteshowtypeinterval);
        final int _tmpModifystatus;
        _tmpModifystatus = _cursor.getInt(_cursorIndexOfModifystatus);
        final int _tmpGoodstradetype;
        _tmpGoodstradetype = _cursor.getInt(_cursorIndexOfGoodstradetype);
        final int _tmpCreatorid;
        _tmpCreatorid = _cursor.getInt(_cursorIndexOfCreatorid);
        final String _tmpCreatetime;
        if (_cursor.isNull(_cursorIndexOfCreatetime)) {
          _tmpCreatetime = null;
        } else {
          _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        }
        final int _tmpAuditaccountid;
        _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
        final String _tmpAudittime;
        if (_cursor.isNull(_cursorIndexOfAudittime)) {
          _tmpAudittime = null;
        } else {
          _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
        }
        final String _tmpModifytime;
        if (_cursor.isNull(_cursorIndexOfModifytime)) {
          _tmpModifytime = null;
        } else {
          _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        }
        final int _tmpModifierid;
        _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
        final int _tmpCancelaccountid;
        _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final String _tmpCanceltime;
        if (_cursor.isNull(_cursorIndexOfCanceltime)) {
          _tmpCanceltime = null;
        } else {
          _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
        }
        final int _tmpDelistingmode;
        _tmpDelistingmode = _cursor.getInt(_cursorIndexOfDelistingmode);
        final int _tmpForceclosemode;
        _tmpForceclosemode = _cursor.getInt(_cursorIndexOfForceclosemode);
        final int _tmpForceclosevalue;
        _tmpForceclosevalue = _cursor.getInt(_cursorIndexOfForceclosevalue);
        final int _tmpCutmode;
        _tmpCutmode = _cursor.getInt(_cursorIndexOfCutmode);
        final int _tmpQuoteminunit;
        _tmpQuoteminunit = _cursor.getInt(_cursorIndexOfQuoteminunit);
        final int _tmpIsbuylimited;
        _tmpIsbuylimited = _cursor.getInt(_cursorIndexOfIsbuylimited);
        final int _tmpInnerdealmode;
        _tmpInnerdealmode = _cursor.getInt(_cursorIndexOfInnerdealmode);
        final int _tmpOuterdealmode;
        _tmpOuterdealmode = _cursor.getInt(_cursorIndexOfOuterdealmode);
        final int _tmpClosepricemode;
        _tmpClosepricemode = _cursor.getInt(_cursorIndexOfClosepricemode);
        final int _tmpClosepriceparam;
        _tmpClosepriceparam = _cursor.getInt(_cursorIndexOfClosepriceparam);
        final int _tmpQtydecimalplace;
        _tmpQtydecimalplace = _cursor.getInt(_cursorIndexOfQtydecimalplace);
        final int _tmpGoodscurrencyid;
        _tmpGoodscurrencyid = _cursor.getInt(_cursorIndexOfGoodscurrencyid);
        final int _tmpGoodsquotetype;
        _tmpGoodsquotetype = _cursor.getInt(_cursorIndexOfGoodsquotetype);
        final int _tmpQuotegear;
        _tmpQuotegear = _cursor.getInt(_cursorIndexOfQuotegear);
        final String _tmpOutgoodscode;
        if (_cursor.isNull(_cursorIndexOfOutgoodscode)) {
          _tmpOutgoodscode = null;
        } else {
          _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
        }
        final int _tmpRelatedgoodsid;
        _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
        final int _tmpTrademode;
        _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
        final String _tmpPictureurl;
        if (_cursor.isNull(_cursorIndexOfPictureurl)) {
          _tmpPictureurl = null;
        } else {
          _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
        }
        // Same 47-argument construction as the list reads, assigned straight to the result because
        // only one entity is produced.
        _result = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
      } else {
        // When no row has the goods_id, the method returns null instead of throwing.
        _result = null;
      }
      // finally still runs before the entity or null reaches the caller.
      return _result;
    } finally {
      // The cursor is closed even when the result is null, so a missing id leaves nothing open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the open cursor instead of a number. It holds one row with a single column named
   * count. The caller must move to the first row, read the value with getInt, using column 0 or
   * getColumnIndex("count"), and close the cursor when done.
   */
  @Override
  public Cursor getCount() {
    // The alias gives the result column a fixed name that callers can look up. count(*) on an
    // empty table still yields one row, holding 0.
    final String _sql = "SELECT count(*) as count FROM goods_infos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Calls RoomDatabase.query directly rather than DBUtil, and nothing here closes the cursor, so
    // it belongs to the caller from here on.
    return __db.query(_statement);
  }

  /**
   * Matches one LIKE pattern against goods_id, goods_code and goods_name and emits the matching
   * rows, in goods_code order, through an RxJava Maybe. The arguments are bound when this method
   * is called, but the query runs only on subscription, on the subscribing thread unless
   * subscribeOn moves it.
   */
  @Override
  public Maybe<List<GoodsInfo>> findGoodsInfo(final String condition) {
    // LIKE matches part of a value only when the pattern carries wildcards, so a caller passes
    // something like "%12%". That pattern matches goods_id 3120, because the number is compared in
    // its text form, as well as a code "AB12" or a name containing 12. Without % or _ the pattern
    // must match a whole value, and SQLite's LIKE ignores case for ASCII letters.
    final String _sql = "SELECT * FROM goods_infos WHERE goods_id like ? or goods_code like ? or goods_name like ? order by goods_code";
    // Three argument slots, one for each LIKE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null condition binds NULL into each slot. LIKE NULL is never true, so the search then
    // yields an empty list.
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    // Slot 2 gets the same condition, for the goods_code test.
    _argIndex = 2;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    // Slot 3 gets it once more, for goods_name, so a single input searches all three columns.
    _argIndex = 3;
    if (condition == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, condition);
    }
    // fromCallable puts the work off: nothing touches the database until subscription, and each
    // subscription runs the callable again against the same bound statement. The callable never
    // returns null, so the Maybe always succeeds with a list, possibly empty, or fails with the
    // thrown exception. It never completes without a value.
    return Maybe.fromCallable(new Callable<List<GoodsInfo>>() {
      // Runs once per subscription and builds a fresh list each time from the current table
      // contents.
      @Override
      public List<GoodsInfo> call() throws Exception {
        // The query runs here, inside the callable, so Room's main-thread check applies at
        // subscription time. Subscribers therefore subscribe on a background scheduler.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, as in the blocking reads. A missing column makes the Maybe
          // fail with IllegalArgumentException.
          final int _cursorIndexOfGoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
          final int _cursorIndexOfGoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
          final int _cursorIndexOfGoodsname = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfMarketid = CursorUtil.getColumnIndexOrThrow(_cursor, "market_id");
          final int _cursorIndexOfGoodsgroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_group_id");
          final int _cursorIndexOfGoodsstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_status");
          final int _cursorIndexOfCurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_id");
          final int _cursorIndexOfGoodunitid = CursorUtil.getColumnIndexOrThrow(_cursor, "good_unit_id");
          final int _cursorIndexOfAgreeunit = CursorUtil.getColumnIndexOrThrow(_cursor, "agree_unit");
          final int _cursorIndexOfDecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "decimal_place");
          final int _cursorIndexOfListingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "listing_date");
          final int _cursorIndexOfLasttradedate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_trade_date");
          final int _cursorIndexOfDelistingdate = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_date");
          final int _cursorIndexOfDeliveryflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_flag");
          final int _cursorIndexOfHasquoter = CursorUtil.getColumnIndexOrThrow(_cursor, "has_quoter");
          final int _cursorIndexOfHqprotecttime = CursorUtil.getColumnIndexOrThrow(_cursor, "hq_protect_time");
          final int _cursorIndexOfQuoteshowtype = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type");
          final int _cursorIndexOfQuoteshowtypeinterval = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_show_type_interval");
          final int _cursorIndexOfModifystatus = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_status");
          final int _cursorIndexOfGoodstradetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_trade_type");
          final int _cursorIndexOfCreatorid = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
          final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfAuditaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_account_id");
          final int _cursorIndexOfAudittime = CursorUtil.getColumnIndexOrThrow(_cursor, "audit_time");
          final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
          final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
          final int _cursorIndexOfCancelaccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_account_id");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfCanceltime = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_time");
          final int _cursorIndexOfDelistingmode = CursorUtil.getColumnIndexOrThrow(_cursor, "delisting_mode");
          final int _cursorIndexOfForceclosemode = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_mode");
          final int _cursorIndexOfForceclosevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "force_close_value");
          final int _cursorIndexOfCutmode = CursorUtil.getColumnIndexOrThrow(_cursor, "cut_mode");
          final int _cursorIndexOfQuoteminunit = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_min_unit");
          final int _cursorIndexOfIsbuylimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_buy_limited");
          final int _cursorIndexOfInnerdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_deal_mode");
          final int _cursorIndexOfOuterdealmode = CursorUtil.getColumnIndexOrThrow(_cursor, "outer_deal_mode");
          final int _cursorIndexOfClosepricemode = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_mode");
          final int _cursorIndexOfClosepriceparam = CursorUtil.getColumnIndexOrThrow(_cursor, "close_price_param");
          final int _cursorIndexOfQtydecimalplace = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_decimal_place");
          final int _cursorIndexOfGoodscurrencyid = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_currency_id");
          final int _cursorIndexOfGoodsquotetype = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_quote_type");
          final int _cursorIndexOfQuotegear = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_gear");
          final int _cursorIndexOfOutgoodscode = CursorUtil.getColumnIndexOrThrow(_cursor, "out_goods_code");
          final int _cursorIndexOfRelatedgoodsid = CursorUtil.getColumnIndexOrThrow(_cursor, "related_goods_id");
          final int _cursorIndexOfTrademode = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_mode");
          final int _cursorIndexOfPictureurl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
          // Sized from the number of rows that matched any of the three LIKE tests.
          final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
          // The ORDER BY fixes the list order, with the same text ordering of goods_code as
          // getLimit.
          while(_cursor.moveToNext()) {
            final GoodsInfo _item;
            final int _tmpGoodsid;
            // goods_id is read as an int, even though the LIKE above compared it as text.
            _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
            final String _tmpGoodscode;
            if (_cursor.isNull(_cursorIndexOfGoodscode)) {
              _tmpGoodscode = null;
            } else {
              _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
            }
            final String _tmpGoodsname;
            if (_cursor.isNull(_cursorIndexOfGoodsname)) {
              _tmpGoodsname = null;
            } else {
              _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
            }
            final int _tmpMarketid;
            _tmpMarketid = _cursor.getInt(_cursorIndexOfMarketid);
            final int _tmpGoodsgroupid;
            _tmpGoodsgroupid = _cursor.getInt(_cursorIndexOfGoodsgroupid);
            final int _tmpGoodsstatus;
            _tmpGoodsstatus = _cursor.getInt(_cursorIndexOfGoodsstatus);
            final int _tmpCurrencyid;
            _tmpCurrencyid = _cursor.getInt(_cursorIndexOfCurrencyid);
            final int _tmpGoodunitid;
            _tmpGoodunitid = _cursor.getInt(_cursorIndexOfGoodunitid);
            final int _tmpAgreeunit;
            _tmpAgreeunit = _cursor.getInt(_cursorIndexOfAgreeunit);
            final int _tmpDecimalplace;
            _tmpDecimalplace = _cursor.getInt(_cursorIndexOfDecimalplace);
            final String _tmpListingdate;
            if (_cursor.isNull(_cursorIndexOfListingdate)) {
              _tmpListingdate = null;
            } else {
              _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
            }
            final String _tmpLasttradedate;
            if (_cursor.isNull(_cursorIndexOfLasttradedate)) {
              _tmpLasttradedate = null;
            } else {
              _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
            }
            final String _tmpDelistingdate;
            if (_cursor.isNull(_cursorIndexOfDelistingdate)) {
              _tmpDelistingdate = null;
            } else {
              _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
            }
            final int _tmpDeliveryflag;
            _tmpDeliveryflag = _cursor.getInt(_cursorIndexOfDeliveryflag);
            final int _tmpHasquoter;
            _tmpHasquoter = _cursor.getInt(_cursorIndexOfHasquoter);
            final int _tmpHqprotecttime;
            _tmpHqprotecttime = _cursor.getInt(_cursorIndexOfHqprotecttime);
            final int _tmpQuoteshowtype;
            _tmpQuoteshowtype = _cursor.getInt(_cursorIndexOfQuoteshowtype);
            final int _tmpQuoteshowtypeinterval;
            _tmpQuoteshowtypeinterval = _cursor.getInt(_cursorIndexOfQuoteshowtypeinterval);
            final int _tmpModifystatus;
            _tmpModifystatus = _cursor.getInt(_cursorIndexOfModifystatus);
            final int _tmpGoodstradetype;
            _tmpGoodstradetype = _cursor.getInt(_cursorIndexOfGoodstradetype);
            final int _tmpCreatorid;
            _tmpCreatorid = _cursor.getInt(_cursorIndexOfCreatorid);
            final String _tmpCreatetime;
            if (_cursor.isNull(_cursorIndexOfCreatetime)) {
              _tmpCreatetime = null;
            } else {
              _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
            }
            final int _tmpAuditaccountid;
            _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
            final String _tmpAudittime;
            if (_cursor.isNull(_cursorIndexOfAudittime)) {
              _tmpAudittime = null;
            } else {
              _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
            }
            final String _tmpModifytime;
            if (_cursor.isNull(_cursorIndexOfModifytime)) {
              _tmpModifytime = null;
            } else {
              _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
            }
            final int _tmpModifierid;
            _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
            final int _tmpCancelaccountid;
            _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            final String _tmpCanceltime;
            if (_cursor.isNull(_cursorIndexOfCanceltime)) {
              _tmpCanceltime = null;
            } else {
              _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
            }
            final int _tmpDelistingmode;
            _tmpDelistingmode = _cursor.getInt(_cursorIndexOfDelistingmode);
            final int _tmpForceclosemode;
            _tmpForceclosemode = _cursor.getInt(_cursorIndexOfForceclosemode);
            final int _tmpForceclosevalue;
            _tmpForceclosevalue = _cursor.getInt(_cursorIndexOfForceclosevalue);
            final int _tmpCutmode;
            _tmpCutmode = _cursor.getInt(_cursorIndexOfCutmode);
            final int _tmpQuoteminunit;
            _tmpQuoteminunit = _cursor.getInt(_cursorIndexOfQuoteminunit);
            final int _tmpIsbuylimited;
            _tmpIsbuylimited = _cursor.getInt(_cursorIndexOfIsbuylimited);
            final int _tmpInnerdealmode;
            _tmpInnerdealmode = _cursor.getInt(_cursorIndexOfInnerdealmode);
            final int _tmpOuterdealmode;
            _tmpOuterdealmode = _cursor.getInt(_cursorIndexOfOuterdealmode);
            final int _tmpClosepricemode;
            _tmpClosepricemode = _cursor.getInt(_cursorIndexOfClosepricemode);
            final int _tmpClosepriceparam;
            _tmpClosepriceparam = _cursor.getInt(_cursorIndexOfClosepriceparam);
            final int _tmpQtydecimalplace;
            _tmpQtydecimalplace = _cursor.getInt(_cursorIndexOfQtydecimalplace);
            final int _tmpGoodscurrencyid;
            _tmpGoodscurrencyid = _cursor.getInt(_cursorIndexOfGoodscurrencyid);
            final int _tmpGoodsquotetype;
            _tmpGoodsquotetype = _cursor.getInt(_cursorIndexOfGoodsquotetype);
            final int _tmpQuotegear;
            _tmpQuotegear = _cursor.getInt(_cursorIndexOfQuotegear);
            final String _tmpOutgoodscode;
            if (_cursor.isNull(_cursorIndexOfOutgoodscode)) {
              _tmpOutgoodscode = null;
            } else {
              _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
            }
            final int _tmpRelatedgoodsid;
            _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
            final int _tmpTrademode;
            _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
            final String _tmpPictureurl;
            if (_cursor.isNull(_cursorIndexOfPictureurl)) {
              _tmpPictureurl = null;
            } else {
              _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
            }
            // Same 47-argument construction as the other four row-mapping blocks.
            _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
            _result.add(_item);
          }
          // The list reaches the subscriber as the Maybe's success value.
          return _result;
        } finally {
          // Only the cursor is closed on each run. The bound statement is kept so the Maybe can be
          // subscribed again.
          _cursor.close();
        }
      }

      // The statement goes back to Room's pool only when the garbage collector finalizes this
      // callable, which Java does at no fixed time. Until then the Maybe can be subscribed again
      // and again, each run reusing the same bound condition.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
