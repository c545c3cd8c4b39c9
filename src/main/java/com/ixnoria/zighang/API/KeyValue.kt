/*
 * Key-value pair plus a description, which alone must always be supplied.
 */
package com.ixnoria.zighang.API

data class KeyValue(
    var key: String = "",
    var value: String = "",
    var description: String
)
