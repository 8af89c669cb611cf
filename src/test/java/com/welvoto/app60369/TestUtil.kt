package com.welvoto.app60369

import android.os.Looper
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.server.StoreServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (Ion, Rx and Glide post their results to it). */
fun idleMainUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out after $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        if (!done()) Thread.sleep(10)
    }
}

/** Runs the main looper for [ms] milliseconds, for replies that change nothing to wait on. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    idleMainUntil(ms + 5_000) { System.currentTimeMillis() >= end }
}

/** Starts the server replacement and points the app's base URL at it. */
fun startServer(): StoreServer {
    val server = StoreServer.start()
    SharedPreference.getInstance().putString("base_url", server.baseUrl())
    return server
}
