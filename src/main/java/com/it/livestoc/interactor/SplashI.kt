/*
 * Declares an empty class with no members, state or behavior.
 */
package com.it.livestoc.interactor

class SplashI
