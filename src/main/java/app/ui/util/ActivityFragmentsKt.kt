/*
 * Looks up and swaps fragments in an activity's support fragment manager; commit runs
 * asynchronously, so an immediate lookup may miss the new fragment.
 */
package app.ui.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun findFragmentById(activity: AppCompatActivity, id: Int) = activity.supportFragmentManager.findFragmentById(id)

inline fun replaceFragment(activity: AppCompatActivity, id: Int, fragment: Fragment) {
    activity.supportFragmentManager.beginTransaction().replace(id, fragment).commit()
}
