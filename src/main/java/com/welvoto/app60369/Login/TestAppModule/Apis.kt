/*
 * Builds account endpoint URLs by appending fixed paths to the link stored in shared preferences.
 * The link is read once, when the object is constructed.
 */
package com.welvoto.app60369.Login.TestAppModule

import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants

class Apis {

    /**
     * If the stored link lacks a trailing slash, the paths are joined directly onto it.
     */
    val LINK = SharedPreference.getInstance().getString(Constants.AMS_LINK)
    val staticurl = SharedPreference.getInstance().getString(Constants.AMS_STATIC_URL)
    val login = LINK + "login"
    val signup = LINK + "signup"
    val forgot = LINK + "forgot-password"
    val userApp = LINK + "user-app"
    val google = LINK + "google"
    val facebook = LINK + "facebook"
    val logOut = LINK + "logout"
    val default_client_secret = "YOUR_CLIENT_SECRET"
    val default_client_id = "YOUR_CLIENT_ID"
}
