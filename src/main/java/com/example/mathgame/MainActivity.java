/*
 * Main menu that runs a short countdown before opening GamePlayActivity. A play tap locks further
 * play taps through the static changeIntent flag and starts a Timer. Its MyTimerTask counts time0
 * down on the timer thread, updates the label on the UI thread and opens the game once the count
 * passes 0. Static fields hold the current user's id and name, which a SettingsActivity result
 * replaces, and the isPlayed music switch that GamePlayActivity reads. onCreate prepares the
 * database through DBHelper and hands its top-five records to RecordsActivity.
 */
package com.example.mathgame;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.example.mathgame.db.DBHelper;

import java.util.Timer;
import java.util.TimerTask;


public class MainActivity extends AppCompatActivity implements OnApplyWindowInsetsListener,
        SoundPool.OnLoadCompleteListener {

    ImageView playGame, exitGame, playMusic, settings;
    private Animation mEnlargeAnimation, mShrinkAnimation;
    /**
     * Current user, shared statically; GamePlayActivity saves its score under userIdNow. The
     * defaults are 1 and Player until settings returns another user.
     */
    public static int userIdNow = 1;
    public static String userNameNow = "Player";
    public static TextView tvNameMain;
    /**
     * Cleared by exit or destroy so that a countdown in flight does not open the game; onResume
     * sets it back to true.
     */
    public static boolean isExit = true;
    /**
     * True when a play tap may start the countdown. playGame clears it; onResume and
     * GamePlayActivity.onCreate set it again.
     */
    public static boolean changeIntent = true;
    TextView count_1;
    Timer timer;
    MyTimerTask myTimerTask;
    public static int time0;
    public static final String D = "mathlog";
    /**
     * Music switch that GamePlayActivity reads when a round starts. Toggling it here starts or
     * stops nothing by itself.
     */
    static boolean isPlayed;
    public TextView tv_sound_on_of;
    DBHelper dbHelper;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        time0 = 4;
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac_clone_main);

        playGame = findViewById(R.id.play_game);
        exitGame = findViewById(R.id.exit_game);
        playMusic = findViewById(R.id.play_music);
        settings = findViewById(R.id.settings);
        count_1 = findViewById(R.id.count_1);
        tvNameMain = findViewById(R.id.tv_name_main);

        tvNameMain.setText(userNameNow);

        tv_sound_on_of = findViewById(R.id.tv_sound_on_of);

        mEnlargeAnimation = AnimationUtils.loadAnimation(this, R.anim.enlarge);
        mShrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.shrink);
        mEnlargeAnimation.setAnimationListener(animationEnlargeListener);
        mShrinkAnimation.setAnimationListener(animationShrinkListener);


        dbHelper = new DBHelper(this);
        dbHelper.primaryAdd();

        dbHelper.primaryAddUser();

        dbHelper.displayUsersAfterSort();
        dbHelper.displayUsersAfterSort("user_name");

        dbHelper.getFiveRecords();
        // Gives RecordsActivity a records list on every creation of the menu, so that screen has
        // data before any round is played.
        RecordsActivity.setRecorders(dbHelper.getFiveRecords());


        if (time0 == 0) {
            timer.cancel();
        }
    }

    /**
     * Resets time0 to 4 and schedules the first tick after 1000 ms, then every 1000 ms. It does
     * not cancel an earlier timer; the changeIntent check in playGame is what stops a second
     * countdown from starting.
     */
    public void startTime() {
        time0 = 4;
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 1000, 1000);
        if (time0 == 0) {
            timer.cancel();
        }
    }

    public void playGame(View view) {
        // A second tap during the countdown does nothing, because changeIntent stays false until
        // onResume or the game screen resets it.
        if (view.getId() == R.id.play_game && changeIntent == true) {
            changeIntent = false;
            Log.d(D, "playGame is clicked");
            playGame.startAnimation(mEnlargeAnimation);

            startTime();
        }
    }

    public void exitGame(View view) {
        stopPlayer();
        Log.d(D, "exitGame is clicked");

        // A countdown is pending only while changeIntent is false. It is stopped here and, through
        // isExit, blocked from opening the game.
        if (changeIntent == false) {
            isExit = false;
            changeIntent = true;
            timer.cancel();
        }
        exitGame.startAnimation(mEnlargeAnimation);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
        Log.d(D, "exitGame is clicked");

        // Same cleanup as exitGame, so a countdown still pending when the menu is destroyed is
        // stopped.
        if (changeIntent == false) {
            isExit = false;
            changeIntent = true;
            timer.cancel();
        }

        finishActivity(R.layout.activity_settings);
        finishActivity(R.layout.activity_game_play);
        finishActivity(R.layout.activity_records);
        finishActivity(R.layout.ac_clone_main);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        // Coming back to the menu, including from a finished round, reopens the play button and
        // lets the next countdown open the game.
        isExit = true;
        changeIntent = true;
        if (player != null) {
            player.start();
        }
        super.onResume();
    }

    public void settings(View view) {
        Log.d(D, "settings is clicked");
        settings.startAnimation(mEnlargeAnimation);
        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from settings without a result intent keeps the current user.
        if (data == null) {
            return;
        }
        String name = data.getStringExtra("name");
        String id = data.getStringExtra("id");
        userNameNow = name;
        // The id extra must hold a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException, including when the extra is null.
        userIdNow = Integer.parseInt(id);
        Log.d(D, " ------------------------------<< name now : " + userNameNow + " , id = " + userIdNow);
        tvNameMain.setText(userNameNow);
    }

    /**
     * Flips isPlayed; the label then shows the new state.
     */
    public void playMusic(View view) {
        if (!isPlayed) {
            isPlayed = true;
            Log.d(D, "music started");
            tv_sound_on_of.setText("Music-On");
        } else {
            isPlayed = false;
            Log.d(D, "music stopped");
            tv_sound_on_of.setText("Music-Off");
        }

        playMusic.startAnimation(mEnlargeAnimation);
    }

    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Trace from time0 = 4: the ticks show 3, 2 and 1, then the go text at 0. At -1 the timer is
     * cancelled, the game opens if isExit still holds, the label is cleared and time0 goes back to
     * 4. The decrement runs on the timer thread, and the label is updated on the UI thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (time0 == -2) {
                timer.cancel();
            }
            time0--;


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    count_1.setText(String.valueOf(time0));
                    if (time0 == 0) {
                        count_1.setText("lets go ");
                    }
                    if (time0 == -1) {
                        timer.cancel();
                        if (isExit == true) {
                            Intent gamePlay = new Intent(MainActivity.this, GamePlayActivity.class);
                            startActivity(gamePlay);
                        }
                        count_1.setText("");
                        time0 = 4;
                    }
                }
            });
        }
    }

    /**
     * After an enlarge ends, all three menu buttons shrink, whichever one was tapped. The shrink
     * listener starts nothing, so each tap gives one pulse.
     */
    Animation.AnimationListener animationEnlargeListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {


        }

        @Override
        public void onAnimationRepeat(Animation animation) {


        }

        @Override
        public void onAnimationEnd(Animation animation) {

            playGame.startAnimation(mShrinkAnimation);
            playMusic.startAnimation(mShrinkAnimation);
            exitGame.startAnimation(mShrinkAnimation);
        }
    };

    Animation.AnimationListener animationShrinkListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    };

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Log.d(D, "onLoadComplete, sampleId = " + sampleId + ", status = " + status);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return null;
    }
}
