/*
 * General store settings; holds the numeric flag for the login and signup module.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class GeneralSettings {
    var disable_login_signup_module: Int? = null
}
