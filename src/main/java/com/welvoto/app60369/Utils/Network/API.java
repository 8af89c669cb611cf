/*
 * Builds the full server URL of every endpoint from one base URL. Each getInstance() creates a new
 * object whose constructor reads the base URL once and derives all URLs from it. A changed
 * "base_url" pref therefore shows up only in objects made afterwards. It needs
 * SharedPreference.init to have run first.
 */
package com.welvoto.app60369.Utils.Network;

import com.welvoto.app60369.R;
import com.welvoto.app60369.Utils.SharedPreference;

/**
 * The server endpoints. Every URL is built from the base URL: the stored pref "base_url" when it
 * is set, otherwise R.string.base_url.
 */
public class API {
    private static final String KEY_BASE_URL = "base_url";

    public String API_STORE;
    public String API_GET_POST_DATA;
    public String API_GET_PRODUCT_CATEGORIES;
    public String API_GET_BLOG_CATEGORIES;
    public String API_CATEGORY_PRODUCT;
    public String API_SORT_FILTER_SEARCH;
    public String API_ALL_RELATED_PRODUCTS;
    public String API_GET_POSTS;
    public String API_GET_PAGES;

    private API() {
        String base = baseUrl();
        API_STORE = base + "api/store";
        API_GET_POST_DATA = base + "api/post-data";
        API_GET_PRODUCT_CATEGORIES = base + "api/product-categories";
        API_GET_BLOG_CATEGORIES = base + "api/blog-categories";
        API_CATEGORY_PRODUCT = base + "api/products";
        API_SORT_FILTER_SEARCH = base + "api/products/search";
        API_ALL_RELATED_PRODUCTS = base + "api/products/related";
        API_GET_POSTS = base + "api/posts";
        API_GET_PAGES = base + "api/pages";
    }

    /** The URLs built from the current base URL. */
    public static API getInstance() {
        return new API();
    }

    private static String baseUrl() {
        SharedPreference preference = SharedPreference.getInstance();
        String base = preference.getString(KEY_BASE_URL);
        // An unset pref reads back as empty text, so the string resource is used instead.
        if (base.isEmpty()) {
            base = preference.getContext().getString(R.string.base_url);
        }
        // A trailing slash is added when missing, so a base of "host" gives "host/api/store" and
        // not "hostapi/store".
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }
}
