package com.welvoto.app60369

import android.app.Application
import com.welvoto.app60369.Utils.SharedPreference

/**
 * The application: prepares the preferences singleton before any screen, adapter or service uses it.
 */
class AppController : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreference.init(this)
    }
}
