/*
 * Shows the five leaderboard lines from the static recorders array in five TextViews on a
 * full-screen, title-less screen. Callers replace the array through setRecorders, for example with
 * the result of DBHelper.getFiveRecords, before the activity starts; onCreate reads indexes 0 to
 * 4, so the array needs at least five entries.
 */
package com.example.mathgame;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RecordsActivity extends AppCompatActivity {

    /**
     * Static, so a value set before the activity starts survives into onCreate; the digits are
     * placeholders shown until setRecorders runs.
     */
    private static String[] recorders = {"1","2","3","4","5"};

    private TextView place1, place2, place3, place4, place5;

    public static final String D = "mathdev";

    public static void setRecorders(String[] recorders) {
        RecordsActivity.recorders = recorders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_records);

        place1 = findViewById(R.id.place_1);
        place2 = findViewById(R.id.place_2);
        place3 = findViewById(R.id.place_3);
        place4 = findViewById(R.id.place_4);
        place5 = findViewById(R.id.place_5);

        place1.setText(recorders[0]);
        place2.setText(recorders[1]);
        place3.setText(recorders[2]);
        place4.setText(recorders[3]);
        place5.setText(recorders[4]);
    }


}
