/*
 * A guide entry: title, link and thumbnail, each defaulting to empty.
 */
package com.ixnoria.zighang.API

data class MustHaveItem(
    var title: String = "",
    var url: String = "",
    var thumbnail: String = ""
)
