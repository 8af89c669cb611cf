/*
 * Callback contract taking a client ID string and a secret of any type, possibly null.
 */
package com.welvoto.app60369.presenter

interface SelectSite {
    fun selectSite(clientId : String, clientSecret : Any?)
}
