package com.welvoto.app60369.drawer.data

import android.content.Context
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data

/**
 * Turns category nodes into the BaseItem rows of the multi-level lists. A row's children are the
 * node's sub_categories, so a row is a group exactly when that list is non-empty.
 */
object CustomDataProvider {

    /** The rows for a list of product categories, one per node, named by title. */
    fun getSubcategoriesForListing(context: Context?, subCategories: List<Data>?): List<BaseItem> {
        return toItems(subCategories, null)
    }

    /** The rows for a list of blog categories, one per node, named by title. */
    fun getBlogSubcategoriesForListing(context: Context?, subCategories: List<Data>?): List<BaseItem> {
        return toItems(subCategories, null)
    }

    /** The rows for the sub_categories of item's node. */
    fun getSubItems(item: BaseItem?): List<BaseItem> {
        return toItems(item?.data_subCat?.sub_categories, item)
    }

    fun isExpandable(item: BaseItem?): Boolean {
        return !item?.data_subCat?.sub_categories.isNullOrEmpty()
    }

    private fun toItems(nodes: List<Data>?, parent: BaseItem?): List<BaseItem> {
        val items = ArrayList<BaseItem>()
        for (node in nodes ?: emptyList()) {
            val cat = if (parent == null) node.title else parent.cat
            items.add(BaseItem(node.title, cat, parent?.name, node))
        }
        return items
    }
}
