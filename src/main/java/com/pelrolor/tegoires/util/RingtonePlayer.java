/*
 * Each playSound call makes its own MediaPlayer on the application context and releases it when
 * the sound finishes, so overlapping sounds each get their own player. playSound itself never
 * checks shouldPlaySound; callers must.
 */
package com.pelrolor.tegoires.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.pelrolor.tegoires.Prefs;
import com.pelrolor.tegoires.Tegoires;

/**
 * Plays the app's short raw sounds, which the "sound_on" setting (on by default) allows.
 */
public class RingtonePlayer {

    public static boolean shouldPlaySound(Context context) {
        return Prefs.getBoolean2(context, "sound_on", true);
    }

    public static void playSound(int rawId) {
        MediaPlayer player = MediaPlayer.create(Tegoires.getAppContext(), rawId);
        // create gives null where the sound can't be played.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Frees the player's resources once its sound has ended.
                    mediaPlayer.release();
                }
            });
            player.start();
        }
    }
}
