package com.welvoto.app60369.ModelClasses.products

/** A product, or a post or page, as the server lists them. */
class Product {
    var id: Int? = null
    var name: String? = null
    var price: String? = null
    var regular_price: String? = null
    var sale_price: String? = null
    var featured_image_src: String? = null
    var date: String? = null
    var link: String? = null
    var title: Title? = null
    var content: Content? = null
    var blog_images: BlogImages? = null

    class BlogImages {
        var medium: String? = null
        var large: String? = null
    }
}
