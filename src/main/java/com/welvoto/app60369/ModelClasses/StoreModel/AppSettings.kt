/*
 * Groups a store theme's post, page, general, product, menu and bottom-menu settings; Gson fills
 * it when StoreData is read.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class AppSettings {
    var post_settings: PostSettings? = null
    var cms_settings: CMSSettings? = null
    var general_settings: GeneralSettings? = null
    var product_settings: ProductSettings? = null
    var menu: Menu? = null
    var app_bottom_menu: AppBottomMenu? = null
}
