/*
 * Monetization settings of a store theme; holds the Android ad settings.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class AppMonetization {
    var android: AndroidMonetization? = null
}
