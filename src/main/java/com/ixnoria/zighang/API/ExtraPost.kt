/*
 * Plain post record; every field must be given, as none has a default.
 */
package com.ixnoria.zighang.API

data class ExtraPost(
    var id: Int,
    var title: String,
    var thumbnail: String,
    var content: String,
    var url: String
)
