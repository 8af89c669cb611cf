package com.welvoto.app60369.Home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welvoto.app60369.R

/**
 * Shown when a server reply can't be read.
 */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
    }
}
