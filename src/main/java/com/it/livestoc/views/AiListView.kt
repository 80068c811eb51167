/*
 * Adds nothing to AddSpView; it only gives those callbacks another type name.
 */
package com.it.livestoc.views

interface AiListView : AddSpView {

}
