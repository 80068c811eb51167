/*
 * Forms a category tree, each node listing its child categories in sub_category, which is empty by
 * default.
 */
package com.it.livestoc.model

class ShoppingCatModel(var id: String? ="", var name: String? ="", var image: String? ="",
                            var sub_category:ArrayList<ShoppingCatModel> = ArrayList())
