/* Stand-in for the push-messaging library's service (not served here): initialize connects to no
 * server and receives no messages. */
package com.notifications.firebase.services

import android.content.Context

class MessagingService {
    companion object {
        fun initialize(context: Context) {}
    }
}
