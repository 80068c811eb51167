/*
 * Declares a top-level string constant and a save function with no body.
 */
package com.it.livestoc

val LIVE_STOC = "live_stoc"

fun save()
{
}
