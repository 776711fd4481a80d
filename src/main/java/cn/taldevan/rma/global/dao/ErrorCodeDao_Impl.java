/*
 * Implements ErrorCodeDao over a Room database. It does a batch insert into `errorcode` that
 * replaces rows on conflict, a delete of every row, and a read of all rows into ErrorCodeEntity
 * objects. Insert and delete each run in their own transaction that commits only on normal return,
 * and delete reuses one shared compiled statement. The read maps six columns by name and closes
 * its cursor and releases its query whatever the outcome.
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

import cn.taldevan.rma.global.data.database.ErrorCodeEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ErrorCodeDao_Impl implements ErrorCodeDao {
  private final RoomDatabase __db;

  /**
   * Unlike the enumdic adapter, this one binds errorid as given with no nullif, so an errorid of 0
   * is stored as 0.
   */
  private final EntityInsertionAdapter<ErrorCodeEntity> __insertionAdapterOfErrorCodeEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ErrorCodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorCodeEntity = new EntityInsertionAdapter<ErrorCodeEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes re-inserting an entity whose key already exists overwrite the
        // stored row.
        return "INSERT OR REPLACE INTO `errorcode` (`errorid`,`errorcode`,`description`,`modulecode`,`operatecode`,`rownumber`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorCodeEntity value) {
        // The six bind positions must match the column order in the query above.
        stmt.bindLong(1, value.getErrorid());
        if (value.getErrorcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getErrorcode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getModulecode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModulecode());
        }
        if (value.getOperatecode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOperatecode());
        }
        // rownumber is a String field, so it has the same null check as the text columns and is
        // bound with bindString.
        if (value.getRownumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRownumber());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ERRORCODE";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ErrorCodeEntity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are inserted inside one transaction, so an exception partway through leaves
      // the table as it was before the call.
      __insertionAdapterOfErrorCodeEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared delete statement is acquired here and released only after the transaction ends,
    // which also covers the case where the delete throws.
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
  public List<ErrorCodeEntity> getList() {
    final String _sql = "SELECT * FROM ERRORCODE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed and the query released in the finally block, even if a column lookup
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfErrorid = CursorUtil.getColumnIndexOrThrow(_cursor, "errorid");
      final int _cursorIndexOfErrorcode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorcode");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfModulecode = CursorUtil.getColumnIndexOrThrow(_cursor, "modulecode");
      final int _cursorIndexOfOperatecode = CursorUtil.getColumnIndexOrThrow(_cursor, "operatecode");
      final int _cursorIndexOfRownumber = CursorUtil.getColumnIndexOrThrow(_cursor, "rownumber");
      final List<ErrorCodeEntity> _result = new ArrayList<ErrorCodeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorCodeEntity _item;
        final int _tmpErrorid;
        // errorid is read with getInt without an isNull check, while the five String columns below
        // turn SQL NULL into Java null.
        _tmpErrorid = _cursor.getInt(_cursorIndexOfErrorid);
        final String _tmpErrorcode;
        if (_cursor.isNull(_cursorIndexOfErrorcode)) {
          _tmpErrorcode = null;
        } else {
          _tmpErrorcode = _cursor.getString(_cursorIndexOfErrorcode);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpModulecode;
        if (_cursor.isNull(_cursorIndexOfModulecode)) {
          _tmpModulecode = null;
        } else {
          _tmpModulecode = _cursor.getString(_cursorIndexOfModulecode);
        }
        final String _tmpOperatecode;
        if (_cursor.isNull(_cursorIndexOfOperatecode)) {
          _tmpOperatecode = null;
        } else {
          _tmpOperatecode = _cursor.getString(_cursorIndexOfOperatecode);
        }
        final String _tmpRownumber;
        if (_cursor.isNull(_cursorIndexOfRownumber)) {
          _tmpRownumber = null;
        } else {
          _tmpRownumber = _cursor.getString(_cursorIndexOfRownumber);
        }
        // The argument order must match ErrorCodeEntity's constructor; an empty table yields an
        // empty list.
        _item = new ErrorCodeEntity(_tmpErrorid,_tmpErrorcode,_tmpDescription,_tmpModulecode,_tmpOperatecode,_tmpRownumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
