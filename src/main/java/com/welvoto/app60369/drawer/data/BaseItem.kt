package com.welvoto.app60369.drawer.data

import com.welvoto.app60369.ModelClasses.GenericDrawer.Data

/**
 * One row of the category tree. name is the shown text, cat the top-level category the row
 * belongs to, subCat the name of its parent row (null at the top), and data_subCat the category
 * node the row stands for.
 */
class BaseItem(
    var name: String?,
    var cat: String?,
    var subCat: String?,
    var data_subCat: Data?
)
