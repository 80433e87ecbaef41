/*
 * Turns an integer preview status into a localized label read from the app's string resources
 * through the given context.
 */
package com.bradevik.android.helpers.device;

import android.content.Context;

import com.bradevik.android.R;

public class PreviewStatusMessagesFactory {

    /**
     * These seven ints, 0 to 6, are the only values getMessage recognises. Because they are plain
     * ints, callers can still pass any other number.
     */
    public static final int DOWNLOADING = 0;
    public static final int DOWNLOAD = 1;
    public static final int ADD = 2;
    public static final int ADDING = 3;
    public static final int QUEUED = 4;
    public static final int FULL = 5;
    public static final int REMOVE = 6;

    /**
     * A known status resolves its string resource through context.getResources(). Any other value,
     * such as 7 or -1, returns an empty string instead of throwing.
     */
    public static String getMessage(Context context, int previewStatus) {
        String message;
        switch (previewStatus) {
            case DOWNLOADING:
                message = context.getResources().getString(R.string.preview_vibe_downloading);
                break;
            case DOWNLOAD:
                message = context.getResources().getString(R.string.preview_vibe_download);
                break;
            case ADD:
                message = context.getResources().getString(R.string.preview_vibe_add_to_device);
                break;
            case ADDING:
                message = context.getResources().getString(R.string.preview_vibe_adding_to_device);
                break;
            case QUEUED:
                message = context.getResources().getString(R.string.preview_vibe_queued);
                break;
            case FULL:
                message = context.getResources().getString(R.string.preview_vibe_device_full);
                break;
            case REMOVE:
                // REMOVE is paired with the preview_vibe_on_device resource, not with a resource
                // named for removal.
                message = context.getResources().getString(R.string.preview_vibe_on_device);
                break;
            default:
                message = "";
        }
        return message;
    }


}
