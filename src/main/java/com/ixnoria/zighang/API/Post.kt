/*
 * A post with title, content and thumbnail text, all defaulting to empty.
 */
package com.ixnoria.zighang.API

data class Post(
    var title: String = "",
    var content: String = "",
    var thumbnail: String = ""
)
