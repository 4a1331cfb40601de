package com.example.mathgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mathgame.db.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The jobs of ../shared/JOBS.md, from MainActivity as a player uses it. The countdown and the round
 * are java.util.Timer threads that post to the main looper: the tests wait in real time, then idle it.
 */
@RunWith(RobolectricTestRunner.class)
public class MathGameTest {

    private GamePlayActivity game;

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer knows no audio: the host registers media info for the soundtrack.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The timer label pulses for ever: frames run only as far as a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // The app keeps its state in static fields; a new process starts with these.
        MainActivity.userIdNow = 1;
        MainActivity.userNameNow = "Player";
        MainActivity.isPlayed = false;
    }

    @After
    public void tearDown() {
        // A round left open would go on counting down the static time0 in the next test.
        if (game != null) {
            game.timer.cancel();
        }
    }

    @Test
    public void launchShowsMenuAndFillsDatabase() {
        MainActivity main = launch();

        assertEquals("Player", text(main, R.id.tv_name_main));
        assertEquals("Music-Off", text(main, R.id.tv_sound_on_of));
        SQLiteDatabase db = new DBHelper(main).getReadableDatabase();
        assertEquals(60, DatabaseUtils.queryNumEntries(db, "question"));
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "user"));
        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        assertEquals("1. Ace, ball : 17", text(records, R.id.place_1));
    }

    @Test
    public void countdownOpensTheGameOnce() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.play_game).performClick();
        main.findViewById(R.id.play_game).performClick();

        // Each text that count_1 shows, until the game is started.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 80 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            waitFor(100);
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text(main, R.id.count_1))) {
                shown.add(text(main, R.id.count_1));
            }
        }
        assertEquals(Arrays.asList("", "3", "2", "1", "lets go ", ""), shown);
        assertEquals(GamePlayActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void answersScoreAndTheBankHasNoRepeats() throws Exception {
        openGame(launch());

        answer(game, false);
        assertEquals("0", text(game, R.id.tv_point));
        assertEquals("-1", text(game, R.id.tv_point_plus));
        assertEquals(Color.RED, ((TextView) game.findViewById(R.id.tv_point_plus)).getCurrentTextColor());
        // 58 right answers use up the 60 questions of the bank, each worked out here from its text.
        for (int i = 0; i < 58; i++) {
            answer(game, true);
        }
        assertEquals("+3", text(game, R.id.tv_point_plus));
        assertEquals(Color.GREEN, ((TextView) game.findViewById(R.id.tv_point_plus)).getCurrentTextColor());
        assertEquals(60, new HashSet<>(MyList.arrayList).size());
        answer(game, false);
        assertEquals("173", text(game, R.id.tv_point));
        assertEquals("173", text(game, R.id.tv_point_1));
    }

    @Test
    public void roundEndsAtZero() throws Exception {
        openGame(launch());
        // A frame past the end of the label's enlarge starts its shrink.
        View time = game.findViewById(R.id.time_60);
        Animation enlarge = time.getAnimation();
        enlarge.setStartTime(0);
        enlarge.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        waitFor(0);
        assertNotSame(enlarge, time.getAnimation());
        // The last tick runs on the Timer's thread and leaves the views to the main thread.
        GamePlayActivity.time0 = 1;
        for (int i = 0; i < 300 && GamePlayActivity.time0 != 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertEquals(View.VISIBLE, game.findViewById(R.id.time_img).getVisibility());
        waitUntil(() -> text(game, R.id.tv_question).equals("The end"));

        assertEquals("The end", text(game, R.id.tv_question));
        assertEquals("", text(game, R.id.btn_a));
        assertEquals(View.VISIBLE, game.findViewById(R.id.btn_to_Records).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.time_img).getVisibility());
        assertNotNull(((ImageView) game.findViewById(R.id.time_img)).getColorFilter());
        game.findViewById(R.id.btn_a).performClick();
        assertEquals("0", text(game, R.id.tv_point));
        assertEquals("The end", text(game, R.id.tv_question));
    }

    @Test
    public void recordsSaveTheScoreAndListTheTopFive() throws Exception {
        openGame(launch());
        answer(game, true);
        endRound();

        game.findViewById(R.id.btn_to_Records).performClick();
        assertEquals(3, score(game, 1));
        Intent intent = shadowOf(game).getNextStartedActivity();
        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class, intent).setup().get();
        assertEquals("1. Ace, ball : 17", text(records, R.id.place_1));
        assertEquals("2. Player, ball : 3", text(records, R.id.place_2));
    }

    @Test
    public void settingsAddThePlayerWhoseScoreIsSaved() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        EditText name = settings.findViewById(R.id.et_name);
        settings.findViewById(R.id.btn_ok).performClick();
        assertTrue(name.getError() != null && !settings.isFinishing());
        settings.onBackPressed();
        returnResult(main, intent, settings);
        assertEquals("Player", text(main, R.id.tv_name_main));

        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((EditText) settings.findViewById(R.id.et_name)).setText("Zed");
        settings.findViewById(R.id.btn_ok).performClick();
        returnResult(main, intent, settings);
        assertEquals("Zed", text(main, R.id.tv_name_main));

        // The round's score lands on the new player's row, the seventh.
        openGame(main);
        answer(game, true);
        endRound();
        game.findViewById(R.id.btn_to_Records).performClick();
        assertEquals(3, score(game, 7));
        assertEquals(0, score(game, 1));
    }

    @Test
    public void musicPlaysInTheGameUntilItLeaves() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.play_music).performClick();
        assertEquals("Music-On", text(main, R.id.tv_sound_on_of));

        ActivityController<GamePlayActivity> controller = openGame(main);
        assertTrue(MusicPlayer.player.isPlaying());
        controller.pause();
        assertNull(MusicPlayer.player);
        assertTrue(game.isFinishing());
        int left = GamePlayActivity.time0;
        waitFor(1300);
        assertEquals(left, GamePlayActivity.time0);

        main.findViewById(R.id.play_music).performClick();
        assertEquals("Music-Off", text(main, R.id.tv_sound_on_of));
    }

    @Test
    public void exitCancelsTheCountdown() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.play_game).performClick();
        MainActivity.time0 = 0;
        main.findViewById(R.id.exit_game).performClick();
        waitFor(1300);

        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Play, with the countdown at its last tick, so that the game opens a second later. */
    private ActivityController<GamePlayActivity> openGame(MainActivity main) throws Exception {
        main.findViewById(R.id.play_game).performClick();
        MainActivity.time0 = 0;
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class, intent);
        game = controller.setup().get();
        return controller;
    }

    /** The round's last second: the test need not wait 60 s. */
    private void endRound() throws InterruptedException {
        GamePlayActivity.time0 = 1;
        waitUntil(() -> text(game, R.id.tv_question).equals("The end"));
    }

    /** Presses the button whose answer is, or is not, the result of the question on screen. */
    private static void answer(GamePlayActivity game, boolean right) {
        String[] q = text(game, R.id.tv_question).split(" ");
        int a = Integer.parseInt(q[0]);
        int b = Integer.parseInt(q[2]);
        int result = q[1].equals("+") ? a + b : q[1].equals("-") ? a - b : q[1].equals("X") ? a * b : a / b;
        for (int id : new int[] {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d}) {
            Button button = game.findViewById(id);
            if (button.getText().toString().equals(String.valueOf(result)) == right) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no such answer to " + text(game, R.id.tv_question));
    }

    /** Hands a finished SettingsActivity's result back to MainActivity, as the framework does. */
    private static void returnResult(MainActivity main, Intent intent, SettingsActivity settings) {
        assertTrue(settings.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    private static long score(Activity activity, int userId) {
        return DatabaseUtils.longForQuery(new DBHelper(activity).getReadableDatabase(),
                "select user_score from user where user_id = ?", new String[] {String.valueOf(userId)});
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a Timer's tick to reach the screen, five seconds at the most. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            waitFor(100);
        }
    }

    private static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
