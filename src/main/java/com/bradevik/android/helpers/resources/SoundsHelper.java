/*
 * Plays app sounds through players from AppSoundsFactory, gated by the PrefsHelper sound
 * preference, and builds SoundPool instances. One-shot players release themselves on completion.
 * Looping and preloaded players are returned, and the caller must stop and release them.
 */
package com.bradevik.android.helpers.resources;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.bradevik.android.helpers.PrefsHelper;

import java.util.ArrayList;

public class SoundsHelper {

    private static final int MAX_NUMBER_STREAMS = 7;

    /**
     * A player is created only when sounds are enabled. It plays at half volume on both channels.
     */
    public static void playSound(final Context context, String sound) {
        PrefsHelper helper = new PrefsHelper(context);
        if (helper.isSoundsEnabled()) {
            MediaPlayer mp = AppSoundsFactory.getSound(sound, context);
            mp.setVolume(0.5f, 0.5f);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener's parameter shadows the outer mp; both refer to the finished
                    // player. Releasing it here frees its resources once playback ends.
                    mp.release();
                }
            });
            mp.start();
        }
    }

    /**
     * The player belongs to the caller. It is only started here, never released, and sound that is
     * disabled leaves it untouched.
     */
    public static void playSound(MediaPlayer mp, Context context) {
        PrefsHelper helper = new PrefsHelper(context);
        if (helper.isSoundsEnabled()) {
            mp.start();
        }
    }

    /**
     * The player is created and set to loop even when sounds are disabled, so the caller always
     * gets one to stop and release. A looping player never completes, so no release listener is
     * attached.
     */
    public static MediaPlayer playSoundWithRepeat(Context context, String sound) {
        MediaPlayer mp = AppSoundsFactory.getSound(sound, context);
        mp.setLooping(true);
        PrefsHelper helper = new PrefsHelper(context);
        if (helper.isSoundsEnabled()) {
            mp.start();
        }
        return mp;
    }

    public static void playSoundForMotor(Context context, int position) {
        MediaPlayer mp = null;
        PrefsHelper helper = new PrefsHelper(context);
        if (helper.isSoundsEnabled()) {
            // Position 0 selects MOTOR_1, and so on up to position 5, which selects MOTOR_6.
            if (position == 0) {
                mp = AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_1, context);
            } else if (position == 1) {
                mp = AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_2, context);
            } else if (position == 2) {
                mp = AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_3, context);
            } else if (position == 3) {
                mp = AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_4, context);
            } else if (position == 4) {
                mp = AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_5, context);
            } else if (position == 5) {
                mp = AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_6, context);
            }
            mp.start();
            // The release listener is attached after start. The player is freed when its single
            // playback finishes.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

        }
    }

    /**
     * Six players in position order, so index 0 is MOTOR_1. They are built regardless of the sound
     * preference and belong to the caller to release.
     */
    public static ArrayList<MediaPlayer> prepareMotorsPlayers(Context context) {
        ArrayList<MediaPlayer> mediaPlayers = new ArrayList<>();
        mediaPlayers.add(AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_1, context));
        mediaPlayers.add(AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_2, context));
        mediaPlayers.add(AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_3, context));
        mediaPlayers.add(AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_4, context));
        mediaPlayers.add(AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_5, context));
        mediaPlayers.add(AppSoundsFactory.getSound(AppSoundsFactory.MOTOR_6, context));
        return mediaPlayers;
    }

    /**
     * Allows at most 3 streams at once; past that, SoundPool stops a lower-priority stream. It
     * also sets the legacy music stream type, which createSoundPool does not.
     */
    public static SoundPool createSoundsForMotors() {
        final SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
        soundPoolBuilder.setMaxStreams(3);
        soundPoolBuilder.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build());
        return soundPoolBuilder.build();
    }

    /**
     * Same limit and attributes as createSoundsForMotors, but without a legacy stream type.
     */
    public static SoundPool createSoundPool(){
        final SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
        soundPoolBuilder.setMaxStreams(3);
        soundPoolBuilder.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        return soundPoolBuilder.build();
    }


}
