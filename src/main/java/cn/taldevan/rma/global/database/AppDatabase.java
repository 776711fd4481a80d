/*
 * Abstract Room database base type that also exposes the UserDatabase accessors.
 */
package cn.taldevan.rma.global.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase implements UserDatabase {

}
