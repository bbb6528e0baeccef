/*
 * Creates the two tables the app stores into: REG_PHONE holds name and number pairs and
 * REG_SENTENCE holds saved sentences. When the version number changes, both tables are dropped and
 * rebuilt empty, so every stored row is lost.
 */
package kr.norrario.easyphone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//DB 생성
class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    //SQLiteOpenHelper를 상속받은 DatabaseHelper에서 Table을 생성하는 쿼리를 실행.
    //전화번호부 DB화일이 없으면 SQLiteOpenHelper 객체의 oncreate( )가 호출되어 테이블이 생성되게 한다.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // NAME and PHONE_NUM are NOT NULL, so an insert missing either value fails; SQLite assigns
        // _ID, counting upward.
        db.execSQL("CREATE TABLE REG_PHONE (_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT NOT NULL, PHONE_NUM TEXT NOT NULL )");
        db.execSQL("CREATE TABLE REG_SENTENCE (_ID INTEGER PRIMARY KEY AUTOINCREMENT, SENTENCE TEXT NOT NULL)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("LOG", "Upgrading from version " +
                oldVersion + " to " + newVersion +
                ". which will destroy all old data.");

        // The drop must come before onCreate because its CREATE TABLE statements have no IF NOT
        // EXISTS and would fail on existing tables.
        db.execSQL("DROP TABLE IF EXISTS REG_PHONE");
        db.execSQL("DROP TABLE IF EXISTS REG_SENTENCE");
        onCreate(db);
    }
}
