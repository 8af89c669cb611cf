/*
 * Predicate that passes countries whose code differs from the settings value, leaving out the
 * country with that code.
 */
package com.welvoto.app60369.Home.activity

import com.welvoto.app60369.ModelClasses.Countries
import com.welvoto.app60369.ModelClasses.WooCommerceSettings

class NewCheckoutWcExceptFilter(private val settings: WooCommerceSettings) : Function1<Countries, Boolean> {
    override fun invoke(country: Countries): Boolean {
        return country.code != settings.value
    }
}
