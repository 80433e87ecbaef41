/*
 * Maps string sound keys to raw audio resources. One overload builds a MediaPlayer for any of
 * twenty keys; the other returns only the resource id and knows just the six motor keys. Any
 * unknown key falls back to the success sound in both overloads.
 */
package com.bradevik.android.helpers.resources;

import android.content.Context;
import android.media.MediaPlayer;

import com.bradevik.android.R;

public class AppSoundsFactory {

    /* SOUNDS */
    public static final String BLUETOOTH_SEARCH = "bluetooth.search";
    /**
     * Keys are matched by the string switch with exact, case-sensitive equality, so a caller may
     * also pass the literal text.
     */
    public static final String SUCCESS = "success";
    public static final String TOUCH_CENTER = "touch.center";
    public static final String MOVE_AROUND = "move.around";
    public static final String REST_STATE = "rest.state";
    public static final String ERROR = "error";
    public static final String ADDING_VIBE = "adding.vibe";
    public static final String SWIPE_FORWARD = "swipe.forward";
    public static final String SWIPE_BACK = "swipe.back";
    public static final String INTRO_ANIMATIONS = "intro.animations";
    public static final String ITEM_TOP ="item.top";
    public static final String ITEM_BOTTOM ="item.bottom";
    /**
     * MOTOR_1 to MOTOR_6 are the only keys both overloads accept. SoundsHelper maps motor
     * positions 0 to 5 onto them in order.
     */
    public static final String MOTOR_1 = "motor.1";
    public static final String MOTOR_2 = "motor.2";
    public static final String MOTOR_3 = "motor.3";
    public static final String MOTOR_4 = "motor.4";
    public static final String MOTOR_5 = "motor.5";
    public static final String MOTOR_6 = "motor.6";
    public static final String TOY_STATUS_OPEN = "toy.status.open";
    public static final String TOY_STATUS_CLOSE = "toy.status.close";

    /**
     * A null key throws NullPointerException from the string switch. Each call creates a new
     * player, which belongs to the caller to release. MediaPlayer.create returns null if the
     * player cannot be created.
     */
    public static MediaPlayer getSound(String soundName, Context context) {
        int rawName;
        MediaPlayer mp;
        switch (soundName) {
            case BLUETOOTH_SEARCH:
                rawName = R.raw.bluetoothsearch;
                break;
            case SUCCESS:
                rawName = R.raw.success;
                break;
            case TOUCH_CENTER:
                rawName = R.raw.touch_center;
                break;
            case MOVE_AROUND:
                rawName = R.raw.move_around;
                break;
            case REST_STATE:
                rawName = R.raw.rest_state;
                break;
            case ERROR:
                rawName = R.raw.error;
                break;
            case ADDING_VIBE:
                rawName = R.raw.adding_vibe;
                break;
            case SWIPE_FORWARD:
                rawName = R.raw.swipe_forward;
                break;
            case SWIPE_BACK:
                rawName = R.raw.swipe_back;
                break;
            case INTRO_ANIMATIONS:
                rawName = R.raw.intro_animation;
                break;
            // These item keys map to resources named button_top and button_bottom.
            case ITEM_TOP:
                rawName = R.raw.button_top;
                break;
            case ITEM_BOTTOM:
                rawName = R.raw.button_bottom;
                break;
            case MOTOR_1:
                rawName = R.raw.motor1;
                break;
            case MOTOR_2:
                rawName = R.raw.motor2;
                break;
            case MOTOR_3:
                rawName = R.raw.motor3;
                break;
            case MOTOR_4:
                rawName = R.raw.motor4;
                break;
            case MOTOR_5:
                rawName = R.raw.motor5;
                break;
            case MOTOR_6:
                rawName = R.raw.motor6;
                break;
            case TOY_STATUS_OPEN:
                rawName = R.raw.toy_status_open;
                break;
            case TOY_STATUS_CLOSE:
                rawName = R.raw.toy_status_close;
                break;
            default:
                // Unrecognised keys, including misspelled ones, quietly play the success sound
                // instead of failing.
                rawName = R.raw.success;
        }
        mp = MediaPlayer.create(context, rawName);
        return mp;
    }

    /**
     * Returns the resource id without creating a player, so the caller loads it itself. Keys the
     * other overload knows but this one does not, such as ERROR, also return the success id.
     */
    public static int getSound(String soundName) {
        int rawName;
        switch (soundName) {
            case MOTOR_1:
                rawName = R.raw.motor1;
                break;
            case MOTOR_2:
                rawName = R.raw.motor2;
                break;
            case MOTOR_3:
                rawName = R.raw.motor3;
                break;
            case MOTOR_4:
                rawName = R.raw.motor4;
                break;
            case MOTOR_5:
                rawName = R.raw.motor5;
                break;
            case MOTOR_6:
                rawName = R.raw.motor6;
                break;
            default:
                rawName = R.raw.success;
        }
        return rawName;
    }


}
