package com.welvoto.app60369.ModelClasses.DashboardModel

/** How a dashboard section is drawn, e.g. view_type "cate_2xn" or "blog_cat_2x2". */
class Style {
    var view_type: String? = null
    var background_color: String? = null
}
