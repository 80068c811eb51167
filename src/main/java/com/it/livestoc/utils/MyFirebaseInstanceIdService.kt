/*
 * Declares an empty class with no members, so it adds no behaviour.
 */
package com.it.livestoc.utils

class MyFirebaseInstanceIdService {
}
