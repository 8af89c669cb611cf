/*
 * Shows the activity_newlogin layout when the activity is created and adds nothing else.
 */
package com.welvoto.app60369.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.welvoto.app60369.R

class NewLogin_Activitiy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newlogin)

    }
}
