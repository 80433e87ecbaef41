/*
 * Integer codes for animator listener events, held in a class that cannot be instantiated;
 * isTypical accepts only start, end, repeat and cancel.
 */
package com.bradevik.android.animations.rx;

final class AnimationEvent {

	static final int START = 0;
	static final int END = 1;
	static final int REPEAT = 2;
	static final int CANCEL = 3;
	static final int PAUSE = 4;
	static final int RESUME = 5;
	static final int UPDATE = 6;



	private AnimationEvent() {
		throw new AssertionError("No instances.");
	}



	static boolean isTypical(final int event) {
		switch (event) {
		case START:
		case END:
		case REPEAT:
		case CANCEL:
			return true;

		default:
			return false;
		}
	}

}
