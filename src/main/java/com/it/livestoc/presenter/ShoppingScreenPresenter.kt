/*
 * Presenter contract for a ShoppingScreenView spanning shop home data, product listing and search,
 * price calculation, activation codes, COD orders, cart and wish list editing, interest marking,
 * orders and reviews. Cart and wish list additions take the ShoppingCartModel row, its position
 * and a CommonInterface.AddLikeCart callback, so the outcome can reach that row. Every method
 * returns Unit.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.ShoppingScreenView

interface ShoppingScreenPresenter<V : ShoppingScreenView> : BasePresenter<V> {
    /**
     * lang, cat_id and users_id lead this call and both getAllProducts overloads.
     */
    fun getShoppingHomeData(
        lang: String,
        cat_id: String,
        users_id: String,
        temp: String,
        showProgress: Boolean
    )

    /**
     * This overload adds a product_id; the other leaves it out entirely.
     */
    fun getAllProducts(
        lang: String,
        cat_id: String,
        users_id: String,
        start: String,
        premium_type: String,
        section: String,
        product_id: String,
        order_id: String,
        showProgress: Boolean
    )

    /**
     * The two overloads are told apart by arity: eight arguments pick this one, and nine pick the
     * product_id form.
     */
    fun getAllProducts(
        lang: String,
        cat_id: String,
        users_id: String,
        start: String,
        premium_type: String,
        section: String,
        order_id: String,
        showProgress: Boolean
    )

    /**
     * Price and quantity are both Strings, so any numeric parsing falls to the implementation.
     */
    fun calculatePrice(price: String, qty: String, product_id: String, temp: String)

    /**
     * Takes no premium_bull_type, unlike the getActivationCode in the upgrade and yield checker
     * contracts.
     */
    fun getActivationCode(
        users_id: String,
        type: String,
        currency: String,
        amount: String,
        user_type: String,
        request_status: String
    )

    /**
     * Takes the order, package, address, location and amount in one call, with no progress flag.
     */
    fun makeCODRequest(
        shopping_order_id: String,
        product_id: String,
        address_id: String,
        package_id: String,
        package_price: String,
        users_id: String,
        user_type: String,
        product_qty: String,
        wall: String,
        latitude: String,
        langitude: String,
        amount: String
    )

    /**
     * model and position mark the row, so a click result can be sent back through
     * interfaceClicked for that item.
     */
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
    )

    /**
     * Takes the model but no position or callback, unlike addToCartList.
     */
    fun removeCartList(user_type: String, users_id: String, product_id: String, model: ShoppingCartModel)
    fun getWishList(user_type: String, users_id: String, temp: String)
    fun getCartList(user_type: String, users_id: String, temp: String)
    /**
     * Same parameter list as addToCartList, callback included.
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
    )

    fun showedInterest(product_id: String, user_id: String, type: String)
    fun getMyOrders(users_id: String)
    /**
     * page and limit are Strings here, unlike the Int paging of SelectAnimalPresenter and
     * SemenListPresenter.
     */
    fun getReviews(users_id: String, product_id: String, page: String, limit: String, showProgress: Boolean)
    fun sendReviews(users_id: String, product_id: String, rating: String, description: String, showProgress: Boolean)
    /**
     * Free-text search scoped by section and category.
     */
    fun search(
        lang: String,
        search: String,
        section: String,
        category: String,
        showProgress: Boolean
    )


}
