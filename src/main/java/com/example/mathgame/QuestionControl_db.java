/*
 * Draws a random question id between 1 and the inherited static maxRowCount, appends it to the
 * shared MyList.arrayList, then scans the question table and copies the row whose _id matches into
 * Question's static setters. The steps counter splits the draw into two phases: while it is at
 * most maxRowCount, ids already in the list are rejected and redrawn, so those calls each produce
 * a new id; after that, ids are drawn with no check. maxRowCount must be filled by
 * DBHelper.display() first, because Random.nextInt throws on a bound of zero.
 */
package com.example.mathgame;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.example.mathgame.db.DBHelper;

import java.util.Random;

public class QuestionControl_db extends DBHelper{
    Random random;
    private int randomNumber;
    /**
     * Counts calls to randomDb on this instance and decides which draw phase applies.
     */
    private int steps = 0;
    public static final String TABLE_QUESTIONS = "question";
    public static final String D ="mathdev";
    public static final String List ="list";

    public QuestionControl_db(Context context) {
        super(context);
    }

    public void randomDb() {
        // Set to 1 when the drawn id is already in the list.
        int check = 0;
        steps++;

        // until every question has been used once, pick ids that are not in the list yet
        if(steps <= super.maxRowCount) {
            random = new Random();

            // nextInt(n) gives 0..n-1, so with 60 rows the id lies in 1..60, matching the _id
            // values of rows inserted into an empty table.
            randomNumber = random.nextInt(super.maxRowCount) + 1;
            for (int i : MyList.arrayList) {
                if (i == randomNumber)
                    check = 1;
            }
            if (!(check == 1))
                MyList.arrayList.add(randomNumber);
            else{
                // Keeps redrawing until an id absent from the list turns up; with every id but one
                // used, this can take many draws.
                while (check == 1) {
                    check = 0;
                    randomNumber = random.nextInt(super.maxRowCount) + 1;
                    for (int i : MyList.arrayList) {
                        if (i == randomNumber)
                            check = 1;
                    }
                    if (!(check == 1)) {
                        MyList.arrayList.add(randomNumber);
                        check = 0;
                    }
                }
            }
        }
        else{
            // Past the unique phase the Random from earlier calls is reused and repeats are
            // allowed, so the list keeps growing with possible duplicates.
            randomNumber = random.nextInt(super.maxRowCount) + 1;

            MyList.arrayList.add(randomNumber);
        }

        // Reads the whole table and compares each row's _id rather than querying by id, so a
        // missing id leaves Question unchanged.
        Cursor cursor = getWritableDatabase().query(TABLE_QUESTIONS, null, null, null, null, null, null, null);
        int column_Id;
        int column_Question;
        int column_CA;
        int column_WA1;
        int column_WA2;
        int column_WA3;

        if (cursor.moveToFirst()) {
            column_Id = cursor.getColumnIndex(DBHelper.QUESTION_ID);
            column_Question = cursor.getColumnIndex(DBHelper.QUESTION_NAME);
            column_CA = cursor.getColumnIndex(DBHelper.CORRECT_ANSWER);
            column_WA1 = cursor.getColumnIndex(DBHelper.WRONG_ANSWER_1);
            column_WA2 = cursor.getColumnIndex(DBHelper.WRONG_ANSWER_2);
            column_WA3 = cursor.getColumnIndex(DBHelper.WRONG_ANSWER_3);

            do {
                if (randomNumber == cursor.getInt(column_Id)) {
                    Question.setQuestionName(cursor.getString(column_Question));
                    Question.setCorrectAnswer(cursor.getString(column_CA));
                    Question.setWrongAnswer1(cursor.getString(column_WA1));
                    Question.setWrongAnswer2(cursor.getString(column_WA2));
                    Question.setWrongAnswer3(cursor.getString(column_WA3));
                }
            } while (cursor.moveToNext());
        } else {
            Log.d(D, "0 rows");
        }
        Log.d(D, "maxRowCount = "+ maxRowCount);

        cursor.close();

        Log.d(List, "list : "+ MyList.arrayList);
    }

}
