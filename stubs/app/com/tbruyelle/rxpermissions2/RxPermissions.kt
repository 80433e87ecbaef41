// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served from Maven Central): asks Android for the permissions through the fragment.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Stands in for RxPermissions (com.github.tbruyelle:rxpermissions, not served from Maven Central):
 * asks Android for the permissions through the fragment, with a headless child fragment that
 * receives the answer, and emits true only when every permission is granted.
 */
class RxPermissions(private val fragment: Fragment) {

    /**
     * Asks on subscription; permissions already held give true at once without asking.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val context = fragment.requireContext()
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            val requester = PermissionRequester()
            fragment.childFragmentManager.beginTransaction().add(requester, TAG).commitNow()
            requester.ask(arrayOf(*permissions))
        }
    }

    /** Headless fragment: asks once and removes itself when Android answers. */
    class PermissionRequester : Fragment() {
        private val answers = PublishSubject.create<Boolean>()

        fun ask(permissions: Array<String>): Observable<Boolean> =
            answers.take(1).doOnSubscribe { requestPermissions(permissions, REQUEST_CODE) }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            answers.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
