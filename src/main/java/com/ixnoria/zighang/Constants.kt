/*
 * Holds the base server address as a package-level constant.
 */
package com.ixnoria.zighang

const val MAIN_URL = "https://203.0.113.10/"
