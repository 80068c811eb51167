/*
 * Wraps one video string; as a plain class it compares by identity.
 */
package com.it.livestoc.model

class AnimalVideos(val videos: String)
