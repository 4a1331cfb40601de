/*
 * Wraps the app's SQLite database with a question table and a user score table. Both are seeded on
 * first use when empty, and the class can log their contents, update a score and build the
 * top-five leaderboard strings. display() counts the question rows into the static maxRowCount
 * that QuestionControl_db draws ids from, so seeding and display() need to run before questions
 * are drawn. Every method reassigns the shared db and cursor fields. The sorted listing and
 * leaderboard methods end with close(), and the next getWritableDatabase call reopens the
 * database.
 */
package com.example.mathgame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "math_game";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops both tables.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_QUESTIONS = "question";
    public static final String QUESTION_ID = "_id";
    public static final String QUESTION_NAME = "question";
    public static final String CORRECT_ANSWER = "correct_aw";
    public static final String WRONG_ANSWER_1 = "wrong_aw_1";
    public static final String WRONG_ANSWER_2 = "wrong_aw_2";
    public static final String WRONG_ANSWER_3 = "wrong_aw_3";

    public static final String TABLE_SCORES = "user";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_SCORE = "user_score";


    /**
     * Static, so every helper instance and subclass sees the count left by the last display()
     * call; it stays 0 until display() runs.
     */
    public static int maxRowCount;
    public static final String D = "mathdev";
    /**
     * Overwritten by each method, so these hold only the most recent database handle and cursor.
     */
    SQLiteDatabase db;
    Cursor cursor;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created, so schema
        // changes here reach existing installs only through onUpgrade.
        db.execSQL("create table "+ TABLE_QUESTIONS
                + "(" + QUESTION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + QUESTION_NAME + " TEXT,"
                + CORRECT_ANSWER + " TEXT,"
                + WRONG_ANSWER_1 + " TEXT,"
                + WRONG_ANSWER_2 + " TEXT,"
                + WRONG_ANSWER_3 + " TEXT" + ")");
        db.execSQL("create table "+TABLE_SCORES
                +"("+USER_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +USER_NAME+" TEXT,"
                +USER_SCORE+" INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates both tables, which erases all questions and scores; primaryAdd and
        // primaryAddUser then see empty tables and seed again.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_QUESTIONS);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SCORES);

        onCreate(db);
    }

    /**
     * Returns the new row's _id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long addQuestion(String question,
                              String correctAw,
                              String wrongAw_1,
                              String wrongAw_2,
                              String wrongAw_3){
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(QUESTION_NAME, question);
        cv.put(CORRECT_ANSWER, correctAw);
        cv.put(WRONG_ANSWER_1, wrongAw_1);
        cv.put(WRONG_ANSWER_2, wrongAw_2);
        cv.put(WRONG_ANSWER_3, wrongAw_3);
        // вставляем запись и получаем ее ID
        return db.insert(TABLE_QUESTIONS, null, cv);
    }

    public void primaryAdd() {
        db = this.getWritableDatabase();
        // The cursor only serves to count rows; its data is never read.
        cursor = db.query(TABLE_QUESTIONS, null, null, null, null, null, null, null);

        // Seeding only an empty table keeps app restarts from inserting the questions again.
        if(cursor.getCount() == 0) {
            addQuestion("5 X 5 = ?", "25", "16", "10", "55");
            addQuestion("27 - 15 = ?", "12", "10", "17", "23");
            addQuestion("18 + 24 = ?", "42", "36", "52", "44");
            addQuestion("54 : 6 = ?", "9", "7", "6", "8");
            addQuestion("6 X 12 = ?", "72", "66", "76", "74");
            addQuestion("16 : 4 = ?", "4", "8", "2", "6");
            addQuestion("3 X 12 = ?", "36", "6", "24", "34");
            addQuestion("61 - 12 = ?", "49", "39", "59", "43");
            addQuestion("16 + 12 = ?", "28", "20", "32", "26");
            addQuestion("28 : 4 = ?", "7", "6", "8", "12");
            addQuestion("15 X 2 = ?", "30", "32", "40", "28");
            addQuestion("22 - 25 = ?", "-3", "-4", "-7", "3");
            addQuestion("35 : 5 = ?", "7", "9", "8", "6");
            addQuestion("14 + 1 = ?", "15", "13", "16", "-15");
            addQuestion("16 X 2 = ?", "32", "52", "43", "24");
            addQuestion("24 - 15 = ?", "9", "7", "8", "-9");
            addQuestion("4 X 11 = ?", "44", "42", "43", "41");
            addQuestion("17 - 23 = ?", "-6", "6", "7", "-4");
            addQuestion("18 + 82 = ?", "100", "98", "102", "104");
            addQuestion("18 : 3 = ?", "6", "7", "8", "5");
            addQuestion("13 X 3 = ?", "39", "38", "29", "21");
            addQuestion("35 + 25 = ?", "60", "59", "70", "50");
            addQuestion("36 + 1 = ?", "37", "72", "36", "35");
            addQuestion("24 + 8 = ?", "32", "23", "33", "22");
            addQuestion("28 : 14 = ?", "2", "7", "4", "6");
            addQuestion("34 - 13 = ?", "21", "11", "23", "24");
            addQuestion("4 X 21 = ?", "84", "88", "92", "96");
            addQuestion("49 - 7 = ?", "42", "7", "14", "38");
            addQuestion("20 + 17 = ?", "37", "47", "31", "35");
            addQuestion("42 : 6 = ?", "7", "13", "6", "8");
            addQuestion("1 X 3 = ?", "3", "4", "1", "2");
            addQuestion("13 - 18 = ?", "-5", "24", "5", "7");
            addQuestion("54 : 18 = ?", "3", "6", "2", "4");
            addQuestion("104 - 101 = ?", "3", "4", "0", "1");
            addQuestion("100 - 61 = ?", "39", "49", "36", "37");
            addQuestion("19 + 12 = ?", "31", "41", "28", "27");
            addQuestion("76 + 13 = ?", "89", "99", "88", "87");
            addQuestion("17 : 17 = ?", "1", "0", "0.1", "-1");
            addQuestion("17 - 17 = ?", "0", "1", "0.1", "-1");
            addQuestion("27 : 9 = ?", "3", "2", "2.7", "4");
            addQuestion("45 X 2 = ?", "90", "43", "85", "47");
            addQuestion("16 X 3 = ?", "48", "68", "54", "49");
            addQuestion("13 - 4 = ?", "9", "8", "5", "7");
            addQuestion("21 + 9 = ?", "30", "31", "29", "13");
            addQuestion("35 X 1 = ?", "35", "18", "16", "34");
            addQuestion("99 : 9 = ?", "11", "90", "91", "89");
            addQuestion("16 : 8 = ?", "2", "8", "3", "4");
            addQuestion("22 : 2 = ?", "11", "13", "20", "12");
            addQuestion("30 : 5 = ?", "6", "4", "8", "7");
            addQuestion("84 : 7 = ?", "12", "11", "77", "13");
            addQuestion("7 X 7 = ?", "49", "25", "77", "55");
            addQuestion("6 X 6 = ?", "36", "25", "39", "49");
            addQuestion("8 X 8 = ?", "64", "66", "58", "49");
            addQuestion("9 X 9 = ?", "81", "80", "78", "1");
            addQuestion("9 : 9 = ?", "1", "81", "21", "0");
            addQuestion("24 : 2 = ?", "12", "11", "17", "13");
            addQuestion("23 - 5 = ?", "18", "17", "16", "19");
            addQuestion("44 : 4 = ?", "11", "12", "21", "14");
            addQuestion("74 : 37 = ?", "2", "11", "3", "2.5");
            addQuestion("84 : 7 = ?", "12", "11", "77", "13");
        }
        cursor.close();
    }
    /**
     * New users start with score 0.
     */
    public Long addUser(String name){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USER_NAME, name);
        cv.put(USER_SCORE, 0);

        return db.insert(TABLE_SCORES, null, cv);
    }

    /**
     * Same as addUser but with an explicit starting score.
     */
    public Long addRUser(String name, int score){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USER_NAME, name);
        cv.put(USER_SCORE, score);
        return db.insert(TABLE_SCORES, null, cv);
    }

    public void primaryAddUser(){
        db = this.getWritableDatabase();
        cursor = db.query(TABLE_SCORES, null, null, null, null, null, null, null);

        // Seeds six users; "Ace" with 17 is the only non-zero score and heads the leaderboard.
        if(cursor.getCount()==0) {
            addUser("Player");
            addRUser("Ace", 17);
            addUser("Player2");
            addUser("Nova1");
            addUser("Player3");
            addUser("Player4");
        }
        cursor.close();
    }

    public void display(){
        int column_Id;
        int column_Question;
        int column_CA;
        int column_WA1;
        int column_WA2;
        int column_WA3;

        // Counts every row into maxRowCount while logging it, so the result is the row count and
        // not the largest _id: 60 rows give maxRowCount = 60.
        db = this.getWritableDatabase();
        cursor = db.query(TABLE_QUESTIONS, null, null, null, null, null, null, null);
        // Reset first so that repeated calls recount instead of adding to the previous total.
        maxRowCount = 0;
        if (cursor.moveToFirst()) {
            //getting the column numbers
            column_Id = cursor.getColumnIndex(DBHelper.QUESTION_ID);
            column_Question = cursor.getColumnIndex(DBHelper.QUESTION_NAME);
            column_CA = cursor.getColumnIndex(DBHelper.CORRECT_ANSWER);
            column_WA1 = cursor.getColumnIndex(DBHelper.WRONG_ANSWER_1);
            column_WA2 = cursor.getColumnIndex(DBHelper.WRONG_ANSWER_2);
            column_WA3 = cursor.getColumnIndex(DBHelper.WRONG_ANSWER_3);

            do {
                //getting the elements of the database
                maxRowCount++;
                Log.d(D,"id = " + cursor.getInt(column_Id) + ", question = " + cursor.getString(column_Question) + //display line
                                    ",  correct answer = " + cursor.getString(column_CA) +
                                    ", wrong answer[1] = "+ cursor.getString(column_WA1) +
                                    ", wrong answer[2] = "+ cursor.getString(column_WA2) +
                                    ", wrong answer[3] = "+ cursor.getString(column_WA3) );

            } while (cursor.moveToNext());
        } else { //if the cursor is empty, inform about it
            Log.d(D, "0 rows");
        }
        Log.d(D, "maxRowCount = "+ maxRowCount);
        //closing the cursor
        cursor.close();
    }

    public void displayUsers(){
        Log.d(D,"\n\n-------------------------------------------------------------");

        int column_Id;
        int column_NAME;
        int column_SCORE;

        Log.d(D,"-----------------<<  Display table Users  >>-----------------");
        db = this.getWritableDatabase();
        cursor = db.query(TABLE_SCORES, null, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            //getting the column numbers
            column_Id = cursor.getColumnIndex(USER_ID);
            column_NAME = cursor.getColumnIndex(USER_NAME);
            column_SCORE = cursor.getColumnIndex(USER_SCORE);

            do {
                //getting the elements of the database
                Log.d(D,"       User_id = " + cursor.getInt(column_Id) + ", userName = " + cursor.getString(column_NAME) + //display line
                        ", score = " + cursor.getString(column_SCORE)
                );

            } while (cursor.moveToNext());
            Log.d(D, "-----------------<<  Display table Users  >>-----------------");
            Log.d(D,"-------------------------------------------------------------\n\n.");
        } else { //if the cursor is empty, inform about it
            Log.d(D, "0 rows");
        }
        //closing the cursor
        cursor.close();
    }

    public void displayUsersAfterSort(){

        Log.d(D,"------------------------<< Sort orderBy = \"score\" >>---------------------------");
        db = this.getWritableDatabase();
        // Sorting by user_score with no direction gives ascending order.
        cursor = db.query(TABLE_SCORES, null, null, null, null, null, USER_SCORE);

        if(cursor!=null){
            if(cursor.moveToFirst()){
                String str = "";
                do{
                    // Builds one line per row as "column = value; " for each column, then clears
                    // it for the next row.
                    for(String cn : cursor.getColumnNames()){
                        str = str
                                .concat(cn + " = " + cursor.getString(cursor.getColumnIndex(cn)) + "; ");
                    }

                    Log.d(D,str);
                    str = "";
                }while(cursor.moveToNext());
            }
            cursor.close();
        }else Log.d(D,"Cursor is null");
        // Closes the helper's database after listing, so the next caller's getWritableDatabase
        // reopens it.
        close();
        Log.d(D,"------------------------<< Sort >>---------------------------");
        Log.d(D,".");
    }

    /**
     * Returns five leaderboard lines, highest score first, by reading an ascending score query
     * backwards from its last row.
     */
    public String[] getFiveRecords(){
        Log.d(D,"------------------------<<  Records  start >>---------------------------");
        String []records = new String[5];
        db = this.getWritableDatabase();
        cursor = db.query(TABLE_SCORES, null, null, null, null, null, USER_SCORE);
        int i = 1;
        if(cursor!=null){
            // sorted ascending by score, so walk backwards from the highest
            if(cursor.moveToLast()){
                int column_Name = cursor.getColumnIndex(USER_NAME);
                int column_Score = cursor.getColumnIndex(USER_SCORE);

                do{
                    // With the seeded users, the last row is Ace with 17, giving "1. Ace, ball :
                    // 17"; rows with equal scores come in whatever order SQLite returns them.
                    records[i-1] = (i+". "+cursor.getString(column_Name)+", ball : "+cursor.getInt(column_Score));
                    Log.d(D, records[i-1]);
                    i++;
                    // Moves one row toward lower scores; the loop stops after i reaches 6, so
                    // exactly five slots are written.
                    cursor.moveToPrevious();
                }while(i<6);
            }
            cursor.close();
        }else Log.d(D,"Cursor is null");
        close();
        Log.d(D,"------------------------<< Records  end >>---------------------------");
        Log.d(D,".");
        return records;
    }


    /**
     * Same listing as the no-argument version, but the caller's string is passed as the ORDER BY
     * clause, so it must name a column of the user table.
     */
    public void displayUsersAfterSort(String columnName){

        Log.d(D,"------------------------<< Sort orderBy = \"" + columnName + "\" >>---------------------------");
        db = this.getWritableDatabase();
        cursor = db.query(TABLE_SCORES, null, null, null, null, null, columnName);
        if(cursor!=null){
            if(cursor.moveToFirst()){
                String str = "";
                do{
                    for(String cn : cursor.getColumnNames()){
                        str = str.concat(cn + " = " + cursor.getString(cursor.getColumnIndex(cn)) + "; ");
                    }

                    Log.d(D,str);
                    str = "";
                }while(cursor.moveToNext());
            }
            cursor.close();
        }else Log.d(D,"Cursor is null");
        close();
        Log.d(D,"------------------------<< Sort >>---------------------------");
        Log.d(D,".");
    }

    public void updateUserRow(int id, int score){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(USER_SCORE, score);
        // Sets the score of the row whose user_id equals id; if no row matches, nothing changes,
        // and the affected-row count from update is discarded.
        db.update(TABLE_SCORES, cv, USER_ID + "=" + id, null);
    }


}
