/*
 * Shows six motor indicators, each paired with a circle animation, and plays back a
 * PreviewViewModel passed in the arguments. The preview list is split into chunks, and a Handler
 * loop steps through one chunk every 75 ms. For each non-zero value in a chunk, it fires a pulse
 * on the circle at that value's index, then wraps around after the last chunk. The loop starts in
 * onResume and stops in onPause. In boost mode, dragging over the crescendo shape finds the motor
 * under the finger, enlarges that motor's circle and broadcasts a MotorBoost write to the service.
 * Lifting the finger shrinks every circle and writes a zero boost.
 */
package com.bradevik.android.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.ble.models.characteristic.MotorBoost;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.PreviewResultCallback;
import com.bradevik.android.helpers.CircleAnimation;
import com.bradevik.android.helpers.DimensionHelper;
import com.bradevik.android.helpers.animations.PulsingAnimationsHelper;
import com.bradevik.android.helpers.widget.HelpPreviewView;
import com.bradevik.android.models.MotorRect;
import com.bradevik.android.ui.PulseCircleView;
import com.bradevik.android.viewmodels.PreviewViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class PreviewFragment extends BaseFragment {
  public static final String TAG = PreviewFragment.class.getSimpleName();
  private static final String PREVIEW = "PREVIEW";
  private static final String POSITION = "POSITION";
  private static final String MODE = "MODE";
  private static final String BOOST_ENABLE = "BOOST_ENABLE";
  /**
   * Marks that no motor is boosted, the state that boostIndex holds between drags.
   */
  private static final int DEFAULT_BOOST_INDEX = -1;
  @BindViews({ R.id.motor1, R.id.motor2, R.id.motor3, R.id.motor4, R.id.motor5, R.id.motor6 })
  List<PulseCircleView> motors;
  @BindViews({ R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4, R.id.circle5, R.id.circle6 })
  List<CircleAnimation> circleAnimations;
  @BindView(R.id.crescendo_shape)
  ImageView crescendo;
  @BindView(R.id.help_preview)
  HelpPreviewView helpPreview;
  private ConstraintLayout mainContent;
  private PreviewViewModel previewViewModel;
  private int position;
  private boolean previewMode;
  private boolean boostMode;
  private List<List<Float>> previewsList;
  private Handler handler;
  private Runnable runnable;
  /**
   * Index of the next chunk in previewsList. Stopping does not reset it, so a resume continues
   * from the same chunk.
   */
  private int counter = 0;
  private int delay = 75;
  private Bitmap bitmap;
  private PreviewResultCallback previewResultCallback;
  private List<Subscription> subscriptions = new ArrayList<>();
  private List<MotorRect> motorRects;
  /**
   * The motor last found under the finger. When a move event hits no motor rectangle, the value
   * stays as it was.
   */
  private int touchIndex;
  /**
   * Set by increaseScale and read only by decreaseScale with no argument.
   */
  private int boostMotorIndex = 0;
  private int boostIndex = -1;
  private Rect rect;
  @Override
  protected int prepareFragmentLayoutId() {
    return R.layout.item_preview_view_pager;
  }

  @Override
  protected void onCreateFragmentView(View view, ViewGroup container, Bundle savedInstanceState) {

  }

  @Override
  protected void onViewsFragment(View view, Bundle savedInstanceState) {
    // These keys are written by newInstance. An absent model leaves previewsList unset.
    previewViewModel = getArguments().getParcelable(PREVIEW);
    position = getArguments().getInt(POSITION);
    previewMode = getArguments().getBoolean(MODE);
    boostMode = getArguments().getBoolean(BOOST_ENABLE);

    if (previewViewModel != null) {
      previewsList = PulsingAnimationsHelper.dividePreviewForSmallLists(previewViewModel.getPreviewList(), 6);
    }

    // One 40 dp square bitmap is created from the ring drawable and shared by all six circle
    // animations.
    int size = DimensionHelper.dpToPx(getContext(), 40);
    Bitmap longAnimationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring_1);
    bitmap = Bitmap.createScaledBitmap(longAnimationBitmap, size, size, true);
    bitmap.prepareToDraw();
    longAnimationBitmap.recycle();

    for (int i = 0; i < 6; i++) {
      circleAnimations.get(i).startAnimation(bitmap, 2000L, 2f);
    }

    if (boostMode) {
      // The motor rectangles are computed on the first touch rather than here, after the motors
      // have been laid out on screen.
      crescendo.setOnTouchListener((view1, event) -> {
        if (motorRects == null) {
          initMotorRects();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          // The first motor whose rectangle strictly contains the raw touch point wins. Points on
          // an edge match nothing.
          for (int i = 0; i < motorRects.size(); i++) {
            if (event.getRawX() > motorRects.get(i).startX() && event.getRawX() < motorRects.get(i).endX() &&
                event.getRawY() > motorRects.get(i).startY() && event.getRawY() < motorRects.get(i).endY()) {
              touchIndex = i;
              break;
            }
          }

          changedMotorBoost();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          resetMotorBoost();
        }
        // Consuming every event, including the initial down, keeps the later move and up events
        // coming to this listener.
        return true;
      });
    }
  }

  /**
   * Example: when the finger lifts while motor 2 is boosted, boostIndex returns to -1, all six
   * circles go back to 1.5 and MotorBoost(0) is written.
   */
  private void resetMotorBoost() {
    boostIndex = DEFAULT_BOOST_INDEX;
    decreaseAllScales();
    changeMotorBoost(defaultMotorBoost());
  }

  /**
   * The code acts only when the finger reaches a different motor, so repeated moves within one
   * motor send no writes. Example: with boostIndex 1 and touchIndex 3, circle 1 shrinks to 1.5,
   * circle 3 grows to 3, setMotorBoost4(15) is written and boostIndex becomes 3.
   */
  private void changedMotorBoost() {
    if (boostIndex != touchIndex) {

      decreaseScale(getBoostMotorIndex());
      increaseScale(touchIndex);

      changeMotorBoost(getMotorBoost(touchIndex));
      boostIndex = touchIndex;
    }
  }

  /**
   * When nothing is boosted, this returns touchIndex. On the first hit, that circle is shrunk and
   * then grown again straight away.
   */
  private int getBoostMotorIndex() {
    return boostIndex != DEFAULT_BOOST_INDEX ? boostIndex : touchIndex;
  }

  @Override
  public void onResume() {
    super.onResume();
    startAnimation();
  }

  @Override
  public void onPause() {
    super.onPause();
    stopAnimation();
  }

  public Observable<Boolean> helpHideObservable() {
    return helpPreview.helpHiddenAnimation();
  }

  /**
   * Nulling handler lets a later startAnimation build a fresh loop.
   */
  public void stopAnimation() {
    if (handler != null && runnable != null) {
      handler.removeCallbacks(runnable);
      handler = null;
      runnable = null;
    }
    removeRotationMotorAnimation();
  }

  /**
   * The handler == null guard keeps repeated calls from posting a second loop.
   */
  public void startAnimation() {
    if (handler == null) {
      handler = new Handler();
      runnable = () -> {
        // Once the fragment is detached, the runnable stops re-posting itself and the loop ends.
        if (isAdded()) {
          if (counter < previewsList.size()) {
            // Index i selects circleAnimations.get(i), so each chunk must hold at most six values.
            for (int i = 0; i < previewsList.get(counter).size(); i++) {
              if (previewsList.get(counter).get(i) != 0f) {
                circleAnimations.get(i).addAnimation();
              }
            }
            counter++;
            handler.postDelayed(runnable, delay);
          } else {
            // The wrap tick fires no pulses. With three chunks, the ticks run 0, 1, 2, then an
            // idle tick, so the cycle takes 4 × 75 = 300 ms.
            counter = 0;
            handler.postDelayed(runnable, delay);
          }
        }
      };
      handler.postDelayed(runnable, delay);
      prepareRotationMotorAnimation();
    }
  }

  /**
   * Inflates the same layout that prepareFragmentLayoutId names and binds ButterKnife here.
   * mainContent is looked up by hand because it has no binding annotation.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.item_preview_view_pager, container, false);
    mainContent = (ConstraintLayout) view.findViewById(R.id.main_content_item);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    // Anything thrown while removing the fragment is swallowed, so the listener reset and
    // super.onDestroyView still run.
    try {
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
      ft.remove(this);
      ft.commitAllowingStateLoss();
      System.gc();
      Runtime.getRuntime().gc();
    } catch (Exception e) {
    }
    mainContent.setOnTouchListener(null);
    super.onDestroyView();
  }

  private MotorBoost defaultMotorBoost() {
    return new MotorBoost(0);
  }

  /**
   * Indices 0 to 5 set boost 1 to 6 to 15. For example, index 3 calls setMotorBoost4(15). Any
   * other index returns a MotorBoost with no setter called.
   */
  private MotorBoost getMotorBoost(int index) {
    MotorBoost motorBoost = new MotorBoost();
    switch (index) {
      case 0:
        motorBoost.setMotorBoost1(15);
        break;
      case 1:
        motorBoost.setMotorBoost2(15);
        break;
      case 2:
        motorBoost.setMotorBoost3(15);
        break;
      case 3:
        motorBoost.setMotorBoost4(15);
        break;
      case 4:
        motorBoost.setMotorBoost5(15);
        break;
      case 5:
        motorBoost.setMotorBoost6(15);
        break;
    }
    return motorBoost;
  }

  /**
   * The index is remembered so that decreaseScale with no argument can shrink the same circle
   * later.
   */
  public void increaseScale(int index) {
    boostMotorIndex = index;
    circleAnimations.get(index).changeScale(3f);
  }

  public void decreaseScale(int i) {
    circleAnimations.get(i).changeScale(1.5f);
  }


  public void decreaseScale() {
    circleAnimations.get(boostMotorIndex).changeScale(1.5f);
  }

  /**
   * Relies on exactly six bound circle animations.
   */
  public void decreaseAllScales() {
    circleAnimations.get(0).changeScale(1.5f);
    circleAnimations.get(1).changeScale(1.5f);
    circleAnimations.get(2).changeScale(1.5f);
    circleAnimations.get(3).changeScale(1.5f);
    circleAnimations.get(4).changeScale(1.5f);
    circleAnimations.get(5).changeScale(1.5f);
  }

  /**
   * Called only on a motor change or on release, which keeps writes low during a drag.
   */
  private void changeMotorBoost(MotorBoost motorBoost) {
    // Writes the boost values to the motor boost characteristic
    ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006905-110c-478B-B74B-6F403B364A9C", motorBoost, getContext());
  }

  /**
   * Each argument is stored under the key that onViewsFragment reads back.
   */
  public static PreviewFragment newInstance(PreviewViewModel previewViewModel, int position, boolean previewMode, boolean boostMode) {
    PreviewFragment previewFragment = new PreviewFragment();

    Bundle bundle = new Bundle();
    bundle.putInt(POSITION, position);
    bundle.putParcelable(PREVIEW, previewViewModel);
    bundle.putBoolean(MODE, previewMode);
    bundle.putBoolean(BOOST_ENABLE, boostMode);
    previewFragment.setArguments(bundle);

    return previewFragment;
  }

  /**
   * Replaces the data and restarts from chunk 0. If a loop is already running, no new one is
   * posted, and the running loop uses the new list at its next tick.
   */
  public void startAnimation(int position, PreviewViewModel previewModel) {
    this.previewViewModel = previewModel;
    previewsList = new ArrayList<>();
    previewsList = PulsingAnimationsHelper.dividePreviewForSmallLists(previewModel.getPreviewList(), 6);
    counter = 0;
    startAnimation();
  }

  public void showHelp() {
    helpPreview.showHelp();
  }

  public void hideHelp() {
    helpPreview.hideHelp();
  }

  public void initCallback(PreviewResultCallback callback) {
    previewResultCallback = callback;
  }

  /**
   * The order matches motors, so index i refers to the same motor in motorRects, circleAnimations
   * and getMotorBoost.
   */
  private void initMotorRects() {
    motorRects = new ArrayList<>();
    motorRects.add(getMotorRect(0));
    motorRects.add(getMotorRect(1));
    motorRects.add(getMotorRect(2));
    motorRects.add(getMotorRect(3));
    motorRects.add(getMotorRect(4));
    motorRects.add(getMotorRect(5));
  }

  /**
   * The arguments are passed to MotorRect.create in the order left, right, top, bottom. The rect
   * field is overwritten on each call.
   */
  private MotorRect getMotorRect(int position) {
    rect = new Rect();

    motors.get(position).getGlobalVisibleRect(rect);
    return MotorRect.create(rect.left, rect.right, rect.top, rect.bottom);
  }


  /**
   * The check guards against running before ButterKnife has bound motors. Each motor receives its
   * own index and the current previewMode.
   */
  private void prepareRotationMotorAnimation() {
    if (motors != null) {
      for (int i = 0; i < motors.size(); i++) {
        motors.get(i).setBackgroundColor(previewMode);
        motors.get(i).turnOnMotorRotation(i);
      }
    }
  }

  /**
   * Undoes prepareRotationMotorAnimation for every motor. It is called from stopAnimation.
   */
  private void removeRotationMotorAnimation() {
    if (motors != null) {
      for (int i = 0; i < motors.size(); i++) {
        motors.get(i).removeAnimation();
      }
    }
  }


}
