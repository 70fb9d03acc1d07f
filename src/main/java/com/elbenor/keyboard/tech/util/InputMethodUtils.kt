/*
 * Checks whether this app's keyboard is enabled and whether it is the default. Both methods read
 * the current system input-method state on every call and cache nothing.
 */
package com.elbenor.keyboard.tech.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.elbenor.keyboard.tech.serviceh.ServiceSolution

object InputMethodUtils {
    @JvmStatic
    fun isKeyboardEnabled(activity: Activity): Boolean {
        val packageName = activity.packageName
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any enabled input method whose package equals this app's package makes this return true,
        // whichever service class it names.
        for (info in inputMethodManager.enabledInputMethodList) {
            if (info.packageName == packageName) return true
        }
        return false
    }

    fun isDefaultKeyboard(activity: Activity): Boolean {
        val defaultInputMethodComponent = ComponentName(activity, ServiceSolution::class.java)
        val defaultInputMethod = Settings.Secure.getString(
            activity.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        // DEFAULT_INPUT_METHOD holds a flattened component name. It is parsed back and compared
        // with ServiceSolution's component, so only that exact service counts as the default.
        return defaultInputMethodComponent == ComponentName.unflattenFromString(defaultInputMethod)
    }
}
