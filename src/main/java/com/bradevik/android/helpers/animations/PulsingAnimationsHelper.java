/*
 * Static helpers for pulsing circles driven by an intensity value. They map intensity linearly
 * onto an animation duration and a scale amount, build hardware-layered circle views and their
 * animators, and tear down animators, views and Rx subscriptions afterwards. Views from
 * createPulseCircleView are not attached; the caller adds them to a parent, and the cleanup
 * methods later detach them. The list and array helpers prepare input data by repeating and
 * chunking a preview list or repeating a byte array to a target length. The class holds no state
 * and cannot be instantiated.
 */
package com.bradevik.android.helpers.animations;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bradevik.android.R;
import com.bradevik.android.animations.ViewPropertyObjectAnimator;
import com.bradevik.android.helpers.resources.DimensionsHelper;
import com.bradevik.android.ui.PulseCircleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Subscription;

/**
 * Helper for creating animations
 */

public class PulsingAnimationsHelper {


    /**
     * The intensity range 10 to 1000 maps linearly onto durations of 1000 to 1500ms and transform
     * values of 800 to 1400. The mapping methods multiply their intensity by MAX_INTENSITY first,
     * so inputs of 0.01 to 1.0 cover that range.
     */
    public static final double MIN_ANIMATION_DURATION = 1000d;
    public static final double MAX_ANIMATION_DURATION = 1500d;

    public static final float MIN_INTENSITY = 10f;
    public static final float MAX_INTENSITY = 1000f;

    public static final float MIN_TRANSFORM_VALUE = 800f;
    public static final float MAX_TRANSFORM_VALUE = 1400f;

    private PulsingAnimationsHelper(){

    }

    /**
     * Divides by 127, so 127 becomes 1.0 and 64 about 0.504, giving the fractional form the
     * duration and transform mappings expect.
     */
    public static float prepareIntensity(float intensity){
        return intensity/127f;
    }

    /**
     * Returns two entries loaded from the same resource id.
     */
    public static ArrayList<Drawable> initCirclesAssetsCollection(Context context, int assetId) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        drawables.add(ContextCompat.getDrawable(context, assetId));
        drawables.add(ContextCompat.getDrawable(context, assetId));
        return drawables;
    }

    /**
     * Grows originalList in place, so it must be mutable: a 500-value list becomes 1000 and then
     * 1500, and chunkSize 400 then cuts it into 400, 400, 400 and 300. Chunks are subList views
     * backed by originalList, so later structural changes to it invalidate them; an empty list
     * yields no chunks, and chunkSize must be positive.
     */
    public static List<List<Float>> dividePreviewForSmallLists(List<Float> originalList, int chunkSize)
    {
        List<List<Float>> listOfChunks = new ArrayList<List<Float>>();
        List<Float> originalListCopy = new ArrayList<>(originalList);
        // repeat the preview until it holds at least 1200 values
        while (!originalListCopy.isEmpty() && originalList.size() < 1200){
            originalList.addAll(originalListCopy);
        }

        for(int i=0; i<originalList.size(); i+=chunkSize)
        {
            int end = Math.min(originalList.size(), i+chunkSize);
            listOfChunks.add(originalList.subList(i, end));
        }
        return listOfChunks;
    }

    /**
     * Sizes a square of viewSize dp and places it up and left of outerCircle by sizeToExtract dp,
     * truncated to whole pixels. The view gets a random "view_" tag and a hardware layer for the
     * coming animation, but is not added to any parent.
     */
    public static View createPulseCircleView(Context context, Drawable drawable, PulseCircleView outerCircle, float viewSize, float sizeToExtract) {
        View view = new View(context);
        Random random = new Random();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) DimensionsHelper.convertDpToPixel(viewSize, context), (int) DimensionsHelper.convertDpToPixel(viewSize, context));
        view.setLayoutParams(layoutParams);
        view.setX(outerCircle.getX() - (int) DimensionsHelper.convertDpToPixel(sizeToExtract, context));
        view.setY(outerCircle.getY() - (int) DimensionsHelper.convertDpToPixel(sizeToExtract, context));
        view.setTag("view_" + random.nextInt(Integer.MAX_VALUE));
        view.setLayoutParams(layoutParams);
        view.setBackground(drawable);
        setLayerToStartAniamtion(view);
        return view;
    }

    /**
     * Duration comes from animationDurationForIntensity truncated to int, so intensity 0.5 gives
     * 1247ms. Repeat mode RESTART only has effect once a repeat count is set, which this method
     * does not do.
     */
    public static ValueAnimator createAnimatorForPulsingCircle(float intensity, View view) {

        ValueAnimator valueAnimator = ViewPropertyObjectAnimator.animate(view)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration((int)animationDurationForIntensity(intensity))
                .alpha(0f)
                .scaleXBy(transformForIntensity(intensity))
                .scaleYBy(transformForIntensity(intensity))
                .setStartDelay(50)
                .rotation(40f)
                .scaleX(2f)
                .withLayer()
                .scaleY(2f)
                .get();
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);

        return valueAnimator;
    }

    /**
     * Slope of the transform mapping: 600 / 990, about 0.606 per intensity unit.
     */
    public static float prepareValueTransformFirst() {
        return (MAX_TRANSFORM_VALUE-MIN_TRANSFORM_VALUE)/(MAX_INTENSITY-MIN_INTENSITY);
    }

    /**
     * Intercept that makes intensity 10 map to exactly 800, about 793.94.
     */
    public static float prepareValueTransformSecond() {
        return MIN_TRANSFORM_VALUE - PulsingAnimationsHelper.prepareValueTransformFirst()*MIN_INTENSITY;
    }

    /**
     * With slope about 0.505 and intercept about 994.95, intensity 0.5 becomes 500 and yields
     * about 1247.5ms, while 1.0 yields 1500.
     */
    public static float animationDurationForIntensity(float intensity) {
        return PulsingAnimationsHelper.prepareValueDurationFirst()*intensity*MAX_INTENSITY + PulsingAnimationsHelper.prepareValueDurationSecond();
    }

    public static float prepareValueDurationFirst() {
        return (float) ((MAX_ANIMATION_DURATION-MIN_ANIMATION_DURATION)/(MAX_INTENSITY-MIN_INTENSITY));
    }

    public static float prepareValueDurationSecond() {
        return (float) (MIN_ANIMATION_DURATION - PulsingAnimationsHelper.prepareValueDurationFirst()*MIN_INTENSITY);
    }

    /**
     * Intensity 0.5 becomes 500 and yields about 0.606*500 + 793.94, roughly 1096.97, while 1.0
     * yields 1400.
     */
    public static float transformForIntensity(float intensity) {
        return PulsingAnimationsHelper.prepareValueTransformFirst()*intensity*MAX_INTENSITY + PulsingAnimationsHelper.prepareValueTransformSecond();
    }

    /**
     * Hard mode cancels every animator, strips its update listeners and detaches every view from
     * its parent, but leaves both lists unchanged. Soft mode leaves animators alone and only
     * removes and detaches the first view in the list.
     */
    public static void cleanupCirclesAnimations(boolean hard, List<ValueAnimator> valueAnimators, List<View> viewsVibrations, Context context) {
        if (hard) {
            if (!valueAnimators.isEmpty()) {
                for (ValueAnimator valueAnimator : valueAnimators) {
                    valueAnimator.cancel();
                    valueAnimator.removeAllUpdateListeners();
                }
            }

            if (!viewsVibrations.isEmpty()) {
                for (View view : viewsVibrations) {
                    // Views with no parent are skipped; the background, layer and clearing calls
                    // act on the parent, not on the removed view.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        if (context != null)
                            parent.setBackground(context.getDrawable(R.drawable.transparent));
                        setLayerForEndedAnimation(parent);
                        parent.removeView(view);
                        parent.removeViewInLayout(view);
                        parent.clearAnimation();
                        parent.clearDisappearingChildren();
                        parent.clearFocus();
                        System.gc();
                    }
                }
            }
        }else{
            // The isEmpty check guards remove(0), which would throw on an empty list.
            if (!viewsVibrations.isEmpty()) {
                View view = viewsVibrations.remove(0);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    setLayerForEndedAnimation(parent);
                    parent.removeView(view);
                    parent.removeViewInLayout(view);
                    parent.clearAnimation();
                    parent.clearDisappearingChildren();
                    parent.clearFocus();
                    System.gc();
                }
            }
        }
    }

    /**
     * Soft mode unsubscribes the first size/2 entries, rounding down (5 subscriptions leave the
     * last 3 active), and neither mode removes anything from the list.
     */
    public static void cleanSubscriptions(boolean hard, List<Subscription> subscriptions) {
        if(hard) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
        }else {
            for (Subscription subscription : subscriptions.subList(0, subscriptions.size() / 2)) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Listeners are removed before end() so no end callbacks fire. Update listeners are a separate
     * set and are not removed here, so end() still delivers them the final frame.
     */
    public static void cleanAnimators(List<ValueAnimator> animatorsVibrations) {
        for(ValueAnimator valueAnimator: animatorsVibrations){
            valueAnimator.removeAllListeners();
            valueAnimator.end();
            valueAnimator.cancel();
        }
    }

    /**
     * Both layer helpers do nothing in the layout editor's edit mode.
     */
    private static void setLayerForEndedAnimation(View v) {
        if (!v.isInEditMode()) {
            v.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    private static void setLayerToStartAniamtion(View v) {
        if (!v.isInEditMode()) {
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Repeats origin cyclically to fill size bytes: {1,2,3} with size 7 gives 1,2,3,1,2,3,1, and
     * size 2 truncates to 1,2. An empty origin with size above 0 throws on the first read.
     */
    public static byte[] increaseArray(byte[] origin, int size){
        byte[] result = new byte[size];
        int iterator = -1;

        for(int i=0; i<size; i++){
            iterator++;
            if (iterator >= origin.length)
                iterator = 0;
            result[i] = origin[iterator];
        }

        return result;
    }
}
