/*
 * Adds to BaseView one optional callback whose empty default body does nothing.
 */
package com.it.livestoc.views

interface NearByAiWorkerView:BaseView{
    fun changeButtonText(name: String) {}
}
