/*
 * Stores and reads GoodsInfo rows in the SQLite table goods_infos through Room, implementing
 * GoodsInfoDao over one shared RoomDatabase. Writes use two reusable statements, both run inside a
 * database transaction. The insert adapter upserts each object by binding its 47 fields to
 * numbered placeholders, and a shared delete statement empties the table. Object reads take a
 * pooled RoomSQLiteQuery, bind any argument and run it. They then look up the column indexes by
 * name once and turn each cursor row into a new GoodsInfo through its 47-argument constructor,
 * freeing the cursor and query in finally blocks. findGoodsInfo defers its read into an RxJava
 * Maybe that runs on subscription, and getCount hands its open cursor to the caller.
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
 * The methods below read and write through the RoomDatabase passed to the constructor. The insert
 * adapter and the delete statement are built once per instance and shared by all later calls, so
 * repeated inserts and clears on one instance reuse the same compiled SQL instead of preparing it
 * again.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GoodsInfoDao_AppDatabase_Impl implements GoodsInfoDao {
    // The database that each query, transaction and statement in this class runs against. It is
    // set once by the constructor and never replaced, so all methods share the same transaction
    // state, and the transaction checks below look at this database only.
    private final RoomDatabase __db;

    // Upsert helper holding the INSERT OR REPLACE text and the mapping from a GoodsInfo to its 47
    // placeholders. insertAll hands it whole lists, so one compiled statement is bound and
    // executed once per element rather than prepared per element.
    private final EntityInsertionAdapter<GoodsInfo> __insertionAdapterOfGoodsInfo;

    // Reusable DELETE statement used by clearAllData. Each acquire must be paired with a release
    // so the compiled statement goes back to this holder for the next call.
    private final SharedSQLiteStatement __preparedStmtOfClearAllData;

    // Only builds the two write helpers. No SQL is compiled here, because both helpers ask for
    // their query text through createQuery when a statement is first acquired from them.
    public GoodsInfoDao_AppDatabase_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGoodsInfo = new EntityInsertionAdapter<GoodsInfo>(__db) {
            // Called by the adapter when it needs a compiled statement, not on every insert.
            @Override
            public String createQuery() {
                // INSERT OR REPLACE turns each insert into an upsert: when the new row conflicts
                // with an existing row on a unique or primary key, SQLite deletes the old row and
                // inserts the new values, so inserting the same goods again refreshes them instead
                // of failing. The column order in this list fixes the placeholder numbers that
                // bind uses. For example, goods_name is the third column and is therefore filled
                // through placeholder 3, and picture_url, the last of 47, through placeholder 47.
                return "INSERT OR REPLACE INTO `goods_infos` (`goods_id`,`goods_code`,`goods_name`,`market_id`,`goods_group_id`,`goods_status`,`currency_id`,`good_unit_id`,`agree_unit`,`decimal_place`,`listing_date`,`last_trade_date`,`delisting_date`,`delivery_flag`,`has_quoter`,`hq_protect_time`,`quote_show_type`,`quote_show_type_interval`,`modify_status`,`goods_trade_type`,`creator_id`,`create_time`,`audit_account_id`,`audit_time`,`modify_time`,`modifier_id`,`cancel_account_id`,`remark`,`cancel_time`,`delisting_mode`,`force_close_mode`,`force_close_value`,`cut_mode`,`quote_min_unit`,`is_buy_limited`,`inner_deal_mode`,`outer_deal_mode`,`close_price_mode`,`close_price_param`,`qty_decimal_place`,`goods_currency_id`,`goods_quote_type`,`quote_gear`,`out_goods_code`,`related_goods_id`,`trade_mode`,`picture_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills one statement from one object before each execution. Placeholders are 1-based
            // and must follow the column list in createQuery exactly. Shifting one index would
            // write each later field into its neighbour's column without an error, because the
            // bind calls for numbers and text look alike to the statement.
            @Override
            public void bind(SupportSQLiteStatement stmt, GoodsInfo value) {
                // goods_id takes placeholder 1 and is bound as a long; the same column is read
                // back with getInt in every query below.
                stmt.bindLong(1, value.getGoodsid());
                // Text fields may be null on the object, and bindString does not accept a Java
                // null, so a missing value is bound as SQL NULL instead. The same check repeats
                // for every String column below: codes, names, dates, times, remark and picture
                // address.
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
                // Positions 4 to 10 are numeric fields bound directly, with no null check. On the
                // way back they come through getInt, where a NULL stored by some other writer
                // would read as 0.
                stmt.bindLong(4, value.getMarketid());
                stmt.bindLong(5, value.getGoodsgroupid());
                stmt.bindLong(6, value.getGoodsstatus());
                stmt.bindLong(7, value.getCurrencyid());
                stmt.bindLong(8, value.getGoodunitid());
                stmt.bindLong(9, value.getAgreeunit());
                stmt.bindLong(10, value.getDecimalplace());
                // The listing, last trade and delisting dates are stored as text, so whatever
                // string format the object carries is kept and returned unchanged; an absent date
                // becomes NULL rather than an empty string.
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
                // Positions 14 to 21 are plain numbers again, bound in column order from
                // delivery_flag through creator_id.
                stmt.bindLong(14, value.getDeliveryflag());
                stmt.bindLong(15, value.getHasquoter());
                stmt.bindLong(16, value.getHqprotecttime());
                stmt.bindLong(17, value.getQuoteshowtype());
                stmt.bindLong(18, value.getQuoteshowtypeinterval());
                stmt.bindLong(19, value.getModifystatus());
                stmt.bindLong(20, value.getGoodstradetype());
                stmt.bindLong(21, value.getCreatorid());
                // create_time at position 22 is text like the dates above, so a missing value is
                // stored as NULL and read back by getString as null.
                if (value.getCreatetime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getCreatetime());
                }
                // Position 23 is numeric but sits between two text timestamps, which is why the
                // null checks here alternate field by field rather than covering a block of
                // positions.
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
                // Positions 26 and 27 hold numeric ids; remark and cancel_time at 28 and 29 then
                // return to the nullable text pattern.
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
                // Positions 30 to 43, from delisting_mode to quote_gear, form the longest numeric
                // run and are bound with no conversion beyond widening to long.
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
                // out_goods_code at 44 is text, so an object without it stores NULL.
                if (value.getOutgoodscode() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getOutgoodscode());
                }
                // related_goods_id and trade_mode at 45 and 46 are numeric.
                stmt.bindLong(45, value.getRelatedgoodsid());
                stmt.bindLong(46, value.getTrademode());
                // picture_url fills the 47th and last placeholder. The bound positions must stay
                // equal in number and order to the 47 question marks in createQuery, so adding a
                // column means adding it to the column list, the VALUES list and this method
                // together.
                if (value.getPictureurl() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getPictureurl());
                }
            }
        };
        // Delete helper shared by all calls to clearAllData. It has no placeholders, so the same
        // compiled statement can be reused without rebinding anything.
        this.__preparedStmtOfClearAllData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so the statement removes every row of goods_infos; the
                // table and its columns remain.
                final String _query = "delete from goods_infos";
                return _query;
            }
        };
    }

    // Upserts the whole list as one unit: either every row is written or, if any insert throws,
    // none of them are, because success is only marked after the adapter has run over the whole
    // list. An empty list still opens and commits a transaction that changes nothing. For example,
    // a list of three goods where the third insert fails leaves the table exactly as it was before
    // the call.
    @Override
    public void insertAll(List<GoodsInfo> tqInfos) {
        // Room throws here when this blocking call runs on a thread that is inside a suspending
        // transaction. The check comes before the transaction starts, so nothing has been written
        // when it fails.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds each element through bind and executes the shared upsert once per
            // element, reusing one compiled statement for the whole list.
            __insertionAdapterOfGoodsInfo.insert(tqInfos);
            // Marking success must be the last step inside try. Any exception before it skips this
            // line, and endTransaction then rolls back every row inserted so far.
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs on every path, so the transaction is always closed. It commits
            // if success was marked and rolls back otherwise.
            __db.endTransaction();
        }
    }

    // Empties goods_infos inside its own transaction. The statement is taken from the shared
    // holder before the transaction starts and given back only after it ends, so the next call on
    // this instance can reuse it.
    @Override
    public void clearAllData() {
        // The same suspending-transaction check as insertAll, made before the statement is taken
        // so a failure leaves nothing acquired.
        __db.assertNotSuspendingTransaction();
        // acquire returns the cached compiled DELETE when it is free and builds a new one when
        // another thread still holds it, so concurrent clears never share one statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllData.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which this method ignores;
            // clearing a table that is already empty simply removes 0 rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Closing the transaction comes first, so the delete is committed or rolled back
            // before the statement is handed back.
            __db.endTransaction();
            // Releasing inside finally returns the statement to its holder on both the success and
            // the failure path. Without it the holder would treat the statement as still in use
            // and build a new one on every later call.
            __preparedStmtOfClearAllData.release(_stmt);
        }
    }

    // Loads every row of goods_infos into a new list. The query has no ORDER BY, so the order is
    // whatever SQLite returns. The list is fully built before returning, so the cursor never
    // leaves this method. An empty table gives an empty list, not null.
    @Override
    public List<GoodsInfo> getAll() {
        final String _sql = "SELECT * FROM goods_infos";
        // RoomSQLiteQuery objects are pooled by argument count. The 0 here matches a query without
        // placeholders, and the object goes back to the pool through release once the cursor is
        // done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Reads make the same suspending-transaction check as the writes, before any cursor is
        // opened.
        __db.assertNotSuspendingTransaction();
        // The false flag asks DBUtil for the cursor as the database returns it rather than a copy,
        // and the null signal means the read cannot be cancelled midway.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the row loop, and each lookup
            // throws if the column is absent. A table missing any of the 47 columns therefore
            // fails at once instead of yielding misread objects, and SELECT * may return the
            // columns in any order.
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
            // The list is presized to the row count the cursor reports, so adding each row never
            // has to grow the backing array.
            final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once,
            // and the loop body never runs for an empty result.
            while(_cursor.moveToNext()) {
                final GoodsInfo _item;
                final int _tmpGoodsid;
                // getInt reads a NULL numeric column as 0, so the numeric fields of each built
                // object always carry a number, even for rows that were stored without one.
                _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
                final String _tmpGoodscode;
                // getString keeps NULL as a Java null, matching how bind stores a null text field,
                // so a null goods code written by insertAll reads back as null.
                _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
                final String _tmpGoodsname;
                _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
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
                // Dates come back as the same strings they were stored as; no parsing happens
                // here, so a malformed date is passed on unchanged.
                _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
                final String _tmpLasttradedate;
                _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
                final String _tmpDelistingdate;
                _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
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
                _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
                final int _tmpAuditaccountid;
                _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
                final String _tmpAudittime;
                _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
                final String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final int _tmpCancelaccountid;
                _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
                final String _tmpRemark;
                // remark can be null like the other text fields; callers of this list must allow
                // for that.
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                final String _tmpCanceltime;
                _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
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
                _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
                final int _tmpRelatedgoodsid;
                _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
                final int _tmpTrademode;
                _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
                final String _tmpPictureurl;
                _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
                // Arguments must follow the constructor's parameter order, which here mirrors the
                // insert's column order. Swapping two int arguments would still compile and would
                // silently put each value in the other's field.
                _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
                _result.add(_item);
            }
            // The returned list holds fully built objects and no reference to the cursor, so it
            // stays usable after the finally block runs.
            return _result;
        } finally {
            // Both the cursor and the pooled query are freed even when mapping throws, for example
            // when a column lookup fails. Without this the query would never return to its pool
            // and the cursor would stay open.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns at most limit rows, ordered by goods_code ascending. The clause limit 0, ? means
    // skip 0 rows, then take the bound count. For example, a limit of 20 on a table of 50 goods
    // returns the first 20 by code, a limit of 0 returns an empty list, and a negative limit has
    // no upper bound in SQLite, so every row comes back in code order.
    @Override
    public List<GoodsInfo> getLimit(int limit) {
        // In SQLite's ascending order, rows whose goods_code is NULL sort before all non-null
        // codes, so such rows take the first slots of the limit.
        final String _sql = "SELECT * FROM goods_infos order by goods_code limit 0, ?";
        final int _inputSize = 1;
        // One placeholder, so the pooled query is taken for exactly one argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // Placeholder numbering starts at 1; the int limit is widened to a long for binding.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by name once per call, exactly as in getAll, and throw on a
            // missing column.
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
            // The capacity is the number of rows the limit actually let through, which can be
            // smaller than limit when the table has fewer goods.
            final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
            // Rows arrive already sorted by goods_code, and appending them in cursor order keeps
            // that order in the list.
            while(_cursor.moveToNext()) {
                final GoodsInfo _item;
                final int _tmpGoodsid;
                // Numeric fields again read NULL as 0 through getInt, so a sparse row still
                // produces a complete object.
                _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
                final String _tmpGoodscode;
                _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
                final String _tmpGoodsname;
                _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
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
                _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
                final String _tmpLasttradedate;
                _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
                final String _tmpDelistingdate;
                _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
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
                _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
                final int _tmpAuditaccountid;
                _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
                final String _tmpAudittime;
                _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
                final String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final int _tmpCancelaccountid;
                _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                final String _tmpCanceltime;
                _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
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
                _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
                final int _tmpRelatedgoodsid;
                _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
                final int _tmpTrademode;
                _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
                final String _tmpPictureurl;
                _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
                // This mapping repeats the one in getAll field for field; the five blocks that
                // build GoodsInfo from a cursor row must all change together if the constructor's
                // parameters change.
                _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Freed in finally so an exception while mapping still closes the cursor and returns
            // the query to its pool.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the goods whose goods_group_id equals the given id, in no set order. A group id with
    // no goods gives an empty list. For example, with rows in groups 1, 1 and 2, asking for group
    // 1 returns two objects and asking for group 3 returns none.
    @Override
    public List<GoodsInfo> getGoodsGroups(int goodsGroupId) {
        final String _sql = "SELECT * FROM goods_infos WHERE goods_group_id = ?";
        final int _inputSize = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // This is an equality test on a numeric column; the bound value compares as an integer, so
        // no text conversion takes place.
        _statement.bindLong(_argIndex, goodsGroupId);
        __db.assertNotSuspendingTransaction();
        // The cursor holds only the rows of the requested group.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved once before the loop, as in the other readers, so the row loop
            // itself only reads values.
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
            // Presized to the number of goods matched in this group.
            final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final GoodsInfo _item;
                final int _tmpGoodsid;
                _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
                final String _tmpGoodscode;
                _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
                final String _tmpGoodsname;
                _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
                final int _tmpMarketid;
                _tmpMarketid = _cursor.getInt(_cursorIndexOfMarketid);
                final int _tmpGoodsgroupid;
                // Every row read here carries the requested group id, because the WHERE clause
                // filtered on it.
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
                _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
                final String _tmpLasttradedate;
                _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
                final String _tmpDelistingdate;
                _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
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
                _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
                final int _tmpAuditaccountid;
                _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
                final String _tmpAudittime;
                _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
                final String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final int _tmpCancelaccountid;
                _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                final String _tmpCanceltime;
                _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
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
                _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
                final int _tmpRelatedgoodsid;
                _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
                final int _tmpTrademode;
                _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
                final String _tmpPictureurl;
                _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
                // Same constructor order as the other readers; each matched row becomes its own
                // new object, so callers can change one without affecting another.
                _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the query are released on every path, including a failed column
            // lookup.
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one goods by id and returns null when no row has that goods_id. Unlike the list
    // readers it only reads the first row of the result, so if the id occurred more than once the
    // other rows would be ignored. For example, asking for id 7 on a table without it returns null
    // rather than throwing.
    @Override
    public GoodsInfo getGoodsInfo(int goodsId) {
        final String _sql = "SELECT * FROM goods_infos WHERE goods_id = ?";
        final int _inputSize = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // The id is bound as a long into the single placeholder.
        _statement.bindLong(_argIndex, goodsId);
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
            // Declared final without a value, so each branch of the if below must assign it
            // exactly once, either to a new object or to null.
            final GoodsInfo _result;
            // moveToFirst returns false on an empty result, which selects the null branch.
            if(_cursor.moveToFirst()) {
                final int _tmpGoodsid;
                _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
                final String _tmpGoodscode;
                _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
                final String _tmpGoodsname;
                _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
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
                _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
                final String _tmpLasttradedate;
                _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
                final String _tmpDelistingdate;
                _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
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
                _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
                final int _tmpAuditaccountid;
                _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
                final String _tmpAudittime;
                _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
                final String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final int _tmpCancelaccountid;
                _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                final String _tmpCanceltime;
                _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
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
                _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
                final int _tmpRelatedgoodsid;
                _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
                final int _tmpTrademode;
                _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
                final String _tmpPictureurl;
                _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
                // Built from the first row only; the cursor is never moved past it.
                _result = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
            } else {
                // No default object is made for a missing id, so callers must check for null
                // before using the result.
                _result = null;
            }
            return _result;
        } finally {
            // Released in finally, so both the found and the not found path free the cursor and
            // the query.
            _cursor.close();
            _statement.release();
        }
    }

    // Counts the rows of goods_infos but returns the open cursor rather than a number. The cursor
    // has one row with a single column named count. The caller owns it and must move to its first
    // row, read the value, for example with getInt on column 0, and then close it. Because
    // count(*) always yields one row, an empty table gives that row with the value 0.
    @Override
    public Cursor getCount() {
        // The alias count lets callers find the value by column name as well as by index 0.
        final String _sql = "SELECT count(*) as count FROM goods_infos";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor is returned open and unread, so closing it is left to the caller.
        return __db.query(_statement);
    }

    // Searches goods with one text pattern tested against id, code and name, and wraps the
    // matches, sorted by goods_code, in an RxJava Maybe. The query text and its bindings are set
    // now, but the database is read only when the Maybe is subscribed, and each subscription reads
    // again. The callable always returns a list, so the Maybe succeeds with a possibly empty list
    // and never completes without a value; an exception thrown while reading becomes an error
    // signal.
    @Override
    public Maybe<List<GoodsInfo>> findGoodsInfo(final String name) {
        // LIKE treats % and _ in name as wildcards and otherwise compares whole values, ignoring
        // ASCII case; goods_id is compared through its text form. For example, the name 15 matches
        // id 15 or code 15 exactly, while %15% also matches id 1500 or a name containing 15. A row
        // that matches more than one test still appears once, because the three tests are joined
        // by or in a single WHERE.
        final String _sql = "SELECT * FROM goods_infos WHERE goods_id like ? or goods_code like ? or goods_name like ? order by goods_code";
        // Three placeholders, one per LIKE test, all filled with the same name.
        final int _inputSize = 3;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // A null name is bound as SQL NULL at all three positions. LIKE with NULL yields NULL,
        // never true, so such a search finds no rows and the Maybe succeeds with an empty list.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // The index is set to 2 and then to 3 explicitly rather than incremented, so each LIKE
        // test gets its own placeholder holding the same value.
        _argIndex = 2;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        _argIndex = 3;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // fromCallable runs the read on whichever thread subscribes, so callers can move it off
        // the main thread with subscribeOn. Nothing is read if the Maybe is never subscribed.
        return Maybe.fromCallable(new Callable<List<GoodsInfo>>() {
            @Override
            public List<GoodsInfo> call() throws Exception {
                // The query bound above is reused on every run of this callable, so a second
                // subscription repeats the same search with the same name and sees any rows
                // written in between.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up again on each run, because each run opens a new
                    // cursor.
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
                    // Presized to the rows matched in this run; each subscription gets its own new
                    // list.
                    final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(_cursor.getCount());
                    // Rows arrive ordered by goods_code, and appending them in cursor order keeps
                    // that order.
                    while(_cursor.moveToNext()) {
                        final GoodsInfo _item;
                        final int _tmpGoodsid;
                        _tmpGoodsid = _cursor.getInt(_cursorIndexOfGoodsid);
                        final String _tmpGoodscode;
                        _tmpGoodscode = _cursor.getString(_cursorIndexOfGoodscode);
                        final String _tmpGoodsname;
                        _tmpGoodsname = _cursor.getString(_cursorIndexOfGoodsname);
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
                        _tmpListingdate = _cursor.getString(_cursorIndexOfListingdate);
                        final String _tmpLasttradedate;
                        _tmpLasttradedate = _cursor.getString(_cursorIndexOfLasttradedate);
                        final String _tmpDelistingdate;
                        _tmpDelistingdate = _cursor.getString(_cursorIndexOfDelistingdate);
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
                        _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
                        final int _tmpAuditaccountid;
                        _tmpAuditaccountid = _cursor.getInt(_cursorIndexOfAuditaccountid);
                        final String _tmpAudittime;
                        _tmpAudittime = _cursor.getString(_cursorIndexOfAudittime);
                        final String _tmpModifytime;
                        _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                        final int _tmpModifierid;
                        _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                        final int _tmpCancelaccountid;
                        _tmpCancelaccountid = _cursor.getInt(_cursorIndexOfCancelaccountid);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        final String _tmpCanceltime;
                        _tmpCanceltime = _cursor.getString(_cursorIndexOfCanceltime);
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
                        _tmpOutgoodscode = _cursor.getString(_cursorIndexOfOutgoodscode);
                        final int _tmpRelatedgoodsid;
                        _tmpRelatedgoodsid = _cursor.getInt(_cursorIndexOfRelatedgoodsid);
                        final int _tmpTrademode;
                        _tmpTrademode = _cursor.getInt(_cursorIndexOfTrademode);
                        final String _tmpPictureurl;
                        _tmpPictureurl = _cursor.getString(_cursorIndexOfPictureurl);
                        // Same field order as the other four mapping blocks; a change to the
                        // GoodsInfo constructor must be carried into this one as well.
                        _item = new GoodsInfo(_tmpGoodsid,_tmpGoodscode,_tmpGoodsname,_tmpMarketid,_tmpGoodsgroupid,_tmpGoodsstatus,_tmpCurrencyid,_tmpGoodunitid,_tmpAgreeunit,_tmpDecimalplace,_tmpListingdate,_tmpLasttradedate,_tmpDelistingdate,_tmpDeliveryflag,_tmpHasquoter,_tmpHqprotecttime,_tmpQuoteshowtype,_tmpQuoteshowtypeinterval,_tmpModifystatus,_tmpGoodstradetype,_tmpCreatorid,_tmpCreatetime,_tmpAuditaccountid,_tmpAudittime,_tmpModifytime,_tmpModifierid,_tmpCancelaccountid,_tmpRemark,_tmpCanceltime,_tmpDelistingmode,_tmpForceclosemode,_tmpForceclosevalue,_tmpCutmode,_tmpQuoteminunit,_tmpIsbuylimited,_tmpInnerdealmode,_tmpOuterdealmode,_tmpClosepricemode,_tmpClosepriceparam,_tmpQtydecimalplace,_tmpGoodscurrencyid,_tmpGoodsquotetype,_tmpQuotegear,_tmpOutgoodscode,_tmpRelatedgoodsid,_tmpTrademode,_tmpPictureurl);
                        _result.add(_item);
                    }
                    // Returning a non-null list means the Maybe emits a success even when no goods
                    // matched.
                    return _result;
                } finally {
                    // Only the cursor is closed on this path, whether the run succeeded or threw.
                    _cursor.close();
                }
            }

            // The query may be run on each subscription, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
