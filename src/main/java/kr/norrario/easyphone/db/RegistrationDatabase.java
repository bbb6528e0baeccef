package kr.norrario.easyphone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Iterator;

import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.model.SentenceItem;

/**
 * SQLite Database 모듈 이름, 전화번호, 문장 저장
 *
 */
public class RegistrationDatabase {
    private DatabaseHelper helper = null;
    private SQLiteDatabase db = null;

    public RegistrationDatabase(Context context) {
        // Database file name and schema version 1. Passing a higher version makes
        // DatabaseHelper.onUpgrade drop and recreate both tables.
        this.helper = new DatabaseHelper(context, "easyPhone.db", null, 1);
    }

    /**
     * DB 열기 (쓰기가 불가능하면 읽기 전용으로 연다)
     *
     * <pre>
     * 테이블정보
     * 1. REG_PHONE(_ID, NAME, PHONE_NUM)
     * 2. REG_SENTENCE(_ID, SENTENCE)
     * </pre>
     *
     */

    public RegistrationDatabase open() {
        try {
            // If a writable handle cannot be opened, this falls back to a read-only handle. Every
            // public method reopens here and closes the handle before it returns.
            this.db = this.helper.getWritableDatabase();                                                      //DB가 access 가능일 때,
        } catch (SQLiteException ex) {
            this.db = this.helper.getReadableDatabase();
        }
        return this;
    }

    /**
     * NAME이 일치하는 전화번호를 DB 에서 삭제
     *
     * @param name
     */
    public void deletePhone(String name) {
        open();
        // The argument is matched against NAME, not PHONE_NUM, so every row with that name is
        // deleted.
        String whereClause = "NAME=?";                     //호출한 phone을 삭제
        // String.valueOf turns a null argument into the text "null", which then only matches a row
        // whose name is literally "null".
        this.db.delete("REG_PHONE", whereClause, new String[]{String.valueOf(name)});                        //REG_PHONE에서 삭제

        close();

    }

    /**
     * 등록한 번호 전부 DB에 저장
     *
     * @param phones
     */

    public void insertPhones(ArrayList<ContactEntry> phones) {                    //입력값은 List형태.

        open();

        try {

            // One transaction makes the whole list commit or roll back together. It also avoids
            // one commit per row.
            this.db.beginTransaction();

            //전화번호 리스트를 순차적으로 DB에 저장
            Iterator it = phones.iterator();
            while (it.hasNext()) {
                ContactEntry entry = (ContactEntry) it.next();                                        //전화번호 하나씩 꺼내옴
                ContentValues addRowValue = new ContentValues();
                addRowValue.put("NAME", entry.getName());                                            //name 값 저장
                addRowValue.put("PHONE_NUM", entry.getNumber());                                    //phoneNumber 값 저장

                // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected. A
                // null name or number breaks NOT NULL, so that row is skipped and the rest still
                // commit.
                this.db.insert("REG_PHONE", null, addRowValue);                                    //REG_PHONE table에 저장
            }
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            // endTransaction without setTransactionSuccessful rolls back every row of this call. A
            // null list fails inside the try and lands here, so nothing is stored.
            this.db.endTransaction();
            this.close();
            return;

        } catch (Throwable t) {
            // Errors that are not Exceptions are rolled back and then propagate to the caller.
            this.db.endTransaction();
            throw t;
        }
        this.db.endTransaction();
        this.close();
    }

    /**
     * 입력한 번호를 저장
     *
     * @param entry
     */

    public void insertPhone(ContactEntry entry) {

        ContentValues addRowValue = new ContentValues();
        addRowValue.put("NAME", entry.getName());
        addRowValue.put("PHONE_NUM", entry.getNumber());

        open();
        this.db.insert("REG_PHONE", null, addRowValue);

        this.close();
    }

    /**
     * 입력한 문장을 저장
     *
     * @param comment
     */

    public void insertSentence(SentenceItem comment) {
        String sentence = comment.getText();

        ContentValues addRowValue = new ContentValues();
        addRowValue.put("SENTENCE", sentence);                                    //내용(sentence)을 테이블에 저장

        open();

        this.db.insert("REG_SENTENCE", null, addRowValue);
        this.close();
    }                                                                //REG_SENTENCE에 삽입

    /**
     * Assumes open() has already set db. The field keeps the closed handle until the next open().
     */
    public void close() {                                                        //DB끄기
        this.db.close();
    }

    /**
     * 등록한 문장 전부 DB에 저장
     *
     * @param sentences
     */

    public void insertSentences(ArrayList<SentenceItem> sentences) {                        //입력을 sentences List로 받음

        open();

        try {
            this.db.beginTransaction();

            //Sentence List를 순차적으로 DB에 저장
            for (SentenceItem item : sentences) {
                ContentValues addRowValue = new ContentValues();
                addRowValue.put("SENTENCE", item.getText());

                this.db.insert("REG_SENTENCE", null, addRowValue);
            }
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            this.db.endTransaction();
            this.close();
            return;

        } catch (Throwable t) {
            this.db.endTransaction();
            throw t;
        }
        this.db.endTransaction();
        this.close();
    }

    /**
     * 모든 번호 정보 삭제하기
     */

    public void deleteAllPhones() {
        open();

        // A null where clause deletes every row in the table.
        this.db.delete("REG_PHONE", null, null);

        this.close();
    }

    /**
     * 모든 문장 정보 삭제하기.
     */
    public void deleteAllSentences() {
        open();

        this.db.delete("REG_SENTENCE", null, null);

        this.close();
    }

    /**
     * 모든 번호 가져오기
     *
     * @return ArrayList<ContactEntry>
     */

    public ArrayList<ContactEntry> getPhones() {
        ArrayList<ContactEntry> phones = new ArrayList<ContactEntry>();

        open();

        Cursor cursor = this.db.query("REG_PHONE", null, null, null, null, null, null);

        // The do-while reads the first row before checking moveToNext, so it only runs when
        // getCount is above zero. An empty table returns an empty list.
        cursor.moveToFirst();
        int row = cursor.getCount();
        if (row > 0) {
            do {
                // _ID is not read, so the returned entries carry only name and number.
                ContactEntry tempEntry = new ContactEntry(cursor.getString(cursor.getColumnIndex("NAME"))
                        , cursor.getString(cursor.getColumnIndex("PHONE_NUM")));

                phones.add(tempEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return phones;
    }

    /**
     * 모든 문장 가져오기
     *
     * @return ArrayList<SentenceItem>
     */

    public ArrayList<SentenceItem> getSentences() {
        ArrayList<SentenceItem> sentences = new ArrayList<SentenceItem>();

        open();

        SentenceItem tempItem;
        Cursor cursor = this.db.query("REG_SENTENCE", null, null, null, null, null, null);//REG_SENTENCE table을 읽어옴

        cursor.moveToFirst();
        int row = cursor.getCount();
        if(row>0) {
            do {
                // Unlike getPhones, each sentence keeps its row _ID.
                tempItem = new SentenceItem(cursor.getInt(cursor.getColumnIndex("_ID")),
                        cursor.getString(cursor.getColumnIndex("SENTENCE")));//REG_SENTENCE table에서 sentence를 읽어서 tempItem에 적재

                sentences.add(tempItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();

        return sentences;
    }
}
