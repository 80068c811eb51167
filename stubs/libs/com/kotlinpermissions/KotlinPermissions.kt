// Stand-in for KotlinPermissions (ru.superjob:kotlin-permissions), which no registry here serves: entry point of the runtime-permission chain.
package com.kotlinpermissions

import androidx.fragment.app.FragmentActivity

object KotlinPermissions {
    fun with(activity: FragmentActivity): PermissionCore = PermissionCore(activity)
}
