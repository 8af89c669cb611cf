package com.welvoto.app60369.NewScreens

/** The no-internet screen is the one NoInternetActivity; this name reaches it too. */
typealias NoInternetActivityNew = com.welvoto.app60369.Home.activity.NoInternetActivity
