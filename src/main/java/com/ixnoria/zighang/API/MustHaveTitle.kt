/*
 * A section heading: type, title and subtitle, all defaulting to empty.
 */
package com.ixnoria.zighang.API

data class MustHaveTitle(
    var type: String = "",
    var title: String = "",
    var subtitle: String = ""
)
