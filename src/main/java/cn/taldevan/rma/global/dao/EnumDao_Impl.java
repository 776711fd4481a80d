/*
 * Keeps the `enumdic` table of a Room database in sync with EnumDicEntity objects, implementing
 * EnumDao with a batch insert that replaces on conflict, a delete of every row, a full read and a
 * read filtered by enumdiccode. The constructor builds one insertion adapter and one shared delete
 * statement over the same database. Each method first checks that it is not running inside a
 * suspending transaction. Writes run in their own transaction, which commits only if the statement
 * returns normally. Both reads copy every cursor row into a new EnumDicEntity with the same
 * eleven-column mapping, then close the cursor and release the query object.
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

import cn.taldevan.rma.global.data.database.EnumDicEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EnumDao_Impl implements EnumDao {
  /**
   * The single database that the adapter, the delete statement and both queries run against.
   */
  private final RoomDatabase __db;

  /**
   * Runs one INSERT OR REPLACE per entity, so a row that clashes with an existing key or unique
   * value replaces the stored row rather than failing the batch.
   */
  private final EntityInsertionAdapter<EnumDicEntity> __insertionAdapterOfEnumDicEntity;

  /**
   * A compiled statement reused across calls; each use must acquire it and then release it so that
   * later calls can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EnumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnumDicEntity = new EntityInsertionAdapter<EnumDicEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound autoid of 0 into NULL, so an entity with autoid 0 is written
        // with a NULL autoid, while an autoid of 7 is written as 7.
        return "INSERT OR REPLACE INTO `enumdic` (`autoid`,`bankmappedvalue`,`enumdiccode`,`enumdicid`,`enumdicname`,`enumitemname`,`enumitemstatus`,`enumitemvalue`,`param1`,`param2`,`remark`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnumDicEntity value) {
        // The bind positions 1 to 11 must follow the column order in createQuery; swapping two of
        // them would store values in the wrong columns without raising any error.
        stmt.bindLong(1, value.getAutoid());
        // Each String field is checked and bound as SQL NULL when it is null, because a null
        // cannot be passed to bindString.
        if (value.getBankmappedvalue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBankmappedvalue());
        }
        if (value.getEnumdiccode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEnumdiccode());
        }
        // The int fields enumdicid and enumitemstatus have no null case and are always bound as
        // numbers.
        stmt.bindLong(4, value.getEnumdicid());
        if (value.getEnumdicname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnumdicname());
        }
        if (value.getEnumitemname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnumitemname());
        }
        stmt.bindLong(7, value.getEnumitemstatus());
        if (value.getEnumitemvalue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEnumitemvalue());
        }
        if (value.getParam1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getParam1());
        }
        if (value.getParam2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getParam2());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemark());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ENUMDIC";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<EnumDicEntity> users) {
    __db.assertNotSuspendingTransaction();
    // Wrapping the whole list in one transaction means a failure on any entity rolls back the ones
    // inserted before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnumDicEntity.insert(users);
      // This line is reached only if every insert returned, so endTransaction commits; after an
      // exception it rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EnumDicEntity> getList() {
    final String _sql = "SELECT * FROM ENUMDIC";
    // The 0 is the number of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor must be closed and the query released on every exit path, which the finally block
    // below handles.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws right
      // away instead of reading the wrong data for every row.
      final int _cursorIndexOfAutoid = CursorUtil.getColumnIndexOrThrow(_cursor, "autoid");
      final int _cursorIndexOfBankmappedvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "bankmappedvalue");
      final int _cursorIndexOfEnumdiccode = CursorUtil.getColumnIndexOrThrow(_cursor, "enumdiccode");
      final int _cursorIndexOfEnumdicid = CursorUtil.getColumnIndexOrThrow(_cursor, "enumdicid");
      final int _cursorIndexOfEnumdicname = CursorUtil.getColumnIndexOrThrow(_cursor, "enumdicname");
      final int _cursorIndexOfEnumitemname = CursorUtil.getColumnIndexOrThrow(_cursor, "enumitemname");
      final int _cursorIndexOfEnumitemstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "enumitemstatus");
      final int _cursorIndexOfEnumitemvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "enumitemvalue");
      final int _cursorIndexOfParam1 = CursorUtil.getColumnIndexOrThrow(_cursor, "param1");
      final int _cursorIndexOfParam2 = CursorUtil.getColumnIndexOrThrow(_cursor, "param2");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      // The list is sized from the row count, so an empty table returns an empty list rather than
      // null.
      final List<EnumDicEntity> _result = new ArrayList<EnumDicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnumDicEntity _item;
        final int _tmpAutoid;
        // The int columns are read with getInt and no isNull check, unlike the String columns that
        // follow.
        _tmpAutoid = _cursor.getInt(_cursorIndexOfAutoid);
        final String _tmpBankmappedvalue;
        if (_cursor.isNull(_cursorIndexOfBankmappedvalue)) {
          _tmpBankmappedvalue = null;
        } else {
          _tmpBankmappedvalue = _cursor.getString(_cursorIndexOfBankmappedvalue);
        }
        final String _tmpEnumdiccode;
        if (_cursor.isNull(_cursorIndexOfEnumdiccode)) {
          _tmpEnumdiccode = null;
        } else {
          _tmpEnumdiccode = _cursor.getString(_cursorIndexOfEnumdiccode);
        }
        final int _tmpEnumdicid;
        _tmpEnumdicid = _cursor.getInt(_cursorIndexOfEnumdicid);
        final String _tmpEnumdicname;
        if (_cursor.isNull(_cursorIndexOfEnumdicname)) {
          _tmpEnumdicname = null;
        } else {
          _tmpEnumdicname = _cursor.getString(_cursorIndexOfEnumdicname);
        }
        final String _tmpEnumitemname;
        if (_cursor.isNull(_cursorIndexOfEnumitemname)) {
          _tmpEnumitemname = null;
        } else {
          _tmpEnumitemname = _cursor.getString(_cursorIndexOfEnumitemname);
        }
        final int _tmpEnumitemstatus;
        _tmpEnumitemstatus = _cursor.getInt(_cursorIndexOfEnumitemstatus);
        final String _tmpEnumitemvalue;
        if (_cursor.isNull(_cursorIndexOfEnumitemvalue)) {
          _tmpEnumitemvalue = null;
        } else {
          _tmpEnumitemvalue = _cursor.getString(_cursorIndexOfEnumitemvalue);
        }
        final String _tmpParam1;
        if (_cursor.isNull(_cursorIndexOfParam1)) {
          _tmpParam1 = null;
        } else {
          _tmpParam1 = _cursor.getString(_cursorIndexOfParam1);
        }
        final String _tmpParam2;
        if (_cursor.isNull(_cursorIndexOfParam2)) {
          _tmpParam2 = null;
        } else {
          _tmpParam2 = _cursor.getString(_cursorIndexOfParam2);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        // The constructor arguments follow the same column order used when binding; any change to
        // EnumDicEntity's constructor has to keep this order in step.
        _item = new EnumDicEntity(_tmpAutoid,_tmpBankmappedvalue,_tmpEnumdiccode,_tmpEnumdicid,_tmpEnumdicname,_tmpEnumitemname,_tmpEnumitemstatus,_tmpEnumitemvalue,_tmpParam1,_tmpParam2,_tmpRemark);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EnumDicEntity> getEnumdiccode(final String ecode) {
    final String _sql = "SELECT * FROM enumdic WHERE enumdiccode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ecode is bound as NULL. Because `enumdiccode = NULL` is never true in SQL, passing
    // null returns an empty list even when rows with a NULL enumdiccode exist.
    if (ecode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ecode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // From here on, the row mapping is the same as in getList, so the two copies must be changed
      // together.
      final int _cursorIndexOfAutoid = CursorUtil.getColumnIndexOrThrow(_cursor, "autoid");
      final int _cursorIndexOfBankmappedvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "bankmappedvalue");
      final int _cursorIndexOfEnumdiccode = CursorUtil.getColumnIndexOrThrow(_cursor, "enumdiccode");
      final int _cursorIndexOfEnumdicid = CursorUtil.getColumnIndexOrThrow(_cursor, "enumdicid");
      final int _cursorIndexOfEnumdicname = CursorUtil.getColumnIndexOrThrow(_cursor, "enumdicname");
      final int _cursorIndexOfEnumitemname = CursorUtil.getColumnIndexOrThrow(_cursor, "enumitemname");
      final int _cursorIndexOfEnumitemstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "enumitemstatus");
      final int _cursorIndexOfEnumitemvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "enumitemvalue");
      final int _cursorIndexOfParam1 = CursorUtil.getColumnIndexOrThrow(_cursor, "param1");
      final int _cursorIndexOfParam2 = CursorUtil.getColumnIndexOrThrow(_cursor, "param2");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final List<EnumDicEntity> _result = new ArrayList<EnumDicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnumDicEntity _item;
        final int _tmpAutoid;
        _tmpAutoid = _cursor.getInt(_cursorIndexOfAutoid);
        final String _tmpBankmappedvalue;
        if (_cursor.isNull(_cursorIndexOfBankmappedvalue)) {
          _tmpBankmappedvalue = null;
        } else {
          _tmpBankmappedvalue = _cursor.getString(_cursorIndexOfBankmappedvalue);
        }
        final String _tmpEnumdiccode;
        if (_cursor.isNull(_cursorIndexOfEnumdiccode)) {
          _tmpEnumdiccode = null;
        } else {
          _tmpEnumdiccode = _cursor.getString(_cursorIndexOfEnumdiccode);
        }
        final int _tmpEnumdicid;
        _tmpEnumdicid = _cursor.getInt(_cursorIndexOfEnumdicid);
        final String _tmpEnumdicname;
        if (_cursor.isNull(_cursorIndexOfEnumdicname)) {
          _tmpEnumdicname = null;
        } else {
          _tmpEnumdicname = _cursor.getString(_cursorIndexOfEnumdicname);
        }
        final String _tmpEnumitemname;
        if (_cursor.isNull(_cursorIndexOfEnumitemname)) {
          _tmpEnumitemname = null;
        } else {
          _tmpEnumitemname = _cursor.getString(_cursorIndexOfEnumitemname);
        }
        final int _tmpEnumitemstatus;
        _tmpEnumitemstatus = _cursor.getInt(_cursorIndexOfEnumitemstatus);
        final String _tmpEnumitemvalue;
        if (_cursor.isNull(_cursorIndexOfEnumitemvalue)) {
          _tmpEnumitemvalue = null;
        } else {
          _tmpEnumitemvalue = _cursor.getString(_cursorIndexOfEnumitemvalue);
        }
        final String _tmpParam1;
        if (_cursor.isNull(_cursorIndexOfParam1)) {
          _tmpParam1 = null;
        } else {
          _tmpParam1 = _cursor.getString(_cursorIndexOfParam1);
        }
        final String _tmpParam2;
        if (_cursor.isNull(_cursorIndexOfParam2)) {
          _tmpParam2 = null;
        } else {
          _tmpParam2 = _cursor.getString(_cursorIndexOfParam2);
        }
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _item = new EnumDicEntity(_tmpAutoid,_tmpBankmappedvalue,_tmpEnumdiccode,_tmpEnumdicid,_tmpEnumdicname,_tmpEnumitemname,_tmpEnumitemstatus,_tmpEnumitemvalue,_tmpParam1,_tmpParam2,_tmpRemark);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
