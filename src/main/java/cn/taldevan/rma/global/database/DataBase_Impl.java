/*
 * Defines the Room database behind five tables: goods_infos, banner, errorcode, enumdic and
 * address. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the
 * schema at version 4 and passes lifecycle events to registered callbacks. Room calls it, and
 * createInvalidationTracker, when the database is initialized. The five table names recur in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * and all five lists must stay in step. Each DAO getter lazily builds one DAO per database
 * instance under a lock shared by all the getters, and passes this database to the DAO.
 */
package cn.taldevan.rma.global.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.taldevan.rma.global.dao.AddressDao;
import cn.taldevan.rma.global.dao.AddressDao_Impl;
import cn.taldevan.rma.global.dao.BannerDao;
import cn.taldevan.rma.global.dao.BannerDao_DataBase_Impl;
import cn.taldevan.rma.global.dao.EnumDao;
import cn.taldevan.rma.global.dao.EnumDao_Impl;
import cn.taldevan.rma.global.dao.ErrorCodeDao;
import cn.taldevan.rma.global.dao.ErrorCodeDao_Impl;
import cn.taldevan.rma.global.dao.GoodsInfoDao;
import cn.taldevan.rma.global.dao.GoodsInfoDao_DataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataBase_Impl extends DataBase {
  // Volatile, so the unlocked null check in goodsInfoDao() sees a fully built instance published
  // by another thread; null until first requested.
  private volatile GoodsInfoDao _goodsInfoDao;

  // Set once by bannerDao(); null until the first call.
  private volatile BannerDao _bannerDao;

  // Set once by errorCodeDao(); null until the first call.
  private volatile ErrorCodeDao _errorCodeDao;

  // Set once by enumsDicDao(), the getter whose name differs from this field's type.
  private volatile EnumDao _enumDao;
  // Set once by addressDao(); null until the first call.
  private volatile AddressDao _addressDao;

  // Builds the helper Room uses for every connection; the RoomOpenHelper callback chooses between
  // create, migrate and validate when the file is opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 4 is the schema version stored in the file, and opening a file at a lower
    // version takes the migration path. The two hash strings passed after the delegate are checked
    // on open against the hash that createAllTables writes; the second is the legacy form, which
    // is also accepted. A stored hash matching neither one makes the open fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs when the file is new, and again after dropAllTables during a destructive migration.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All 47 columns are NOT NULL and goods_id is the key with no AUTOINCREMENT, so inserts
        // must supply every column. A repeated goods_id breaks the primary key unless the insert
        // sets a conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `goods_infos` (`goods_id` INTEGER NOT NULL, `goods_code` TEXT NOT NULL, `goods_name` TEXT NOT NULL, `market_id` INTEGER NOT NULL, `goods_group_id` INTEGER NOT NULL, `goods_status` INTEGER NOT NULL, `currency_id` INTEGER NOT NULL, `good_unit_id` INTEGER NOT NULL, `agree_unit` INTEGER NOT NULL, `decimal_place` INTEGER NOT NULL, `listing_date` TEXT NOT NULL, `last_trade_date` TEXT NOT NULL, `delisting_date` TEXT NOT NULL, `delivery_flag` INTEGER NOT NULL, `has_quoter` INTEGER NOT NULL, `hq_protect_time` INTEGER NOT NULL, `quote_show_type` INTEGER NOT NULL, `quote_show_type_interval` INTEGER NOT NULL, `modify_status` INTEGER NOT NULL, `goods_trade_type` INTEGER NOT NULL, `creator_id` INTEGER NOT NULL, `create_time` TEXT NOT NULL, `audit_account_id` INTEGER NOT NULL, `audit_time` TEXT NOT NULL, `modify_time` TEXT NOT NULL, `modifier_id` INTEGER NOT NULL, `cancel_account_id` INTEGER NOT NULL, `remark` TEXT NOT NULL, `cancel_time` TEXT NOT NULL, `delisting_mode` INTEGER NOT NULL, `force_close_mode` INTEGER NOT NULL, `force_close_value` INTEGER NOT NULL, `cut_mode` INTEGER NOT NULL, `quote_min_unit` INTEGER NOT NULL, `is_buy_limited` INTEGER NOT NULL, `inner_deal_mode` INTEGER NOT NULL, `outer_deal_mode` INTEGER NOT NULL, `close_price_mode` INTEGER NOT NULL, `close_price_param` INTEGER NOT NULL, `qty_decimal_place` INTEGER NOT NULL, `goods_currency_id` INTEGER NOT NULL, `goods_quote_type` INTEGER NOT NULL, `quote_gear` INTEGER NOT NULL, `out_goods_code` TEXT NOT NULL, `related_goods_id` INTEGER NOT NULL, `trade_mode` INTEGER NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`goods_id`))");
        // AUTOINCREMENT means SQLite never hands out a configid again, even after its row is
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `banner` (`configid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imagepath` TEXT NOT NULL, `imagetype` TEXT NOT NULL, `sort` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL)");
        // errorid is a plain INTEGER PRIMARY KEY whose value comes from the inserted data; every
        // other column is NOT NULL text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `errorcode` (`errorid` INTEGER NOT NULL, `errorcode` TEXT NOT NULL, `description` TEXT NOT NULL, `modulecode` TEXT NOT NULL, `operatecode` TEXT NOT NULL, `rownumber` TEXT NOT NULL, PRIMARY KEY(`errorid`))");
        // autoid is the key here; enumdicid is an ordinary column and can repeat across rows,
        // since nothing in this table makes it unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `enumdic` (`autoid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bankmappedvalue` TEXT NOT NULL, `enumdiccode` TEXT NOT NULL, `enumdicid` INTEGER NOT NULL, `enumdicname` TEXT NOT NULL, `enumitemname` TEXT NOT NULL, `enumitemstatus` INTEGER NOT NULL, `enumitemvalue` TEXT NOT NULL, `param1` TEXT NOT NULL, `param2` TEXT NOT NULL, `remark` TEXT NOT NULL)");
        // Unlike enumdic, autoid has no AUTOINCREMENT, so SQLite gives no guarantee that a deleted
        // id will not come back.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `address` (`autoid` INTEGER NOT NULL, `divisioncode` TEXT NOT NULL, `divisionlevel` TEXT NOT NULL, `divisionname` TEXT NOT NULL, `modifierid` INTEGER NOT NULL, `modifytime` TEXT NOT NULL, `parentcode` TEXT NOT NULL, `pathname` TEXT NOT NULL, `postcode` TEXT NOT NULL, `separablename` TEXT NOT NULL, `shortcode` TEXT NOT NULL, PRIMARY KEY(`autoid`))");
        // Holds the single row Room reads on each open to confirm that the file's schema matches
        // this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row at the fixed id even if this runs again. The
        // hash written here must change together with the table definitions above, or opening an
        // existing file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '092d0b09199948205b66c13b6b184d3c')");
      }

      // Used on destructive migration: all five tables are dropped before createAllTables rebuilds
      // them, so every stored row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Must name the same tables as createAllTables. A table left out here would keep its old
        // columns, because the CREATE statements use IF NOT EXISTS.
        _db.execSQL("DROP TABLE IF EXISTS `goods_infos`");
        _db.execSQL("DROP TABLE IF EXISTS `banner`");
        _db.execSQL("DROP TABLE IF EXISTS `errorcode`");
        _db.execSQL("DROP TABLE IF EXISTS `enumdic`");
        _db.execSQL("DROP TABLE IF EXISTS `address`");
        // mCallbacks is null when no callbacks were registered; callbacks hear of the drop only
        // after all five tables are gone.
        if (mCallbacks != null) {
          // Reads the size once and then calls each callback in list order.
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file and passes the creation to each callback in list
      // order; with no callbacks it does nothing.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after the identity check and any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection for the inherited transaction helpers and sets up change tracking
        // on it before any callback can read or write.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      // Clears any full-text-search sync triggers before migration steps run; none of the five
      // tables here is a full-text table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after migrations; the empty body still meets the delegate contract.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the live schema against the expected layout one table at a time and returns at the
      // first mismatch, so a later table is only reported once every earlier table matches. A
      // false result makes the open fail with the message built here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 47 equals the number of goods_infos columns listed below. Each Column
        // takes a name, a declared type, a not-null flag, a primary-key position and a default
        // value. Position 1 marks the first key column and 0 means the column is outside the key,
        // so goods_id alone forms the key.
        final HashMap<String, TableInfo.Column> _columnsGoodsInfos = new HashMap<String, TableInfo.Column>(47);
        _columnsGoodsInfos.put("goods_id", new TableInfo.Column("goods_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("goods_code", new TableInfo.Column("goods_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("goods_name", new TableInfo.Column("goods_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("market_id", new TableInfo.Column("market_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("goods_group_id", new TableInfo.Column("goods_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("goods_status", new TableInfo.Column("goods_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("currency_id", new TableInfo.Column("currency_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("good_unit_id", new TableInfo.Column("good_unit_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("agree_unit", new TableInfo.Column("agree_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("decimal_place", new TableInfo.Column("decimal_place", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("listing_date", new TableInfo.Column("listing_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("last_trade_date", new TableInfo.Column("last_trade_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("delisting_date", new TableInfo.Column("delisting_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("delivery_flag", new TableInfo.Column("delivery_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("has_quoter", new TableInfo.Column("has_quoter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("hq_protect_time", new TableInfo.Column("hq_protect_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("quote_show_type", new TableInfo.Column("quote_show_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("quote_show_type_interval", new TableInfo.Column("quote_show_type_interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("modify_status", new TableInfo.Column("modify_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("goods_trade_type", new TableInfo.Column("goods_trade_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("creator_id", new TableInfo.Column("creator_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("audit_account_id", new TableInfo.Column("audit_account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("audit_time", new TableInfo.Column("audit_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("modify_time", new TableInfo.Column("modify_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("modifier_id", new TableInfo.Column("modifier_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("cancel_account_id", new TableInfo.Column("cancel_account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("cancel_time", new TableInfo.Column("cancel_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("delisting_mode", new TableInfo.Column("delisting_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("force_close_mode", new TableInfo.Column("force_close_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("force_close_value", new TableInfo.Column("force_close_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("cut_mode", new TableInfo.Column("cut_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("quote_min_unit", new TableInfo.Column("quote_min_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("is_buy_limited", new TableInfo.Column("is_buy_limited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("inner_deal_mode", new TableInfo.Column("inner_deal_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("outer_deal_mode", new TableInfo.Column("outer_deal_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("close_price_mode", new TableInfo.Column("close_price_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("close_price_param", new TableInfo.Column("close_price_param", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("qty_decimal_place", new TableInfo.Column("qty_decimal_place", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("goods_currency_id", new TableInfo.Column("goods_currency_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("goods_quote_type", new TableInfo.Column("goods_quote_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("quote_gear", new TableInfo.Column("quote_gear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("out_goods_code", new TableInfo.Column("out_goods_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("related_goods_id", new TableInfo.Column("related_goods_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("trade_mode", new TableInfo.Column("trade_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfos.put("picture_url", new TableInfo.Column("picture_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets say the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsInfos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodsInfos = new HashSet<TableInfo.Index>(0);
        // This expected layout must mirror createAllTables exactly; a column present in one but
        // not the other makes validation fail.
        final TableInfo _infoGoodsInfos = new TableInfo("goods_infos", _columnsGoodsInfos, _foreignKeysGoodsInfos, _indicesGoodsInfos);
        // Reads the table as it actually exists in the file, so the comparison reflects what
        // migrations produced.
        final TableInfo _existingGoodsInfos = TableInfo.read(_db, "goods_infos");
        // A difference in column name, type, nullability or key position counts as a mismatch.
        if (!_infoGoodsInfos.equals(_existingGoodsInfos)) {
          // The message names the table and its entity class and prints both layouts, to show
          // exactly where a migration diverged.
          return new RoomOpenHelper.ValidationResult(false, "goods_infos(cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo).\n"
                  + " Expected:\n" + _infoGoodsInfos + "\n"
                  + " Found:\n" + _existingGoodsInfos);
        }
        // Same check for banner: 6 columns, with configid the only key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(6);
        _columnsBanner.put("configid", new TableInfo.Column("configid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("imagepath", new TableInfo.Column("imagepath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("imagetype", new TableInfo.Column("imagetype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("sort", new TableInfo.Column("sort", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "banner");
        if (!_infoBanner.equals(_existingBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "banner(cn.taldevan.rma.global.data.database.BannerEntity).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        // errorcode has 6 columns, and errorid is its only key column.
        final HashMap<String, TableInfo.Column> _columnsErrorcode = new HashMap<String, TableInfo.Column>(6);
        _columnsErrorcode.put("errorid", new TableInfo.Column("errorid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorcode.put("errorcode", new TableInfo.Column("errorcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorcode.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorcode.put("modulecode", new TableInfo.Column("modulecode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorcode.put("operatecode", new TableInfo.Column("operatecode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorcode.put("rownumber", new TableInfo.Column("rownumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysErrorcode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesErrorcode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoErrorcode = new TableInfo("errorcode", _columnsErrorcode, _foreignKeysErrorcode, _indicesErrorcode);
        final TableInfo _existingErrorcode = TableInfo.read(_db, "errorcode");
        if (!_infoErrorcode.equals(_existingErrorcode)) {
          return new RoomOpenHelper.ValidationResult(false, "errorcode(cn.taldevan.rma.global.data.database.ErrorCodeEntity).\n"
                  + " Expected:\n" + _infoErrorcode + "\n"
                  + " Found:\n" + _existingErrorcode);
        }
        // enumdic has 11 columns; only autoid is in the key, so enumdicid is not checked for
        // uniqueness.
        final HashMap<String, TableInfo.Column> _columnsEnumdic = new HashMap<String, TableInfo.Column>(11);
        _columnsEnumdic.put("autoid", new TableInfo.Column("autoid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("bankmappedvalue", new TableInfo.Column("bankmappedvalue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("enumdiccode", new TableInfo.Column("enumdiccode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("enumdicid", new TableInfo.Column("enumdicid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("enumdicname", new TableInfo.Column("enumdicname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("enumitemname", new TableInfo.Column("enumitemname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("enumitemstatus", new TableInfo.Column("enumitemstatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("enumitemvalue", new TableInfo.Column("enumitemvalue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("param1", new TableInfo.Column("param1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("param2", new TableInfo.Column("param2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnumdic.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnumdic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnumdic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnumdic = new TableInfo("enumdic", _columnsEnumdic, _foreignKeysEnumdic, _indicesEnumdic);
        final TableInfo _existingEnumdic = TableInfo.read(_db, "enumdic");
        if (!_infoEnumdic.equals(_existingEnumdic)) {
          return new RoomOpenHelper.ValidationResult(false, "enumdic(cn.taldevan.rma.global.data.database.EnumDicEntity).\n"
                  + " Expected:\n" + _infoEnumdic + "\n"
                  + " Found:\n" + _existingEnumdic);
        }
        // address is checked last, so its mismatch is reported only when all four earlier tables
        // pass.
        final HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(11);
        _columnsAddress.put("autoid", new TableInfo.Column("autoid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("divisioncode", new TableInfo.Column("divisioncode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("divisionlevel", new TableInfo.Column("divisionlevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("divisionname", new TableInfo.Column("divisionname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("modifierid", new TableInfo.Column("modifierid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("modifytime", new TableInfo.Column("modifytime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("parentcode", new TableInfo.Column("parentcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("pathname", new TableInfo.Column("pathname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("postcode", new TableInfo.Column("postcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("separablename", new TableInfo.Column("separablename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("shortcode", new TableInfo.Column("shortcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddress = new TableInfo("address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        final TableInfo _existingAddress = TableInfo.read(_db, "address");
        if (!_infoAddress.equals(_existingAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "address(cn.taldevan.rma.global.data.database.AddressEntity).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
        // All five tables matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "092d0b09199948205b66c13b6b184d3c", "ab4079e0edfacec09fc7a8d45541ea6d");
    // configuration.name is the database name handed to the helper. The callback built above
    // drives creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper; the file is opened later,
    // when a connection is first requested, and the callback runs at that point.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes notify observers of queries on them. Both maps are empty because
  // there are no full-text shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Must list the same tables as createAllTables; a table missing here would change without
    // notifying observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "goods_infos","banner","errorcode","enumdic","address");
  }

  // Empties all five tables in one transaction and then reclaims file space; the tables themselves
  // and their schema stay.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM all block
    // on disk.
    super.assertNotMainThread();
    // Getting the writable database may open the file first, which runs the create, migrate and
    // validate path.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the inherited transaction helpers, so either all five deletes commit or, if one
      // throws, none do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `goods_infos`");
      // DELETE leaves the AUTOINCREMENT counters of banner and enumdic in place, so new rows in
      // those tables continue after the highest id used before.
      _db.execSQL("DELETE FROM `banner`");
      _db.execSQL("DELETE FROM `errorcode`");
      _db.execSQL("DELETE FROM `enumdic`");
      _db.execSQL("DELETE FROM `address`");
      // Marking success here lets endTransaction commit; an exception before this line rolls all
      // the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction always ends, committed or rolled back.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this method was called within an outer
      // transaction, that transaction is still open here and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: once the field is set, callers take the volatile fast path without
  // locking, and every caller shares one banner DAO.
  @Override
  public BannerDao bannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      // Locks on this database, the same monitor used by every other DAO getter, so DAO
      // construction never runs concurrently.
      synchronized(this) {
        // Checked again inside the lock, so two threads that both saw null still create only one
        // instance.
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_DataBase_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  // Same lazy single-instance pattern; the goods-info DAO receives this database and is shared by
  // all callers.
  @Override
  public GoodsInfoDao goodsInfoDao() {
    if (_goodsInfoDao != null) {
      return _goodsInfoDao;
    } else {
      synchronized(this) {
        if(_goodsInfoDao == null) {
          _goodsInfoDao = new GoodsInfoDao_DataBase_Impl(this);
        }
        return _goodsInfoDao;
      }
    }
  }



  // Same lazy pattern for the error-code DAO, built with this database on first use.
  @Override
  public ErrorCodeDao errorCodeDao() {
    if (_errorCodeDao != null) {
      return _errorCodeDao;
    } else {
      synchronized(this) {
        if(_errorCodeDao == null) {
          _errorCodeDao = new ErrorCodeDao_Impl(this);
        }
        return _errorCodeDao;
      }
    }
  }
  // Builds the EnumDao lazily, like the other getters, even though this getter is named
  // enumsDicDao.
  @Override
  public EnumDao enumsDicDao() {
    if (_enumDao != null) {
      return _enumDao;
    } else {
      synchronized(this) {
        if(_enumDao == null) {
          _enumDao = new EnumDao_Impl(this);
        }
        return _enumDao;
      }
    }
  }

// The address DAO is created once under the database lock and reused after that.
@Override
public AddressDao addressDao() {
  if (_addressDao != null) {
    return _addressDao;
  } else {
    synchronized(this) {
      if(_addressDao == null) {
        _addressDao = new AddressDao_Impl(this);
      }
      return _addressDao;
    }
  }
}
}
