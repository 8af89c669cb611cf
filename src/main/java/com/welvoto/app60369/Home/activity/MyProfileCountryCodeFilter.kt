/*
 * Predicate that passes countries whose code differs from the given code.
 */
package com.welvoto.app60369.Home.activity

import com.welvoto.app60369.ModelClasses.Countries

class MyProfileCountryCodeFilter(private val code: String) : Function1<Countries, Boolean> {
    override fun invoke(country: Countries): Boolean = country.code != code
}
