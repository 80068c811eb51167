/*
 * Extends BaseView without adding any members of its own.
 */
package com.it.livestoc.views

interface SemenLisitingView : BaseView {
}
