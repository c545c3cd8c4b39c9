/*
 * Pairs an optional feed content entry with its optional type string.
 */
package com.ixnoria.zighang.API

data class MainItem(
    var type: String? = null,
    var content: MainContent? = null
)
