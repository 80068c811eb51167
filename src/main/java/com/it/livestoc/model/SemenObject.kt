/*
 * Holds one semen stock record in mutable fields, mostly strings. The first eleven fields are
 * required, and the rest have defaults for display names, the image, a selection flag, the
 * quantity to send, group, tag and prices.
 */
package com.it.livestoc.model

/**
 * Stock counts and prices are kept as strings, so callers must parse them before doing arithmetic.
 * isSelected starts false and stock_to_send starts at "0".
 */
class SemenObject(

        var id: String,
        var stock_id: String,
        var bull_id: String,
        var batch_no: String,
        var rest_stock: String,
        var opening_stock: String,
        var date: String,
        var bank_id: String,
        var type: String,
        var stock_type: String,
        var admin_id: String,
        var bull_cat_name:String="",
        var bull_bread_name:String="",
        var progini_test:String="",
        var semen_bank_name:String="",
        var ejacuation_no: String="",
        var bull_image:String="",
        var isSelected:Boolean=false,
        var stock_to_send:String="0",
        var groups:String="",
        var tag_no:String="",
        var purchase_price:String="",
        var sale_price:String="",
        var ai_sale_price:String=""
)
