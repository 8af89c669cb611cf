/*
 * Converts the nested model objects and lists kept in Room entities to JSON text and back, so each
 * one fits in a single text column. Every type has a pair of methods: one writes with Gson.toJson
 * and the other reads with Gson.fromJson. Room picks a pair by matching the parameter and return
 * types. Both directions pass null straight through, so a null field is stored as SQL NULL and
 * read back as null. Each call builds its own Gson and TypeToken, so no state is shared between
 * calls.
 */
package com.welvoto.app60369.RoomDatabase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvoto.app60369.ModelClasses.CountryCodes
import com.welvoto.app60369.ModelClasses.DashboardModel.DashboardItems
import com.welvoto.app60369.ModelClasses.DashboardModel.Style
import com.welvoto.app60369.ModelClasses.GenericDrawer.Banners
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericDrawer.MainCategory
import com.welvoto.app60369.ModelClasses.GenericDrawer.ShareContent
import com.welvoto.app60369.ModelClasses.GenericDrawer._links
import com.welvoto.app60369.ModelClasses.products.Product

/**
 * Each to method must read back exactly what its matching from method wrote. Gson maps JSON keys
 * to the model classes' field names. If a serialized field is renamed in a model class, rows
 * stored earlier decode with that field left at its default value.
 */
class DataConverter {
    @TypeConverter
    fun fromMainCategoriesArraylist(mainCategoriesArrayList: ArrayList<MainCategory>?): String? {
        if (mainCategoriesArrayList == null) {
            return null
        }
        else {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the element type MainCategory available at
            // run time. Without it, Gson would read the elements back as generic maps instead of
            // MainCategory objects. For example, a list of two categories is written as a JSON
            // array string holding two objects and reads back as a list of two MainCategory.
            val type = object : TypeToken<ArrayList<MainCategory>>() {}.type
            return gson.toJson(mainCategoriesArrayList, type)
        }
    }

    @TypeConverter
    fun toMainCategoriesArrayList(mainCategoryString: String?): ArrayList<MainCategory>? {
        if (mainCategoryString == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<MainCategory>>() {}.type
            // Malformed JSON makes Gson throw an exception rather than return null, so the failure
            // reaches the Room query that loaded the row.
            return gson.fromJson<ArrayList<MainCategory>>(mainCategoryString, type)
        }
    }




    @TypeConverter
    fun fromDataArray(data: Array<Data>?): String? {
        if (data == null) {
            return null
        }
        else {
            val gson = Gson()
            // For an array type, the token carries the component type Data. An empty array is
            // written as [] and read back as an empty array.
            val type = object : TypeToken<Array<Data>>() {}.type
            return gson.toJson(data, type)
        }
    }

    @TypeConverter
    fun toDataArray(dataString: String?): Array<Data>? {
        if (dataString == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<Array<Data>>() {}.type
            return gson.fromJson<Array<Data>>(dataString, type)
        }
    }



    @TypeConverter
    fun fromLinks(links: _links?): String? {
        if (links == null) {
            return null
        }
        else {
            val gson = Gson()
            // _links is not generic, so the token resolves to the class itself, and serialization
            // works the same as passing the class directly.
            val type = object : TypeToken<_links>() {}.type
            return gson.toJson(links, type)
        }
    }

    @TypeConverter
    fun tolinks(dataString: String?): _links? {
        if (dataString == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<_links>() {}.type
            return gson.fromJson<_links>(dataString, type)
        }
    }


    @TypeConverter
    fun fromCountryCodes(countryCodeArrayList: ArrayList<CountryCodes>?): String? {
        if (countryCodeArrayList == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<CountryCodes>>() {}.type
            return gson.toJson(countryCodeArrayList, type)
        }
    }

    @TypeConverter
    fun toCountryCodeArrayList(countryCodeArrayListString: String?): ArrayList<CountryCodes>? {
        if (countryCodeArrayListString == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<CountryCodes>>() {}.type
            return gson.fromJson<ArrayList<CountryCodes>>(countryCodeArrayListString, type)
        }
    }


    /**
     * Banner lists follow the same pattern, so a banner list stored by one release is read by
     * toBanners as long as the Banners fields keep their names.
     */
    @TypeConverter
    fun fromBanners(bannersArrayList: ArrayList<Banners>?): String? {
        if (bannersArrayList == null) {
            return null

        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Banners>>() {}.type
            return gson.toJson(bannersArrayList, type)
        }

    }
    @TypeConverter
    fun toBanners(bannersString: String?): ArrayList<Banners>? {
        if (bannersString == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Banners>>() {}.type
            return gson.fromJson<ArrayList<Banners>>(bannersString, type)
        }
    }
    @TypeConverter
    fun fromDashboardItems(dashboardItemsArrayList: ArrayList<DashboardItems>?): String? {
        if (dashboardItemsArrayList == null) {
            return null

        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<DashboardItems>>() {}.type
            return gson.toJson(dashboardItemsArrayList, type)
        }

    }

    @TypeConverter
    fun toDashboardItems(dashboardItemsString: String?): ArrayList<DashboardItems>? {
        if (dashboardItemsString == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<DashboardItems>>() {}.type
            return gson.fromJson<ArrayList<DashboardItems>>(dashboardItemsString, type)
        }
    }

    @TypeConverter
    fun fromStyle(style: Style?): String? {
        if (style == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<Style>() {}.type
            return gson.toJson(style, type)
        }
    }

    @TypeConverter
    fun toStyle(style: String?): Style? {
        if (style == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<Style>() {}.type
            return gson.fromJson<Style>(style, type)        }
    }

    /**
     * Product lists use the generic names fromValue and toValue. Room ignores method names and
     * matches only on types, so these names play no part in lookup.
     */
    @TypeConverter
    fun fromValue(value: ArrayList<Product>?): String? {
        if (value == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Product>>() {}.type
            return gson.toJson(value, type)
        }

    }

    @TypeConverter
    fun toValue(value: String?): ArrayList<Product>? {
        if (value == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Product>>() {}.type
            return gson.fromJson<ArrayList<Product>>(value, type)
        }
    }



    @TypeConverter
    fun fromShareContent(shareContent: ArrayList<ShareContent>?): String? {
        if (shareContent == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<ShareContent>>() {}.type
            return gson.toJson(shareContent, type)
        }
    }

    @TypeConverter
    fun toShareContent(shareContent: String?): ArrayList<ShareContent>? {
        if (shareContent == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<ShareContent>>() {}.type
            return gson.fromJson<ArrayList<ShareContent>>(shareContent, type)
        }
    }

    /**
     * ArrayList<Data> and Array<Data> (see fromDataArray above) are different types to Room, so
     * each has its own pair. An entity field uses whichever pair matches how it is declared.
     */
    @TypeConverter
    fun fromDataContent(dataArrayList: ArrayList<Data>?): String? {
        if (dataArrayList == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Data>>() {}.type
            return gson.toJson(dataArrayList, type)
        }
    }

    @TypeConverter
    fun toDataContent(dataString: String?): ArrayList<Data>? {
        if (dataString == null) {
            return null
        }
        else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Data>>() {}.type
            return gson.fromJson<ArrayList<Data>>(dataString, type)
        }
    }
}
