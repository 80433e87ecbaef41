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
    }

    public long getCurrentTime()
    {
        return millisInFuture;
    }

    public void Start()
    {
        this.status = true;
    }

    public boolean getStatus()
    {
        return this.status;
    }

    public void Initialize()
    {
        // new Handler() binds to the current thread's Looper, so the timer must be constructed on
        // a thread that has one.
        final Handler handler = new Handler();
        Runnable counter = new Runnable()
        {
            @Override
            public void run()
            {
                long sec = CustomCountDownTimer.this.millisInFuture / 1000;
                // While stopped, the runnable reschedules itself without changing the time. While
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
                    handler.postDelayed(this, countDownInterval);
                }
            }
        };

        handler.postDelayed(counter, countDownInterval);
    }
}
