/*
 * Bluetooth status strip with an icon and a text line that animate between the connecting,
 * connected and disconnected states. showStatus drives three effects at once: a looping alpha
 * pulse on the icon while connecting, and a short fade out and back in on both the icon and the
 * text. The new image and string are swapped in at the midpoint of that fade. endAnimation ends
 * the animators it tracks and fades the icon out.
 */
package com.bradevik.android.helpers.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConnectingView extends LinearLayout {

	/**
	 * Status codes that showStatus accepts, limited at compile time by the ConectionStatus
	 * annotation.
	 */
	public static final int CONNECTING = 1;
	public static final int CONNECTED = 2;
	public static final int DISCONNECTED = 3;
	@BindView(R.id.bluetooth) ImageView icon;
	@BindView(R.id.cresendo_text) TextView text;

	private static final float MIN_ALPHA = 0.0f;
	private static final float MAX_ALPHA = 1.0f;
	/**
	 * Icon pulse while connecting; kept so that later statuses can end it.
	 */
	private ObjectAnimator objectAnimator;
	private ObjectAnimator textAnimator;

	public ConnectingView(Context context) {
		super(context);
		init();
	}

	public ConnectingView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ConnectingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ConnectingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.connecting_view, this);
		ButterKnife.bind(this);
	}

	public void showStatus(@ConectionStatus int status) {
		showIconAnimation(status);
		showIconStatus(status);
		showTextStatus(status);
	}

	public void endAnimation() {
		if (objectAnimator != null) {
			objectAnimator.end();
			objectAnimator = null;
		}
		if (textAnimator != null) {
			textAnimator.end();
			textAnimator = null;
		}
		// The icon is then faded to alpha 0 over 200 ms, leaving it hidden.
		icon.animate().alpha(MIN_ALPHA).setDuration(200);
	}

	private void showTextStatus(@ConectionStatus final int status) {
		// Goes from opaque to clear in 200 ms, then repeats once in reverse, 400 ms in all.
		Animation anim = new AlphaAnimation(MAX_ALPHA, MIN_ALPHA);
		anim.setDuration(200);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// The repeat callback fires when the text is fully transparent, so the string
				// change is not seen mid-fade; any value other than CONNECTING or CONNECTED shows
				// the disconnected text.
				if (status == CONNECTING) {
					text.setText(R.string.crescendo_updating);
				} else if (status == CONNECTED) {
					text.setText(R.string.crescendo_connected);
				} else {
					text.setText(R.string.crescendo_disconnected);
				}
			}
		});
		text.startAnimation(anim);
	}

	private void showIconStatus(@ConectionStatus final int status) {

		Animation anim = new AlphaAnimation(MAX_ALPHA, MIN_ALPHA);
		anim.setDuration(200);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// The icon image is swapped at the same midpoint.
				if (status == CONNECTING) {
					icon.setImageResource(R.drawable.connectivity_bluetooth_no_connection);
				} else if (status == CONNECTED) {
					icon.setImageResource(R.drawable.connectivity_bluetooth_found);
				} else {
					icon.setImageResource(R.drawable.disconnectivity_bluetooth);
				}
			}
		});
		icon.startAnimation(anim);
	}

	private void showIconAnimation(@ConectionStatus final int status) {
		// A previous pulse is ended before the field points at a new one.
		if (status == CONNECTING) {
			if (objectAnimator != null) {
				objectAnimator.end();
			}
			objectAnimator = connectingAnimation(icon);
			objectAnimator.start();
		} else if (status == CONNECTED && objectAnimator != null) {
			objectAnimator.end();
			objectAnimator.removeAllListeners();
			objectAnimator.removeAllUpdateListeners();
		} else if (objectAnimator != null) {
			objectAnimator.end();
			objectAnimator.removeAllListeners();
			objectAnimator.removeAllUpdateListeners();
		}
	}

	private ObjectAnimator connectingAnimation(View view) {
		// Pulses alpha from 1 to 0 and back, 400 ms each way, repeating without end.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, ALPHA, MAX_ALPHA, MIN_ALPHA);
		objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator.setDuration(400);
		objectAnimator.start();
		return objectAnimator;
	}

	/**
	 * Source-only annotation that limits int parameters to the three status constants.
	 */
	@IntDef({ CONNECTING, CONNECTED, DISCONNECTED })
	@Retention(RetentionPolicy.SOURCE)
	public @interface ConectionStatus {

	}
}
