/*
 * Presenter contract that combines category lookup, form submission, photo update from a File,
 * paged product fetch by location and distance order, and per-row price updates; every call
 * returns Unit.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.SelectProductCategoryView

import java.io.File
import java.util.HashMap

interface SelectProductCategoryPresenter<V : SelectProductCategoryView> : BasePresenter<SelectProductCategoryView> {
    fun getCategories(
        temp: String,
        id: String,
        showProgress: Boolean
    )

    /**
     * The whole form goes in as string key/value pairs, so the signature does not fix which field
     * names are expected.
     */
    fun submitForm(post: HashMap<String, String>)
    fun updatePhoto(
        path: String,
        image: File,
        showProgress: Boolean
    )

    fun fetchProducts(
        category: String,
        distance_order: String,
        latitude: String,
        longitude: String,
        start: Int,
        temp: String
    )

    /**
     * position identifies the list row whose price changed, alongside the product, unit and user
     * ids.
     */
    fun priceUpdate(
        product_id: String,
        id: String,
        position: Int,
        unit_id: String,
        users_id: String,
        price: String
    )
}
