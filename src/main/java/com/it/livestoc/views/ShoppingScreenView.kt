/*
 * Declares BaseView callbacks for shopping data: a ShoppingCartData response, interest, wishlist
 * and cart changes on a ShoppingCartModel at a list position, and price results. It also covers
 * search results, reviews, section clicks, purchase ids and navigation to product screens. Only
 * settingResponse lacks a body, so implementers must override it and may skip the rest, which do
 * nothing when called.
 */
package com.it.livestoc.views

import com.it.livestoc.model.ProductCost
import com.it.livestoc.model.ProductReviewsModel
import com.it.livestoc.model.SearchData
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.utils.CommonInterface

import java.util.ArrayList

interface ShoppingScreenView : BaseView {
    fun settingResponse(data: ShoppingCartData)
    fun showedInterest(product_id: String, user_id: String, type: String) {}
    fun statusChanged(model: ShoppingCartModel, position: Int) {}
    fun priceCalculated(product_cost: ProductCost) {}
    fun removeCartList(user_type: String, users_id: String, product_id: String, model: ShoppingCartModel) {}
    /**
     * Takes exactly the same parameters as addToCartList, including a CommonInterface.AddLikeCart
     * handed through alongside the model and its list position.
     */
    fun addToWishList(
        product_id: String,
        user_id: String,
        type: String,
        pack_id: String,
        pack_price: String,
        qty: String,
        model: ShoppingCartModel,
        position: Int,
        interfaceClicked: CommonInterface.AddLikeCart
    ) {
    }

    fun addToCartList(
        product_id: String,
        user_id: String,
        type: String,
        pack_id: String,
        pack_price: String,
        qty: String,
        model: ShoppingCartModel,
        position: Int,
        interfaceClicked: CommonInterface.AddLikeCart
    ) {
    }

    fun showSnackBarMsg(data: String) {}

    fun searchResult(data: ArrayList<SearchData>) {}

    fun isLoading(value: Boolean) {}

    fun reviewsDone(msg: String) {}
    fun setReviews(data: ArrayList<ProductReviewsModel>, total: Int) {}
    fun noProductFound() {}
    fun sectionClicked(data: SectionsObject, pos: Int) {}
    /**
     * Receives three string ids: a purchase id, an order id and a Razorpay order id.
     */
    fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {}
    /**
     * Shares its whole parameter list with gotoProducts, so an implementer tells the two apart
     * only by which method is called.
     */
    fun gotoProductDetail(
        premium_type: String,
        category: String,
        section: String,
        product_id: String,
        title: String
    ) {
    }

    fun gotoProducts(
        premium_type: String,
        category: String,
        section: String,
        product_id: String,
        title: String
    ) {
    }

    fun refreshScreen() {}
}
