/*
 * One top-level flag, true because the literal "production" contains itself.
 */
package com.cydalin.android.extension

val isProduction: Boolean = "production".contains("production")
