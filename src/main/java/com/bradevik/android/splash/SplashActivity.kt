/*
 * Shows an animated logo for 3100 ms, then opens MainActivity and finishes itself. The restart
 * flag from the launching intent, false when absent, is passed on unchanged. A Handler runs the
 * delayed launch, and onDestroy clears its pending callbacks.
 */
package com.bradevik.android.splash

import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bradevik.android.main.MainActivity
import com.bradevik.android.settings.SettingsActivity
import com.bradevik.bradevik.R

class SplashActivity : AppCompatActivity() {

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extraKeyValue = intent.getBooleanExtra(SettingsActivity.restartFlagKey, false)
        setContentView(R.layout.activity_splash)
        // Throws ClassCastException if the logo drawable isn't Animatable; the reference is kept
        // so the animation can be stopped before finishing.
        val animationDrawable =
            (findViewById<ImageView>(R.id.logo_image).drawable as Animatable).apply {
                start()
            }
        handler.postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(SettingsActivity.restartFlagKey, extraKeyValue)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
            animationDrawable.stop()
            finish()
        }, 3100)

    }

    override fun onDestroy() {
        // Drops the pending launch if the activity is destroyed before the delay ends.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
