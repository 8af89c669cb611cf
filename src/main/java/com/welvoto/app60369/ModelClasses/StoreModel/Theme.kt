/*
 * A store's theme: base style colours, app settings and monetization settings.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class Theme {
    var base_style: BaseStyle? = null
    var app_settings: AppSettings? = null
    var app_monetization: AppMonetization? = null
}
