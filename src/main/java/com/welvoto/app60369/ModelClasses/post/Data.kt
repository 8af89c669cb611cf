package com.welvoto.app60369.ModelClasses.post

/** The "data" object of a getPostData reply. */
class Data {
    var id: Int? = null
    var title: String? = null
    var post_content: String? = null
}
