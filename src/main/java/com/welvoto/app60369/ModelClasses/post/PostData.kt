package com.welvoto.app60369.ModelClasses.post

/** A whole getPostData reply. */
class PostData {
    var success: String? = null
    var data: Data? = null
}
