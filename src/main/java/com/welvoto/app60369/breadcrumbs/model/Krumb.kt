package com.welvoto.app60369.breadcrumbs.model

/**
 * One crumb of a breadcrumb trail: the text shown for it.
 */
class Krumb(val title: String)
