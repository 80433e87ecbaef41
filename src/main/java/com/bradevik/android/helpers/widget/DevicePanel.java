/*
 * Groups six motor views into one panel that turns their patterns and intensities into a
 * VibeSegment and loads a VibeSegment back into them. Construction inflates device_panel, binds
 * the motors and registers the panel as each motor's listener, so motor changes are forwarded to
 * the panel's own listener when one is set. Motors are always read and written in the order one to
 * six, matching list indexes 0 to 5.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.PatternUtils;
import com.bradevik.android.models.VibeSegment;

import java.util.Arrays;
import java.util.List;

public class DevicePanel extends ConstraintLayout implements MotorView.MotorViewListener {

    @BindView(R.id.motor_one)
    MotorView        motorOne;

    @BindView(R.id.motor_two)
    MotorView        motorTwo;

    @BindView(R.id.motor_three)
    MotorView        motorThree;

    @BindView(R.id.motor_four)
    MotorView        motorFour;

    @BindView(R.id.motor_five)
    MotorView        motorFive;

    @BindView(R.id.motor_six)
    MotorView        motorSix;

    /**
     * Receives forwarded motor changes; it may be null, in which case the callbacks below drop the
     * events.
     */
    private DevicePanelListener mEventListener;

    public interface DevicePanelListener {
        void devicePanelDidChangeMotorViewPattern(DevicePanel panel, MotorView view, int pattern);
        void devicePanelDidChangeMotorViewIntensity(DevicePanel panel, MotorView view, int intensity);
    }
    /**
     * Null also unhooks the panel from every motor. A later non-null listener hooks it back, so
     * motor events flow again.
     */
    public void setEventListener(DevicePanelListener eventListener){
        this.mEventListener = eventListener;
        setMotorListeners(eventListener == null ? null : this);
    }

    public DevicePanel(Context context) {
        super(context);
        init(context);
    }

    public DevicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DevicePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.device_panel, this);
        ButterKnife.bind(this);
        // The panel listens to every motor from the start, before any panel listener exists; the
        // forwarding callbacks check for null.
        setMotorListeners(this);
    }


    private void setMotorListeners(MotorView.MotorViewListener listener){
        motorOne.setEventListener(listener);
        motorTwo.setEventListener(listener);
        motorThree.setEventListener(listener);
        motorFour.setEventListener(listener);
        motorFive.setEventListener(listener);
        motorSix.setEventListener(listener);
    }

    /**
     * Converts each motor's pattern number through PatternUtils.pattern into an int array and
     * collects the intensities in the same motor order. The duration comes from vibeTime and the
     * empty flag from isEmptyVibe, both reading the same current patterns. The lists from
     * Arrays.asList are fixed in size.
     */
    public VibeSegment vibeSegmentNewType() {
        List<int[]> viblets = Arrays.asList(
                PatternUtils.pattern(motorOne.getPattern()),
                PatternUtils.pattern(motorTwo.getPattern()),
                PatternUtils.pattern(motorThree.getPattern()),
                PatternUtils.pattern(motorFour.getPattern()),
                PatternUtils.pattern(motorFive.getPattern()),
                PatternUtils.pattern(motorSix.getPattern())
        );
        List<Integer> intensities = Arrays.asList(motorOne.getIntensity(), motorTwo.getIntensity(),
                motorThree.getIntensity(), motorFour.getIntensity(), motorFive.getIntensity(), motorSix.getIntensity());

        return new VibeSegment(viblets, intensities, 1, vibeTime(), isEmptyVibe());
    }

    /**
     * Needs at least six entries in both the intensity and viblet lists, or List.get throws; index
     * k goes to motor k+1, with the intensity set before the pattern.
     */
    public void setDevicePanel(VibeSegment vibeSegment) {
        motorOne.setIntense(vibeSegment.getIntensity().get(0));
        motorOne.setPattern(vibeSegment.getViblets().get(0));
        motorTwo.setIntense(vibeSegment.getIntensity().get(1));
        motorTwo.setPattern(vibeSegment.getViblets().get(1));
        motorThree.setIntense(vibeSegment.getIntensity().get(2));
        motorThree.setPattern(vibeSegment.getViblets().get(2));
        motorFour.setIntense(vibeSegment.getIntensity().get(3));
        motorFour.setPattern(vibeSegment.getViblets().get(3));
        motorFive.setIntense(vibeSegment.getIntensity().get(4));
        motorFive.setPattern(vibeSegment.getViblets().get(4));
        motorSix.setIntense(vibeSegment.getIntensity().get(5));
        motorSix.setPattern(vibeSegment.getViblets().get(5));
    }

    /**
     * Starts each motor's intensity animation in turn, from one to six.
     */
    public void showAnimation() {
        motorOne.startIntensityAnimation();
        motorTwo.startIntensityAnimation();
        motorThree.startIntensityAnimation();
        motorFour.startIntensityAnimation();
        motorFive.startIntensityAnimation();
        motorSix.startIntensityAnimation();
    }

    /**
     * Example: all six patterns at 0 give 400; any motor with a nonzero pattern, such as 3, gives
     * 2000.
     */
    private long vibeTime(){
        return isEmptyVibe() ? 400 : 2000;
    }

    private boolean isEmptyVibe(){
        // True only when each of the six patterns is 0; intensities are not checked.
        return motorOne.getPattern() == 0 && motorTwo.getPattern() == 0 &&
                motorThree.getPattern() == 0 && motorFour.getPattern() == 0 &&
                motorFive.getPattern() == 0 && motorSix.getPattern() == 0;
    }

    /**
     * Called by a motor; forwarded with this panel as the source only if a panel listener is set.
     */
    @Override
    public void motorViewDidChangePattern(MotorView view, int pattern) {
        if(mEventListener != null) {
            mEventListener.devicePanelDidChangeMotorViewPattern(this, view, pattern);
        }
    }

    @Override
    public void motorViewDidChangeIntensity(MotorView view, int intensity) {
        if(mEventListener != null) {
            mEventListener.devicePanelDidChangeMotorViewIntensity(this, view, intensity);
        }
    }
}
