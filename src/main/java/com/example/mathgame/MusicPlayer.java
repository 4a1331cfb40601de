/*
 * Holds one app-wide MediaPlayer for the game soundtrack in a static field. startMusic creates it
 * on first use and starts it. stopPlayer releases it and clears the field, so the next startMusic
 * builds a new one.
 */
package com.example.mathgame;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public class MusicPlayer implements OnApplyWindowInsetsListener, SoundPool.OnLoadCompleteListener {

    static MediaPlayer player;

    public static void startMusic(Context context) {

        if (player == null) {
            player = MediaPlayer.create(context, R.raw.game_soundtrack);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the track ends, the player is released, so the soundtrack plays once
                    // per start.
                    stopPlayer();
                }
            });
        }
        player.start();
    }

    public static void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return null;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }
}
