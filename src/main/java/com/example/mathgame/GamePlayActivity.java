/*
 * Runs one timed round of a multiple-choice arithmetic quiz. onCreate sets a 60-second counter,
 * puts the first question on screen through askQuestion and starts a java.util.Timer whose
 * MyTimerTask ticks once a second. Each answer tap is scored by changePoint, and then the next
 * question is drawn. State is shared between the UI thread and the timer thread (time0,
 * gameInTime), and also through the static correctAnswerOnTime and Question fields. When time0
 * reaches 0, the answer buttons stop responding and a records button appears that saves the score
 * and opens RecordsActivity.
 */
package com.example.mathgame;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;


public class GamePlayActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnA, btnB, btnC, btnD;
    Button btnToRecords;
    /**
     * Score of the round, starting at 0 as a field default; changePoint never takes it below 0.
     */
    int points;
    QuestionControl_db qCDB;
    public static final String D = "mathlog";
    TextView tvQuestion, tvPoint, tvPoint1, tvPointPlus;
    Timer timer;
    MyTimerTask myTimerTask;
    TextView time60, time60_1;
    ImageView time_img;

    /**
     * Seconds left in the round. It is static and public, written on the timer thread and read on
     * the UI thread, and onCreate resets it to 60 for every round.
     */
    public static int time0;
    private Animation timeWidthAnimation;
    /**
     * True while the round runs. MyTimerTask sets it false at 0, after which onClick ignores the
     * answer buttons.
     */
    boolean gameInTime;
    private Animation btnAnimation, btnRecAnimation, mEnlargeAnimation, mShrinkAnimation, pointPlusAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_play);

        gameInTime = true;
        // Re-enables MainActivity's play handler, which locks itself while its countdown runs.
        MainActivity.changeIntent = true;
        time0 = 60;

        tvQuestion = findViewById(R.id.tv_question);
        tvPoint = findViewById(R.id.tv_point);
        tvPoint1 = findViewById(R.id.tv_point_1);
        tvPoint.setText(String.valueOf(points));
        tvPoint1.setText(String.valueOf(points));
        tvPointPlus = findViewById(R.id.tv_point_plus);

        btnA = findViewById(R.id.btn_a);
        btnB = findViewById(R.id.btn_b);
        btnC = findViewById(R.id.btn_c);
        btnD = findViewById(R.id.btn_d);
        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnC.setOnClickListener(this);
        btnD.setOnClickListener(this);

        btnA.setAnimation(btnAnimation);
        btnB.setAnimation(btnAnimation);
        btnC.setAnimation(btnAnimation);
        btnD.setAnimation(btnAnimation);
        btnToRecords = findViewById(R.id.btn_to_Records);
        btnToRecords.setOnClickListener(this);
        btnToRecords.setVisibility(View.INVISIBLE);
        btnToRecords.setAnimation(btnAnimation);

        time60 = findViewById(R.id.time_60);
        // time60_1 refers to the same view as time60, so each text or animation call on it repeats
        // the one just made on time60.
        time60_1 = time60;
        time60.setText(String.valueOf(time0));
        time60_1.setText(String.valueOf(time0));
        time_img = findViewById(R.id.time_img);

        timeWidthAnimation = AnimationUtils.loadAnimation(this, R.anim.time_width);
        time_img.setAnimation(timeWidthAnimation);
        btnAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_animation);
        pointPlusAnimation = AnimationUtils.loadAnimation(this, R.anim.change_plus_point);
        mEnlargeAnimation = AnimationUtils.loadAnimation(this, R.anim.enlarge_time);
        mShrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.shrink_time);
        // The enlarge and shrink listeners start each other, so the counter pulses continuously
        // until the end of the round clears its animation.
        mEnlargeAnimation.setAnimationListener(animationEnlargeListener);
        mShrinkAnimation.setAnimationListener(animationShrinkListener);
        pointPlusAnimation.setAnimationListener(animationPointPlusMinus);

        // A fresh empty list replaces the shared static one on every round.
        MyList.arrayList = new ArrayList<Integer>();
        qCDB = new QuestionControl_db(this);

        qCDB.display();

        // The question is shown first; the first timer tick comes one second after startTime.
        askQuestion();
        startTime();
        if (time0 == 0) {
            timer.cancel();
        }

        if (MainActivity.isPlayed) {
            MusicPlayer.startMusic(GamePlayActivity.this);
        }
    }

    /**
     * Any earlier timer is cancelled before a new one is made, so repeated calls do not leave two
     * tasks decrementing time0. The first tick fires after 1000 ms and then every 1000 ms, so 60
     * ticks bring time0 from 60 to 0 in about a minute.
     */
    public void startTime() {
        time60.startAnimation(mEnlargeAnimation);
        time60_1.startAnimation(mEnlargeAnimation);

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 1000, 1000);
        if (time0 == 0) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {

        // Once time is up, only the records-button branch below still acts.
        if (gameInTime == true) {
            switch (v.getId()) {
                case R.id.btn_a:
                    changePoint(btnA);
                    btnA.startAnimation(btnAnimation);
                    break;
                case R.id.btn_b:
                    changePoint(btnB);
                    btnB.startAnimation(btnAnimation);
                    break;
                case R.id.btn_c:
                    changePoint(btnC);
                    btnC.startAnimation(btnAnimation);
                    break;
                case R.id.btn_d:
                    changePoint(btnD);
                    btnD.startAnimation(btnAnimation);
                    break;
            }
            // A new question is drawn after every answer tap, right or wrong.
            askQuestion();
        }

        if (v.getId() == R.id.btn_to_Records) {
            btnToRecords.startAnimation(btnAnimation);
            // The score is saved only here. The update runs before getFiveRecords, so the list is
            // read after this round's row has been written.
            qCDB.updateUserRow(MainActivity.userIdNow, points);

            RecordsActivity.setRecorders(qCDB.getFiveRecords());
            Intent intent = new Intent(GamePlayActivity.this, RecordsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Scores a tapped button by comparing its text with correctAnswerOnTime as strings. A match
     * adds 3; anything else takes 1 off, but not below 0. For example, 5 becomes 8 on a right
     * answer and 4 on a wrong one, while 0 stays 0 on a wrong one.
     */
    public void changePoint(Button btn) {
        boolean isCorrectAnswer = false;

        if (btn.getText().toString().equals(correctAnswerOnTime)) {
            points = points + 3;
            isCorrectAnswer = true;
        } else {
            if (points != 0) {
                points = points - 1;
            }
            isCorrectAnswer = false;
        }
        this.tvPoint.setText(String.valueOf(points));
        tvPoint1.setText(String.valueOf(points));
        changePointPlus(isCorrectAnswer);
    }

    /**
     * Shows +3 in green or -1 in red. animationPointPlusMinus clears the text when the animation
     * ends. The label reads -1 even when the score was 0 and stayed there.
     */
    public void changePointPlus(boolean isCorrectAnswer) {
        this.tvPointPlus.startAnimation(pointPlusAnimation);
        if (isCorrectAnswer) {
            tvPointPlus.setText("+3");
            tvPointPlus.setTextColor(Color.GREEN);
        } else {
            tvPointPlus.setText("-1");
            tvPointPlus.setTextColor(Color.RED);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MusicPlayer.stopPlayer();
        // Stops the countdown so no tick keeps running after the screen is left.
        timer.cancel();
    }

    @Override
    protected void onPause() {
        // Any pause ends the round for good: the timer is cancelled and the activity finished, so
        // coming back never resumes a round, and a score not yet saved through the records button
        // is not written.
        MusicPlayer.stopPlayer();
        timer.cancel();
        super.onPause();
        finish();
    }

    /**
     * Spreads the current question's four answers over the four buttons and stores the correct
     * text in correctAnswerOnTime for changePoint. The text comes from Question's static fields as
     * they stand after qCDB.randomDb() runs.
     */
    public void askQuestion() {
        qCDB.randomDb();

        Random random = new Random();

        boolean drawAgain = true;

        // These first draws are always overwritten, because the loop below runs at least once
        // while drawAgain starts true.
        int correctIndex = random.nextInt(4);
        int wrong1Index = random.nextInt(4);
        int wrong2Index = random.nextInt(4);
        int wrong3Index = random.nextInt(4);

        // draw until the four answers land on four distinct buttons
        while (drawAgain) {
            correctIndex = random.nextInt(4);
            wrong1Index = random.nextInt(4);
            wrong2Index = random.nextInt(4);
            wrong3Index = random.nextInt(4);
            // Only a permutation of 0 to 3 passes, which is 24 of the 256 possible draws, so the
            // loop takes about 10.7 tries on average.
            if (correctIndex != wrong1Index && correctIndex != wrong2Index && correctIndex != wrong3Index
                    && wrong1Index != wrong2Index && wrong1Index != wrong3Index && wrong2Index != wrong3Index) {
                drawAgain = false;
            }
        }

        String quest, a_ans, b_ans, c_ans, d_ans;

        quest = Question.getQuestionName();
        a_ans = Question.getCorrectAnswer();
        b_ans = Question.getWrongAnswer1();
        c_ans = Question.getWrongAnswer2();
        d_ans = Question.getWrongAnswer3();

        // Kept in a static field so that changePoint can compare the tapped button's text against
        // it.
        correctAnswerOnTime = a_ans;

        Log.d(D, "a = " + correctIndex + "  b = " + wrong1Index + "  c = " + wrong2Index + "  d = " + wrong3Index);
        String[] answers = new String[4];
        // For example, indices 2, 0, 3 and 1 give answers = {wrong1, wrong3, correct, wrong2}, so
        // btnC shows the correct answer.
        answers[correctIndex] = a_ans;
        answers[wrong1Index] = b_ans;
        answers[wrong2Index] = c_ans;
        answers[wrong3Index] = d_ans;

        tvQuestion.setText(quest);
        btnA.setText(answers[0]);
        btnB.setText(answers[1]);
        btnC.setText(answers[2]);
        btnD.setText(answers[3]);
        showLog();
    }

    public void showLog() {
        Log.d(D, "Question = " + Question.getQuestionName());
        Log.d(D, "Correct answer = " + Question.getCorrectAnswer());
        Log.d(D, "Wrong answer1 = " + Question.getWrongAnswer1());
        Log.d(D, "Wrong answer2 = " + Question.getWrongAnswer2());
        Log.d(D, "Wrong answer3 = " + Question.getWrongAnswer3());
    }

    /**
     * The time bar turns red for the last ten seconds of the round.
     */
    public void changeColorImg() {
        // Runs on every tick from the timer; once set, the red filter stays for the rest of the
        // round.
        if (time0 <= 10) {
            time_img.setColorFilter(Color.RED);
        }
    }

    /**
     * Runs once a second on the Timer's own thread, counting time0 down and ending the round at 0.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The counter stops at 0, and the timer with it, so the end of the round runs once.
            if (time0 > 0) {
                time0--;
            }

            if (time0 == 0) {
                // Set on the timer thread, so answer taps are ignored from here on, even before
                // the posted UI update runs.
                gameInTime = false;
                timer.cancel();
            }
            // The TimerTask runs on the Timer's own thread, so view changes are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeColorImg();
                    time60.setText(String.valueOf(time0));
                    time60_1.setText(String.valueOf(time0));

                    if (time0 == 0) {
                        // Clearing the animations stops the pulsing counter and the time bar's
                        // animation before the bar is hidden.
                        time_img.setAnimation(null);
                        time60_1.setAnimation(null);
                        time60.setAnimation(null);
                        time_img.setVisibility(View.INVISIBLE);
                        btnToRecords.setVisibility(View.VISIBLE);
                        btnToRecords.startAnimation(mEnlargeAnimation);

                        tvQuestion.setText("The end");
                        btnA.setText("");
                        btnB.setText("");
                        btnC.setText("");
                        btnD.setText("");

                    }

                }
            });
        }
    }

    /**
     * Correct answer text of the question on screen. Being static, one value is shared by every
     * instance.
     */
    public static String correctAnswerOnTime = "";
    /**
     * Together with animationShrinkListener, this forms a loop: each animation's end starts the
     * other one.
     */
    Animation.AnimationListener animationEnlargeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            time60.startAnimation(mShrinkAnimation);
            time60_1.startAnimation(mShrinkAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener animationShrinkListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            time60.startAnimation(mEnlargeAnimation);
            time60_1.startAnimation(mEnlargeAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener animationPointPlusMinus = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the +3 or -1 label once its animation ends.
            tvPointPlus.setText("");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
