/*
 * Callbacks for a purchase id with its order ids, finished image or video uploads and a completed
 * free listing.
 */
package com.it.livestoc.views

import java.io.File

interface DogMatingView : BaseView {
    fun getPurchaseId(id:String,orderId:String,razorpayOrderId:String)
    fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean)
    fun freeListingDone(msg: String)
}
