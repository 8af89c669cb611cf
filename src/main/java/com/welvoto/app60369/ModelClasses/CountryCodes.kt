package com.welvoto.app60369.ModelClasses

/** A country with its dialling code. */
class CountryCodes {
    var name: String? = null
    var code: String? = null
    var dial_code: String? = null
}
