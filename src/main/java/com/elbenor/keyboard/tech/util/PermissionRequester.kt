/*
 * Each call registers a permission-request launcher with the activity's result registry and
 * launches it at once. The launcher is registered under a key built from the permission. The
 * granted flag returned by the system picks which callback runs.
 */
package com.elbenor.keyboard.tech.util

import android.content.Context
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * Asks the system for one runtime permission and calls onGranted or onDenied with its answer.
 */
object PermissionRequester {
    fun requestPermission(
        activity: FragmentActivity,
        context: Context,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        permission: String
    ) {
        // Because the key includes the permission, requests for different permissions get separate
        // registry entries.
        activity.activityResultRegistry.register(
            "permission:$permission", ActivityResultContracts.RequestPermission()
        ) { granted -> if (granted) onGranted() else onDenied() }.launch(permission)
    }
}
