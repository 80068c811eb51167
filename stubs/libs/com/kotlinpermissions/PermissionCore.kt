// Stand-in for KotlinPermissions (ru.superjob:kotlin-permissions), which no registry here serves: checks, requests and reports runtime permissions.
package com.kotlinpermissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * ask(): if every permission is already granted, onAccepted gets them all at once. Otherwise a
 * headless fragment requests the missing ones; on the result onAccepted gets all permissions when
 * every one was granted, else onDenied gets those denied that may be asked again and onForeverDenied
 * those denied with shouldShowRequestPermissionRationale false (both can be called).
 */
class PermissionCore internal constructor(private val activity: FragmentActivity) {
    private var permissions: List<String> = emptyList()
    private var accepted: ((List<String>) -> Unit)? = null
    private var denied: ((List<String>) -> Unit)? = null
    private var foreverDenied: ((List<String>) -> Unit)? = null

    fun permissions(vararg permissions: String): PermissionCore = apply { this.permissions = permissions.toList() }
    fun onAccepted(callback: (List<String>) -> Unit): PermissionCore = apply { accepted = callback }
    fun onDenied(callback: (List<String>) -> Unit): PermissionCore = apply { denied = callback }
    fun onForeverDenied(callback: (List<String>) -> Unit): PermissionCore = apply { foreverDenied = callback }

    fun ask() {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            accepted?.invoke(permissions)
            return
        }
        val fragment = PermissionFragment()
        fragment.core = this
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
    }

    internal fun onResult(fragment: Fragment, asked: Array<out String>, results: IntArray) {
        val refused = asked.filterIndexed { i, _ -> results.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            asked.isEmpty() -> denied?.invoke(permissions) // request interrupted, nothing decided
            refused.isEmpty() -> accepted?.invoke(permissions)
            else -> {
                val (askAgain, never) = refused.partition { fragment.shouldShowRequestPermissionRationale(it) }
                if (askAgain.isNotEmpty()) denied?.invoke(askAgain)
                if (never.isNotEmpty()) foreverDenied?.invoke(never)
            }
        }
    }

    /** Headless fragment: the only place the permission result comes back to. */
    class PermissionFragment : Fragment() {
        internal var core: PermissionCore? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            core?.onResult(this, permissions, grantResults) // null after re-creation: the callbacks are gone
        }
    }

    private companion object {
        const val TAG = "com.kotlinpermissions.PermissionFragment"
        const val REQUEST_CODE = 0x4B50
    }
}
