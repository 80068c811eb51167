/*
 * Groups ShoppingCartModel entries under a name and id; all of them default to empty.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class ProdutcModel(
    var name: String = "",
    var id: String = "",
    var data: ArrayList<ShoppingCartModel> = arrayListOf()
) {
}
