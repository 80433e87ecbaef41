package com.bradevik.android.ui;

import android.os.Handler;

/**
 * Counts millisInFuture down by countDownInterval on the Looper of the thread that constructs it.
 * The timer starts paused.
 */
public class CustomCountDownTimer
{
    private long millisInFuture;
    private long countDownInterval;

    private boolean status;

    private Handler handler;
    private Runnable counter;

    public CustomCountDownTimer(long pMillisInFuture, long pCountDownInterval)
    {
        this.millisInFuture = pMillisInFuture;
        this.countDownInterval = pCountDownInterval;
        this.status = false;
        Initialize();
    }

    public void Stop()
    {
        this.status = false;
        handler.removeCallbacks(counter);
    }

    public long getCurrentTime()
    {
        return millisInFuture;
    }

    public void Start()
    {
        this.status = true;
        handler.removeCallbacks(counter);
        handler.postDelayed(counter, countDownInterval);
    }

    public boolean getStatus()
    {
        return this.status;
    }

    public void Initialize()
    {
        // new Handler() binds to the current thread's Looper, so the timer must be constructed on
        // a thread that has one.
        handler = new Handler();
        counter = new Runnable()
        {
            @Override
            public void run()
            {
                long sec = CustomCountDownTimer.this.millisInFuture / 1000;
                // While stopped, the runnable does not reschedule itself; Start() posts it again. While
                // running, it stops rescheduling once the time is zero or less. For example, 2500
                // with a step of 1000 ends at -500.
                if (status)
                {
                    if (CustomCountDownTimer.this.millisInFuture > 0) {
                        millisInFuture -= countDownInterval;
                        handler.postDelayed(this, countDownInterval);
                    }
                } else
                {
                    // Start() posts the runnable again.
                }
            }
        };

        handler.postDelayed(counter, countDownInterval);
    }
}
