package com.example.mathgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mathgame.db.DBHelper;

/**
 * Adds a player by name and returns its name and id to MainActivity.onActivityResult. Back returns
 * no data, so the current player stays.
 */
public class SettingsActivity extends AppCompatActivity {

    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        etName = findViewById(R.id.et_name);
    }

    public void ok(View view) {
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            etName.setError("Enter a name");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", name);
        // MainActivity parses the id with Integer.parseInt.
        intent.putExtra("id", String.valueOf(new DBHelper(this).addUser(name)));
        setResult(RESULT_OK, intent);
        finish();
    }
}
