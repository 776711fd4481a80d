/*
 * Builds one Room database for the whole process under a fixed file name, with main-thread queries
 * allowed and three schema migrations registered. build creates the instance on its first call and
 * returns that same instance on every later call. getDatabase only reads the stored instance, so
 * build must run first or getDatabase returns null. Each migration adds integer columns with
 * DEFAULT 0, so rows already on disk get 0 in the new columns.
 */
package cn.taldevan.rma.global.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.taldevan.rma.global.database.AppDatabase;

public class Builder {

    /**
     * Marked volatile so that a thread passing the unlocked null check sees an instance fully
     * published by the thread that built it.
     */
    private static volatile RoomDatabase db = null;
    private static final String DATABASE_NAME = "db-goods_info";

    public static <T extends RoomDatabase> RoomDatabase build(Context context, Class<T> tClass) {

        if (db == null) {

            synchronized (Builder.class) {

                // The second check inside the lock stops two threads that both saw null from
                // building two databases. The context and class of the first caller win, and the
                // tClass of any later call is ignored.
                if (db == null) {
                    db =
                            Room.databaseBuilder(context, tClass, DATABASE_NAME)
                                    // allow queries on the main thread.
                                    .allowMainThreadQueries()
                                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                                    .build();

                }
            }
        }
        return db;
    }

    public static <T extends AppDatabase> T getDatabase() {
        // This is an unchecked cast: a T that does not match the built class fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) db;
    }

    // Define the Migration
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {

            if(database.isOpen())
                database.execSQL("ALTER TABLE goods_infos "
                        + " ADD COLUMN currencyId INTEGER NOT NULL DEFAULT 0");

        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if(database.isOpen()){
                database.execSQL("ALTER TABLE goods_info "
                        + " ADD COLUMN goodsType INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE goods_info "
                        + " ADD COLUMN showBrokerFlag INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE goods_info "
                        + " ADD COLUMN quoteGear INTEGER NOT NULL DEFAULT 0");

            }
        }
    };


    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if(database.isOpen()){
                database.execSQL("ALTER TABLE goods_info "
                        + " ADD COLUMN innerDealMode INTEGER NOT NULL DEFAULT 0");

            }
        }
    };
}
