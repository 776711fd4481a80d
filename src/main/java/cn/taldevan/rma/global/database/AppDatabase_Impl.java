/*
 * Concrete Room database that creates, validates and clears four tables and hands out lazily built
 * DAOs. Room calls createOpenHelper to wire a RoomOpenHelper whose delegate does three jobs: it
 * creates the tables on first open, compares the on-disk schema with the expected one, and passes
 * lifecycle events on to registered callbacks. createInvalidationTracker names the same four
 * tables, so change notifications cover each of them. clearAllTables empties them in one
 * transaction. The DAO getters use this instance as their lock and pass it to each DAO they build,
 * so queries run through the same open helper.
 */
package cn.taldevan.rma.global.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.taldevan.rma.global.dao.BannerDao;
import cn.taldevan.rma.global.dao.BannerDao_AppDatabase_Impl;
import cn.taldevan.rma.global.dao.GoodsInfoDao;
import cn.taldevan.rma.global.dao.GoodsInfoDao_AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a DAO assigned inside the synchronized block in getGoodsInfoDao is fully
  // visible to threads that read it on the unlocked fast path.
  private volatile GoodsInfoDao _goodsInfoDao;

  // Same double-checked caching as the goods DAO field, used by getBannerDao.
  private volatile BannerDao _bannerDao;

  // Builds the SQLite open helper. The RoomOpenHelper callback holds the schema version, the
  // create and validate logic and the identity hashes. The configuration's factory turns that
  // callback into the helper that Room opens databases through.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2. RoomOpenHelper uses it together with the identity hash written below to
    // decide whether the file on disk must be created, migrated or only validated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, and goods_id is the only primary key, without AUTOINCREMENT.
        // These flags must stay in step with the goods_infos entry in onValidateSchema, or a
        // freshly created database would fail its own validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `goods_infos` (`goods_id` INTEGER NOT NULL, `goods_code` TEXT NOT NULL, `goods_name` TEXT NOT NULL, `market_id` INTEGER NOT NULL, `goods_group_id` INTEGER NOT NULL, `goods_status` INTEGER NOT NULL, `currency_id` INTEGER NOT NULL, `good_unit_id` INTEGER NOT NULL, `agree_unit` INTEGER NOT NULL, `decimal_place` INTEGER NOT NULL, `listing_date` TEXT NOT NULL, `last_trade_date` TEXT NOT NULL, `delisting_date` TEXT NOT NULL, `delivery_flag` INTEGER NOT NULL, `has_quoter` INTEGER NOT NULL, `hq_protect_time` INTEGER NOT NULL, `quote_show_type` INTEGER NOT NULL, `quote_show_type_interval` INTEGER NOT NULL, `modify_status` INTEGER NOT NULL, `goods_trade_type` INTEGER NOT NULL, `creator_id` INTEGER NOT NULL, `create_time` TEXT NOT NULL, `audit_account_id` INTEGER NOT NULL, `audit_time` TEXT NOT NULL, `modify_time` TEXT NOT NULL, `modifier_id` INTEGER NOT NULL, `cancel_account_id` INTEGER NOT NULL, `remark` TEXT NOT NULL, `cancel_time` TEXT NOT NULL, `delisting_mode` INTEGER NOT NULL, `force_close_mode` INTEGER NOT NULL, `force_close_value` INTEGER NOT NULL, `cut_mode` INTEGER NOT NULL, `quote_min_unit` INTEGER NOT NULL, `is_buy_limited` INTEGER NOT NULL, `inner_deal_mode` INTEGER NOT NULL, `outer_deal_mode` INTEGER NOT NULL, `close_price_mode` INTEGER NOT NULL, `close_price_param` INTEGER NOT NULL, `qty_decimal_place` INTEGER NOT NULL, `goods_currency_id` INTEGER NOT NULL, `goods_quote_type` INTEGER NOT NULL, `quote_gear` INTEGER NOT NULL, `out_goods_code` TEXT NOT NULL, `related_goods_id` INTEGER NOT NULL, `trade_mode` INTEGER NOT NULL, `picture_url` TEXT NOT NULL, PRIMARY KEY(`goods_id`))");
        // AUTOINCREMENT makes SQLite hand out ever-increasing configid values that are never
        // reused after deletes, unlike the plain integer key of goods_infos.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `banner` (`configid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imagepath` TEXT NOT NULL, `imagetype` TEXT NOT NULL, `sort` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `enumdic` (`autoid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bankmappedvalue` TEXT NOT NULL, `enumdiccode` TEXT NOT NULL, `enumdicid` INTEGER NOT NULL, `enumdicname` TEXT NOT NULL, `enumitemname` TEXT NOT NULL, `enumitemstatus` INTEGER NOT NULL, `enumitemvalue` TEXT NOT NULL, `param1` TEXT NOT NULL, `param2` TEXT NOT NULL, `remark` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `errorcode` (`errorid` INTEGER NOT NULL, `errorcode` TEXT NOT NULL, `description` TEXT NOT NULL, `modulecode` TEXT NOT NULL, `operatecode` TEXT NOT NULL, `rownumber` TEXT NOT NULL, PRIMARY KEY(`errorid`))");
        // room_master_table is Room's bookkeeping table. Its single row, id 42, stores the
        // identity hash of the schema that created the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row even if createAllTables runs again. This hash
        // must equal the first hash passed to RoomOpenHelper below, otherwise the next open sees a
        // mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b2f2b4f54145887e4d6a7ccc0640f60')");
      }

      // Removes the four entity tables but not room_master_table. It then tells each registered
      // callback that the data was discarded, so the callback can react, for example by reseeding.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `goods_infos`");
        _db.execSQL("DROP TABLE IF EXISTS `banner`");
        _db.execSQL("DROP TABLE IF EXISTS `enumdic`");
        _db.execSQL("DROP TABLE IF EXISTS `errorcode`");
        // mCallbacks stays null when no callbacks were registered, so each loop checks for that
        // before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs on a brand new file after the tables are created, and only passes the event on to the
      // callbacks in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set before the user callbacks run. A callback
      // that queries or observes tables in onOpen therefore finds the database already wired up.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears any full-text-search sync triggers Room may have installed, before migrations touch
      // the tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is rebuilt after migration; the schema declares no full-text tables or views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each expected table with what TableInfo.read finds on disk, in the order
      // goods_infos, banner, enumdic, errorcode, and returns on the first mismatch. Success comes
      // only when all four match. For example, if the banner table lacks url, the result is a
      // failure that names banner with Expected and Found dumps, and enumdic and errorcode are
      // never checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 47 matches the 47 columns put below. Each Column gives the name, the SQLite
        // type, the NOT NULL flag, the position in the primary key (1 for goods_id, 0 for the
        // rest), the default value (none here) and its origin.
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
        // Empty sets are needed because TableInfo equality also compares foreign keys and indices.
        // This table declares neither, so a foreign key or index added on disk would fail
        // validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsInfos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodsInfos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoodsInfos = new TableInfo("goods_infos", _columnsGoodsInfos, _foreignKeysGoodsInfos, _indicesGoodsInfos);
        // Reads the live definition of goods_infos so it can be compared, field by field, with the
        // expected one built above.
        final TableInfo _existingGoodsInfos = TableInfo.read(_db, "goods_infos");
        if (! _infoGoodsInfos.equals(_existingGoodsInfos)) {
          // The message names the table and the entity class it maps to, then both TableInfo
          // dumps, so a mismatch shows which column, type or key flag differs.
          return new RoomOpenHelper.ValidationResult(false, "goods_infos(cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo).\n"
                  + " Expected:\n" + _infoGoodsInfos + "\n"
                  + " Found:\n" + _existingGoodsInfos);
        }
        // Six banner columns, with configid as the only primary key column. All are NOT NULL, as
        // in the create statement.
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
        if (! _infoBanner.equals(_existingBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "banner(cn.taldevan.rma.global.data.database.BannerEntity).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        // enumdic is keyed on autoid, so rows with repeated enumdicid or enumitemvalue values are
        // allowed. Only the eleven listed columns are compared.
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
        if (! _infoEnumdic.equals(_existingEnumdic)) {
          return new RoomOpenHelper.ValidationResult(false, "enumdic(cn.taldevan.rma.global.data.database.EnumDicEntity).\n"
                  + " Expected:\n" + _infoEnumdic + "\n"
                  + " Found:\n" + _existingEnumdic);
        }
        // errorid is a plain integer primary key, so two rows with the same errorid cannot coexist
        // in the table.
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
        if (! _infoErrorcode.equals(_existingErrorcode)) {
          return new RoomOpenHelper.ValidationResult(false, "errorcode(cn.taldevan.rma.global.data.database.ErrorCodeEntity).\n"
                  + " Expected:\n" + _infoErrorcode + "\n"
                  + " Found:\n" + _existingErrorcode);
        }
        // Reached only when all four tables matched. Success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b2f2b4f54145887e4d6a7ccc0640f60", "91e21abe0ca61209d5dc4835258adb97");
    // Opens the file named in the Room configuration. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the four tables the tracker watches, so observers are notified when any of them changes.
  // The empty maps mean there are no shadow tables or views to translate. The table names must
  // match those in createAllTables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "goods_infos","banner","enumdic","errorcode");
  }

  // Deletes every row from the four tables but keeps their structure and the room_master_table
  // hash, so the next open needs no recreation or migration.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. If any of them fails, setTransactionSuccessful is
      // skipped and endTransaction rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `goods_infos`");
      _db.execSQL("DELETE FROM `banner`");
      _db.execSQL("DELETE FROM `enumdic`");
      _db.execSQL("DELETE FROM `errorcode`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends, so it happens on failure too. The FULL
      // checkpoint copies the write-ahead log's contents into the main file. The cursor is closed
      // at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while an outer
      // transaction is still open, for example when the method is called from within another
      // transaction. The freed pages then stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The fast path returns the cached DAO without locking. Otherwise the method locks on this
  // database and checks again, so two threads racing on first use still end up sharing one
  // instance.
  @Override
  public GoodsInfoDao getGoodsInfoDao() {
    if (_goodsInfoDao != null) {
      return _goodsInfoDao;
    } else {
      synchronized(this) {
        if(_goodsInfoDao == null) {
          _goodsInfoDao = new GoodsInfoDao_AppDatabase_Impl(this);
        }
        return _goodsInfoDao;
      }
    }
  }

  // Same lock-check-create sequence as getGoodsInfoDao, on the same monitor, so only one DAO is
  // built at a time.
  @Override
  public BannerDao getBannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_AppDatabase_Impl(this);
        }
        return _bannerDao;
      }
    }
  }
}
