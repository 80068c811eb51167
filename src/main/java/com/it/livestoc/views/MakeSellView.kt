/*
 * Declares an interface with no members and no BaseView parent.
 */
package com.it.livestoc.views

interface MakeSellView
