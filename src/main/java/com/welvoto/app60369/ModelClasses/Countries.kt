/*
 * A country as a code and a name, both nullable.
 */
package com.welvoto.app60369.ModelClasses

class Countries {
    var code: String? = null
    var name: String? = null
}
