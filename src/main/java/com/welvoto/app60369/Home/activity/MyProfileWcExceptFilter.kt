/*
 * Predicate that passes countries whose code differs from the settings value, so the country with
 * that code is left out.
 */
package com.welvoto.app60369.Home.activity

import com.welvoto.app60369.ModelClasses.Countries
import com.welvoto.app60369.ModelClasses.WooCommerceSettings

class MyProfileWcExceptFilter(private val settings: WooCommerceSettings) :
    Function1<Countries, Boolean> {
    override fun invoke(country: Countries): Boolean = country.code != settings.value
}
