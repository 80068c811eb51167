/*
 * Adds no members to BaseView and gives this view a distinct type.
 */
package com.it.livestoc.views

interface VideoDetailView : BaseView
