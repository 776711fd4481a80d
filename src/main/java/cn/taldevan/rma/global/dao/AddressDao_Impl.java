/*
 * Stores and reads rows of the address table through Room. insert writes a list of AddressEntity
 * rows with insert-or-replace semantics, and deleteAll empties the table. Four queries read rows
 * back: all of them, those matching a divisionlevel or parentcode value, or the first row with a
 * given autoid. Every method blocks on the caller's thread against the RoomDatabase given to the
 * constructor, which is the only state they share. Writes run inside a transaction so they commit
 * or roll back as a whole. Reads map each cursor row to an AddressEntity by column name and
 * release the cursor and pooled query in a finally block.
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

import cn.taldevan.rma.global.data.database.AddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddressDao on top of Room's low-level statement helpers. It holds no cached rows, so
 * each call goes to the database and sees its current contents.
 */
@SuppressWarnings("unchecked")
public final class AddressDao_Impl implements AddressDao {
    /**
     * Database that every method runs against. Its transaction calls wrap the writes, and it
     * serves the cursors for the reads.
     */
    private final RoomDatabase db;

    /**
     * Reused adapter that compiles the insert statement and binds one AddressEntity per execution.
     * The insert method calls it once with the whole list.
     */
    private final EntityInsertionAdapter<AddressEntity> insertionAdapter;

    /**
     * Shared compiled DELETE statement. It must be acquired before use and released afterwards so
     * later calls can reuse it.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public AddressDao_Impl(RoomDatabase _db) {
        this.db = _db;
        this.insertionAdapter = new EntityInsertionAdapter<AddressEntity>(_db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that collides with an existing key or unique value
                // replaces the old row instead of failing the insert. The column order here fixes
                // the parameter positions 1 to 11 used in bind.
                return "INSERT OR REPLACE INTO `address` (`autoid`,`divisioncode`,`divisionlevel`,`divisionname`,`modifierid`,`modifytime`,`parentcode`,`pathname`,`postcode`,`separablename`,`shortcode`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one entity into the statement's positional parameters, in the same order as
            // the column list above. Each nullable string field is bound as SQL NULL when absent.
            // For example, an entity whose postcode is null gets bindNull(9) while the other slots
            // keep their values, so the row stores NULL in postcode.
            @Override
            public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
                // autoid is a primitive bound as-is with no null check, so a value of 0 is stored
                // as 0 rather than treated as missing.
                stmt.bindLong(1, value.getAutoid());
                if (value.getDivisioncode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDivisioncode());
                }
                if (value.getDivisionlevel() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDivisionlevel());
                }
                if (value.getDivisionname() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDivisionname());
                }
                // modifierid is also a primitive and is always bound as a number.
                stmt.bindLong(5, value.getModifierid());
                if (value.getModifytime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getModifytime());
                }
                if (value.getParentcode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getParentcode());
                }
                if (value.getPathname() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPathname());
                }
                if (value.getPostcode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPostcode());
                }
                if (value.getSeparablename() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSeparablename());
                }
                if (value.getShortcode() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getShortcode());
                }
            }
        };
        // The statement removes every row of the address table with no condition.
        this.deleteAllStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM address";
            }
        };
    }

    /**
     * Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
     * skipped, endTransaction rolls back, and none of the list's rows stay written. An empty list
     * commits an empty transaction and changes nothing.
     */
    @Override
    public void insert(List<AddressEntity> addressEntity) {
        // Fails fast if called inside a suspending (coroutine) transaction, where this blocking
        // call is not allowed.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(addressEntity);
            // The transaction only commits if this line is reached. Without it, endTransaction
            // would roll back every insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes all address rows inside a transaction and leaves the table empty. Calling it on an
     * already empty table is harmless.
     */
    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction starts. It is released in the
        // finally block after endTransaction, so it goes back to the pool even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns every row of the table as a new list, in whatever order SQLite yields them. An empty
     * table gives an empty list, never null.
     */
    @Override
    public List<AddressEntity> getList() {
        // SQLite table names are case-insensitive, so ADDRESS reads the same table the insert
        // writes as `address`.
        final String _sql = "SELECT * FROM ADDRESS";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        // The cursor is used directly: it is not copied into memory, and the query has no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop. A missing column
            // throws here instead of producing wrong values per row.
            final int _cursorIndexOfAutoid = CursorUtil.getColumnIndexOrThrow(_cursor, "autoid");
            final int _cursorIndexOfDivisioncode = CursorUtil.getColumnIndexOrThrow(_cursor, "divisioncode");
            final int _cursorIndexOfDivisionlevel = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionlevel");
            final int _cursorIndexOfDivisionname = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionname");
            final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifierid");
            final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
            final int _cursorIndexOfParentcode = CursorUtil.getColumnIndexOrThrow(_cursor, "parentcode");
            final int _cursorIndexOfPathname = CursorUtil.getColumnIndexOrThrow(_cursor, "pathname");
            final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
            final int _cursorIndexOfSeparablename = CursorUtil.getColumnIndexOrThrow(_cursor, "separablename");
            final int _cursorIndexOfShortcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcode");
            // The list is presized to the cursor's row count so adding rows never has to grow it.
            final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AddressEntity  _item;
                final int _tmpAutoid;
                _tmpAutoid = _cursor.getInt(_cursorIndexOfAutoid);
                final java.lang.String _tmpDivisioncode;
                _tmpDivisioncode = _cursor.getString(_cursorIndexOfDivisioncode);
                final java.lang.String _tmpDivisionlevel;
                _tmpDivisionlevel = _cursor.getString(_cursorIndexOfDivisionlevel);
                final java.lang.String _tmpDivisionname;
                _tmpDivisionname = _cursor.getString(_cursorIndexOfDivisionname);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final java.lang.String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final java.lang.String _tmpParentcode;
                _tmpParentcode = _cursor.getString(_cursorIndexOfParentcode);
                final java.lang.String _tmpPathname;
                _tmpPathname = _cursor.getString(_cursorIndexOfPathname);
                final java.lang.String _tmpPostcode;
                _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
                final java.lang.String _tmpSeparablename;
                _tmpSeparablename = _cursor.getString(_cursorIndexOfSeparablename);
                final java.lang.String _tmpShortcode;
                _tmpShortcode = _cursor.getString(_cursorIndexOfShortcode);
                // The constructor arguments must stay in this exact order. A swapped pair of
                // string columns would still compile but silently put the values into the wrong
                // fields.
                _item = new AddressEntity(_tmpAutoid,_tmpDivisioncode,_tmpDivisionlevel,_tmpDivisionname,_tmpModifierid,_tmpModifytime,_tmpParentcode,_tmpPathname,_tmpPostcode,_tmpSeparablename,_tmpShortcode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen even when
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows whose divisionlevel equals the argument. A null argument is bound as SQL
     * NULL, and divisionlevel = NULL is never true in SQL, so getDivisionlevel(null) returns an
     * empty list even if some rows hold NULL there.
     */
    @Override
    public List<AddressEntity> getDivisionlevel(String address) {
        final String _sql = "SELECT * FROM address WHERE divisionlevel = ?";
        // The pooled query is acquired with room for exactly one parameter, matching the single ?
        // in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfAutoid = CursorUtil.getColumnIndexOrThrow(_cursor, "autoid");
            final int _cursorIndexOfDivisioncode = CursorUtil.getColumnIndexOrThrow(_cursor, "divisioncode");
            final int _cursorIndexOfDivisionlevel = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionlevel");
            final int _cursorIndexOfDivisionname = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionname");
            final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifierid");
            final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
            final int _cursorIndexOfParentcode = CursorUtil.getColumnIndexOrThrow(_cursor, "parentcode");
            final int _cursorIndexOfPathname = CursorUtil.getColumnIndexOrThrow(_cursor, "pathname");
            final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
            final int _cursorIndexOfSeparablename = CursorUtil.getColumnIndexOrThrow(_cursor, "separablename");
            final int _cursorIndexOfShortcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcode");
            final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AddressEntity  _item;
                final int _tmpAutoid;
                _tmpAutoid = _cursor.getInt(_cursorIndexOfAutoid);
                final java.lang.String _tmpDivisioncode;
                _tmpDivisioncode = _cursor.getString(_cursorIndexOfDivisioncode);
                final java.lang.String _tmpDivisionlevel;
                _tmpDivisionlevel = _cursor.getString(_cursorIndexOfDivisionlevel);
                final java.lang.String _tmpDivisionname;
                _tmpDivisionname = _cursor.getString(_cursorIndexOfDivisionname);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final java.lang.String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final java.lang.String _tmpParentcode;
                _tmpParentcode = _cursor.getString(_cursorIndexOfParentcode);
                final java.lang.String _tmpPathname;
                _tmpPathname = _cursor.getString(_cursorIndexOfPathname);
                final java.lang.String _tmpPostcode;
                _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
                final java.lang.String _tmpSeparablename;
                _tmpSeparablename = _cursor.getString(_cursorIndexOfSeparablename);
                final java.lang.String _tmpShortcode;
                _tmpShortcode = _cursor.getString(_cursorIndexOfShortcode);
                _item = new AddressEntity(_tmpAutoid,_tmpDivisioncode,_tmpDivisionlevel,_tmpDivisionname,_tmpModifierid,_tmpModifytime,_tmpParentcode,_tmpPathname,_tmpPostcode,_tmpSeparablename,_tmpShortcode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows whose parentcode equals the argument, mapped the same way as getList. A
     * null argument matches no rows for the same reason as in getDivisionlevel.
     */
    @Override
    public List<AddressEntity> getParentcode(String address) {
        final String _sql = "SELECT * FROM address WHERE parentcode = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfAutoid = CursorUtil.getColumnIndexOrThrow(_cursor, "autoid");
            final int _cursorIndexOfDivisioncode = CursorUtil.getColumnIndexOrThrow(_cursor, "divisioncode");
            final int _cursorIndexOfDivisionlevel = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionlevel");
            final int _cursorIndexOfDivisionname = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionname");
            final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifierid");
            final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
            final int _cursorIndexOfParentcode = CursorUtil.getColumnIndexOrThrow(_cursor, "parentcode");
            final int _cursorIndexOfPathname = CursorUtil.getColumnIndexOrThrow(_cursor, "pathname");
            final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
            final int _cursorIndexOfSeparablename = CursorUtil.getColumnIndexOrThrow(_cursor, "separablename");
            final int _cursorIndexOfShortcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcode");
            final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AddressEntity  _item;
                final int _tmpAutoid;
                _tmpAutoid = _cursor.getInt(_cursorIndexOfAutoid);
                final java.lang.String _tmpDivisioncode;
                _tmpDivisioncode = _cursor.getString(_cursorIndexOfDivisioncode);
                final java.lang.String _tmpDivisionlevel;
                _tmpDivisionlevel = _cursor.getString(_cursorIndexOfDivisionlevel);
                final java.lang.String _tmpDivisionname;
                _tmpDivisionname = _cursor.getString(_cursorIndexOfDivisionname);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final java.lang.String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final java.lang.String _tmpParentcode;
                _tmpParentcode = _cursor.getString(_cursorIndexOfParentcode);
                final java.lang.String _tmpPathname;
                _tmpPathname = _cursor.getString(_cursorIndexOfPathname);
                final java.lang.String _tmpPostcode;
                _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
                final java.lang.String _tmpSeparablename;
                _tmpSeparablename = _cursor.getString(_cursorIndexOfSeparablename);
                final java.lang.String _tmpShortcode;
                _tmpShortcode = _cursor.getString(_cursorIndexOfShortcode);
                _item = new AddressEntity(_tmpAutoid,_tmpDivisioncode,_tmpDivisionlevel,_tmpDivisionname,_tmpModifierid,_tmpModifytime,_tmpParentcode,_tmpPathname,_tmpPostcode,_tmpSeparablename,_tmpShortcode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one row by autoid. The id is bound as text, and only the first matching row is
     * turned into an entity. The method returns null when no row matches, so callers must check
     * the result.
     */
    @Override
    public AddressEntity getAddressData(String id) {
        final String _sql = "SELECT * FROM address WHERE autoid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfAutoid = CursorUtil.getColumnIndexOrThrow(_cursor, "autoid");
            final int _cursorIndexOfDivisioncode = CursorUtil.getColumnIndexOrThrow(_cursor, "divisioncode");
            final int _cursorIndexOfDivisionlevel = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionlevel");
            final int _cursorIndexOfDivisionname = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionname");
            final int _cursorIndexOfModifierid = CursorUtil.getColumnIndexOrThrow(_cursor, "modifierid");
            final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
            final int _cursorIndexOfParentcode = CursorUtil.getColumnIndexOrThrow(_cursor, "parentcode");
            final int _cursorIndexOfPathname = CursorUtil.getColumnIndexOrThrow(_cursor, "pathname");
            final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
            final int _cursorIndexOfSeparablename = CursorUtil.getColumnIndexOrThrow(_cursor, "separablename");
            final int _cursorIndexOfShortcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcode");
            final AddressEntity _result;
            // moveToFirst returns false on an empty result, which leads to the null branch. Any
            // rows after the first are ignored.
            if(_cursor.moveToFirst()) {
                final int _tmpAutoid;
                _tmpAutoid = _cursor.getInt(_cursorIndexOfAutoid);
                final java.lang.String _tmpDivisioncode;
                _tmpDivisioncode = _cursor.getString(_cursorIndexOfDivisioncode);
                final java.lang.String _tmpDivisionlevel;
                _tmpDivisionlevel = _cursor.getString(_cursorIndexOfDivisionlevel);
                final java.lang.String _tmpDivisionname;
                _tmpDivisionname = _cursor.getString(_cursorIndexOfDivisionname);
                final int _tmpModifierid;
                _tmpModifierid = _cursor.getInt(_cursorIndexOfModifierid);
                final java.lang.String _tmpModifytime;
                _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
                final java.lang.String _tmpParentcode;
                _tmpParentcode = _cursor.getString(_cursorIndexOfParentcode);
                final java.lang.String _tmpPathname;
                _tmpPathname = _cursor.getString(_cursorIndexOfPathname);
                final java.lang.String _tmpPostcode;
                _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
                final java.lang.String _tmpSeparablename;
                _tmpSeparablename = _cursor.getString(_cursorIndexOfSeparablename);
                final java.lang.String _tmpShortcode;
                _tmpShortcode = _cursor.getString(_cursorIndexOfShortcode);
                _result = new AddressEntity(_tmpAutoid,_tmpDivisioncode,_tmpDivisionlevel,_tmpDivisionname,_tmpModifierid,_tmpModifytime,_tmpParentcode,_tmpPathname,_tmpPostcode,_tmpSeparablename,_tmpShortcode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
