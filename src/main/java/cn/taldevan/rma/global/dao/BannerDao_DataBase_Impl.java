/*
 * Stores and reads rows of the banner table through Room. The constructor prepares an
 * insert-or-replace adapter and a shared delete-all statement. insertBanner and deleteBannerAll
 * each run inside a transaction that commits only after the statement succeeds. getBannerList maps
 * every cursor row to a BannerEntity by column name. All methods block on the calling thread and
 * share only the given RoomDatabase.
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

import cn.taldevan.rma.global.data.database.BannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BannerDao directly over the RoomDatabase. It keeps no in-memory copy of the rows.
 */
@SuppressWarnings("unchecked")
public final class BannerDao_DataBase_Impl implements BannerDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<BannerEntity> insertionAdapter;

    private final SharedSQLiteStatement deleteBannerAllStatement;

    public BannerDao_DataBase_Impl(RoomDatabase _db) {
        this.db = _db;
        this.insertionAdapter = new EntityInsertionAdapter<BannerEntity>(_db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a configid of 0 into NULL, so a zero id is never stored as 0.
                // For an INTEGER PRIMARY KEY column SQLite then assigns a new id, while a nonzero
                // id such as 3 replaces the row already holding it.
                return "INSERT OR REPLACE INTO `banner` (`configid`,`imagepath`,`imagetype`,`sort`,`title`,`url`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            // The bind positions 1 to 6 follow the column list of the insert query. Reordering
            // either one without the other would store values in the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, BannerEntity value) {
                stmt.bindLong(1, value.getConfigid());
                if (value.getImagepath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImagepath());
                }
                if (value.getImagetype() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImagetype());
                }
                if (value.getSort() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSort());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUrl());
                }
            }
        };
        this.deleteBannerAllStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM BANNER";
            }
        };
    }

    /**
     * All rows in the list commit together. A failure on any row rolls back the ones already
     * inserted in this call.
     */
    @Override
    public void insertBanner(List<BannerEntity> banner) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(banner);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties the banner table atomically. The shared statement goes back to the pool in finally
     * even if the delete throws.
     */
    @Override
    public void deleteBannerAll() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteBannerAllStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteBannerAllStatement.release(_stmt);
        }
    }

    /**
     * Reads every banner row into a presized list, which is empty rather than null for an empty
     * table. The column indexes are resolved once, before the loop.
     */
    @Override
    public List<BannerEntity> getBannerList() {
        final String _sql = "SELECT * FROM BANNER";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfConfigid = CursorUtil.getColumnIndexOrThrow(_cursor, "configid");
            final int _cursorIndexOfImagepath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagepath");
            final int _cursorIndexOfImagetype = CursorUtil.getColumnIndexOrThrow(_cursor, "imagetype");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            // The list is sized from the cursor's row count, so adding rows never regrows it.
            final List<BannerEntity> _result = new ArrayList<BannerEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BannerEntity _item;
                final int _tmpConfigid;
                _tmpConfigid = _cursor.getInt(_cursorIndexOfConfigid);
                final String _tmpImagepath;
                _tmpImagepath = _cursor.getString(_cursorIndexOfImagepath);
                final String _tmpImagetype;
                _tmpImagetype = _cursor.getString(_cursorIndexOfImagetype);
                final String _tmpSort;
                _tmpSort = _cursor.getString(_cursorIndexOfSort);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                // The argument order must match the BannerEntity constructor. Swapping two string
                // values would compile but fill the wrong fields.
                _item = new BannerEntity(_tmpConfigid, _tmpImagepath, _tmpImagetype, _tmpSort, _tmpTitle, _tmpUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether mapping succeeds or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
