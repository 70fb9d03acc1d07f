/*
 * Asks for microphone permission through a dialog and closes itself afterwards. onCreate sets the
 * layout and checks the permission: if it is already granted, the activity finishes at once.
 * Otherwise a non-cancelable dialog appears, and Cancel, grant and denial each dismiss it and
 * finish.
 */
package com.elbenor.keyboard.tech.viewh.activities_u

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.elbenor.keyboard.R
import com.elbenor.keyboard.tech.util.PermissionRequester
import com.elbenor.keyboard.tech.util.PermissionUtils

class PermissonActivity : FragmentActivity() {
    private lateinit var mainLayout: RelativeLayout

    private fun checkAudioPermission() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            val message = resources.getString(R.string.audio_permission_dialoug_message)
            showPermissionDialog(message, false)
        } else {
            // finish() does not stop onCreate, so the layout lookup and the click listener that
            // follow still run.
            finish()
        }
    }

    private fun onMainLayoutClick(view: View) {
        // Intentionally empty: the layout only consumes clicks.
    }

    private fun showPermissionDialog(message: String, flag: Boolean) {
        val alert = AlertDialog.Builder(this).create()
        alert.setTitle("Alert")
        // Not cancelable, so only the Cancel and Allow buttons can close the dialog.
        alert.setCancelable(false)
        alert.setMessage(message)
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { di, i ->
            onDialogCancel(di, i)
        }
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Allow") { di, i ->
            onAllowClick(di, i)
        }
        alert.show()
    }

    private fun onDialogCancel(di: DialogInterface, i: Int) {
        di.dismiss()
        finish()
    }

    /**
     * Both result callbacks dismiss the dialog and finish, so the screen closes whether the
     * permission is granted or not.
     */
    private fun onAllowClick(di: DialogInterface, i: Int) {
        PermissionRequester.requestPermission(
            this@PermissonActivity,
            this,
            {
                di.dismiss()
                finish()
            },
            {
                di.dismiss()
                finish()
            },
            Manifest.permission.RECORD_AUDIO
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_activity)

        checkAudioPermission()
        // Initialize views and set click listener for the main layout
        mainLayout = findViewById(R.id.main_layout)
        // The empty handler makes the full-screen layout consume taps.
        mainLayout.setOnClickListener { onMainLayoutClick(it) }
    }
}
