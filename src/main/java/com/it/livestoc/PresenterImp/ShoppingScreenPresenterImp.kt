/*
 * Connects shopping screens to the remote shopping API. Each request method checks connectivity,
 * packs its arguments into a string map and calls a service held on LiveStocApp: shopping for most
 * calls, HPKD for the interest and purchase-id calls. It then routes the parsed result, or the
 * error, back to the attached view. Requests are subscribed on the RxJava io scheduler and
 * observed on the Android main thread, so every view callback runs on the UI thread. The only
 * shared state is mView, which attachView sets and detachView clears. A view must be attached
 * before any request method is called, because the connectivity check casts mView to Context
 * before anything tests it for null.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.ShoppingCartScreen
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.MyOrderShoppingJson
import com.it.livestoc.model.ProductReviewsModel
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.model.SearchData
import com.it.livestoc.model.ShoppingCartAction
import com.it.livestoc.model.ShoppingCartAllResponse
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.model.ShoppingCartResponse
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.views.ShoppingScreenView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * Implements the presenter contract for ShoppingScreenView. The attached view must also be an
 * Android Context, because the network check and the string lookups cast the view to Context.
 */
class ShoppingScreenPresenterImp:ShoppingScreenPresenter<ShoppingScreenView> {
    /**
     * The current view, or null while detached. Response callbacks read this field when they run
     * instead of capturing the view at request time, so a response that arrives after detachView
     * sees null.
     */
    var mView:ShoppingScreenView?=null

    /**
     * Must run before any request method; otherwise the Context cast in the connectivity check
     * fails on null.
     */
    override fun attachView(view: ShoppingScreenView) {
        mView=view
    }

    /**
     * The Disposable from each subscribe call is not stored, so clearing the view does not stop
     * requests already in flight. Callbacks that test mView for null then skip their UI work.
     */
    override fun detachView() {
        mView=null
    }

    /**
     * Loads the home data for one category and passes the server's data object straight to
     * settingResponse. start is accepted but never put in the map, and user_type is always sent as
     * "1". showLoader only decides whether the dialog is shown, and whether the success path hides
     * it; the error path hides it either way.
     */
    override fun getShoppingHomeData(
        lang: String,
        cat_id: String,
        users_id: String,
        start: String,
        showLoader: Boolean
    ) {
        // Offline, no request is made and only the check_your_network string is shown through
        // showMessage.
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val map = HashMap<String, String>()
            map["lang"] = lang
            map["cat_id"] = cat_id
            map["user_type"] = "1"
            map["users_id"] = users_id
            // The shopping service is force-unwrapped, so it must be set on LiveStocApp before any
            // call. The io/main scheduler pair means the consumers below may touch views directly.
            val observable: Observable<ShoppingCartResponse>? =
                LiveStocApp.shopping!!.getProducts(map)
                    ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

            // The first consumer gets every parsed response, including server-side failures with
            // success false. The second gets only transport or parsing errors thrown by the
            // observable.
            observable?.subscribe(object : Consumer<ShoppingCartResponse> {
                override fun accept(response: ShoppingCartResponse) {
                    if (mView != null) {
                        if (showLoader) {
                            mView!!.hideProgressDialog()
                        }

                        // Serialises the whole response with a new Gson and logs it at error level
                        // on every successful round trip.
                        Log.e("jsonObject", "" + Gson().toJson(response))

                        if (response.success) {
                            // data is force-unwrapped, so a success response must carry data; a
                            // null here throws inside the consumer.
                            mView?.settingResponse(response.data!!)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {

                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        // Shows the throwable's localized message, which may be null for some
                        // exceptions.
                        mView!!.showError(e.getLocalizedMessage())
                    }

                }
            })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }

    }

    /**
     * Fetches one page of products filtered by category, premium_type and section, sorted by
     * order_by, starting at offset start. It wraps the flat response into ShoppingCartData, so
     * settingResponse receives the same type as from getShoppingHomeData. Unlike that method, it
     * drives the view's isLoading flag.
     */
    override fun getAllProducts(
        lang: String,
        cat_id: String,
        users_id: String,
        start: String,
        premium_type: String,
        section: String,
        order_by: String,
        showLoader: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if(showLoader)
                // Without braces, only this one call depends on showLoader.
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["lang"] = lang
            map["premium_type"] = premium_type
            map["section"] = section
            map["start"] = start
            map["category"] = cat_id
            map["user_type"] = "1"
            map["users_id"] = users_id
            map["order_by"] = order_by

            // Set before subscribing, and cleared again on success, on failure and in the offline
            // branch, so a view that uses it to block repeat page loads is never left waiting.
            mView?.isLoading(true)

            val observable: Observable<ShoppingCartAllResponse>? =
                LiveStocApp.shopping!!.getAllProducts(map)
                    ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe(object : Consumer<ShoppingCartAllResponse> {
                override fun accept(response: ShoppingCartAllResponse) {
                    if (mView != null) {
                        mView?.isLoading(false)
                        if (showLoader) {
                            mView!!.hideProgressDialog()
                        }

                        Log.e("jsonObject", "" + Gson().toJson(response))

                        if (response.success) {
                            // Copies count, category and the product list into a fresh container.
                            // The list is force-unwrapped, so a success response must include it.
                            val data = ShoppingCartData()
                            data.count=response.count
                            data.category=response.category
                            data.data=response.data!!

                            mView?.settingResponse(data)

                        } else {
                            // A failed response is reported only when start parses to a negative
                            // number. For example, start "0" gives 0 < 0 and start "20" gives 20 <
                            // 0; both are false, so an empty or failed page is silent apart from
                            // hiding the loader. start must be a plain integer string, or toInt
                            // throws.
                            if(start.toInt() < 0) {
                                mView?.noProductFound()
                                mView?.showSnackBarMsg(response.error)
                            }
                        }
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView?.isLoading(false)
                        mView!!.hideProgressDialog()
                        mView!!.showError(e.getLocalizedMessage())
                    }

                }
            })
        } else {
            if (mView!=null) {
                mView?.isLoading(false)
                // isLoading is reset before the offline message, so the view can retry once the
                // network returns.
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }

    }

    /**
     * Sends a free-text query limited by section and category, and hands data to searchResult only
     * when success is true; a failed response shows nothing. There is no offline branch, so
     * without a network the call silently does nothing.
     */
    override fun search(lang: String, s: String, section: String, category: String, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["lang"] = lang
            map["search"] = s
            map["section"] = section
            map["category"] = category
            val observable: Observable<CommonModelResponse<SearchData>>? =
                LiveStocApp.shopping!!.getSearchProducts(map)
                    ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe(object : Consumer<CommonModelResponse<SearchData>> {
                override fun accept(response: CommonModelResponse<SearchData>) {
                    if (mView != null) {
                        if (showLoader)
                         // Without braces, only this line is conditional on showLoader; the log
                         // and result handling always run.
                         mView!!.hideProgressDialog()

                        Log.e("jsonObject", "" + Gson().toJson(response))

                        if (response.success) {
                            mView?.searchResult(response.data)
                        }
                    }

                }
            }, object : Consumer<Throwable> {
                // Hides the dialog even when showLoader was false, and shows no error text to the
                // user.
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }

                }
            })
        }
    }

    /**
     * Sends the same request as the paged getAllProducts, plus product_id. It does not touch
     * isLoading. Any failed response shows noProductFound and the server error, whatever start is.
     */
    override fun getAllProducts(
        lang: String,
        cat_id: String,
        users_id: String,
        start: String,
        premium_type: String,
        section: String,
        product_id: String,
        order_by: String,
        showLoader: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if(showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["lang"] = lang
            map["premium_type"] = premium_type
            map["section"] = section
            map["start"] = start
            map["category"] = cat_id
            map["user_type"] = "1"
            map["users_id"] = users_id
            map["order_by"] = order_by

            // Whatever isStringEmpty treats as empty is sent as an empty string, so the product_id
            // key is present in every request from this method.
            if (isStringEmpty(product_id))
                map["product_id"] = ""
            else {
                map["product_id"] = product_id
            }

            val observable: Observable<ShoppingCartAllResponse>? =
                LiveStocApp.shopping!!.getAllProducts(map)
                    ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe(object : Consumer<ShoppingCartAllResponse> {
                override fun accept(response: ShoppingCartAllResponse) {
                    if (mView != null) {
                        if (showLoader) {
                            mView!!.hideProgressDialog()
                        }

                        Log.e("jsonObject", "" + Gson().toJson(response))

                        if (response.success) {
                            val data = ShoppingCartData()
                            data.count=response.count
                            data.category=response.category
                            data.data=response.data!!

                            mView?.settingResponse(data)

                        } else {
                            mView?.noProductFound()
                            mView?.showSnackBarMsg(response.error)
                        }
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.showError(e.getLocalizedMessage())
                    }

                }
            })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Posts product, pack, pack price and quantity to the addLike endpoint, always with the
     * progress dialog. On success it hands the server's flag, the caller's model and its list
     * position to interfaceClicked, so the caller can redraw that one row. The model itself is not
     * modified here, unlike in addToCartList.
     */
    override fun addToWishList(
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
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["product_id"] = product_id
            map["user_id"] = user_id
            map["type"] = type
            map["pack_id"] = pack_id
            map["pack_price"] = pack_price
            map["qty"] = qty
            LiveStocApp.shopping!!.addLike(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonResponse> {
                    override fun accept(response: CommonResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            Log.e("jsonObject", "" + Gson().toJson(response))
                            if (response.success) {
                                // flag is force-unwrapped, so success responses must include it.
                                // The callback runs before the snackbar appears.
                                interfaceClicked.status(response?.flag!!,model,position);


                                mView?.showSnackBarMsg(response.msg)

                            } else {
                                // Failures from this endpoint appear as a snackbar, not through
                                // showError.
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Sends the interest request through the HPKD service rather than shopping. The response is
     * not logged. Success shows msg in a snackbar; failure shows error through showError.
     */
    override fun showedInterest(product_id: String, user_id: String, type: String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["product_id"] = product_id
            map["user_id"] = user_id
            map["type"] = type
            LiveStocApp.HPKD!!.showedInterest(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonResponse> {
                    override fun accept(response: CommonResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            if (response.success) {
                                mView?.showSnackBarMsg(response.msg)
                            } else {
                                mView?.showError(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e?.localizedMessage)
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Posts the same fields as addToWishList, but to the addCart endpoint, whose response also
     * carries the updated cart list and cost. On success it updates the caller's model, notifies
     * interfaceClicked and, on the cart screen, redraws the whole cart.
     */
    override fun addToCartList(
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
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["product_id"] = product_id
            map["user_id"] = user_id
            map["type"] = type
            map["pack_id"] = pack_id
            map["pack_price"] = pack_price
            map["qty"] = qty
            LiveStocApp.shopping!!.addCart(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonModelResponse<ShoppingCartModel>> {
                    override fun accept(response: CommonModelResponse<ShoppingCartModel>) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                // The model is updated before interfaceClicked.status, so the
                                // callback already sees the new values. For example, qty "3" with
                                // a returned flag "1" leaves model.cart_qty "3" and
                                // product_user_cart "1".
                                model.cart_qty=qty
                                model.product_user_cart=response.flag!!;
                                interfaceClicked.status(response.flag!!,model,position);

                                mView?.showSnackBarMsg(response.msg)

                                // Only when the attached view is the ShoppingCartScreen are the
                                // returned list and product_cost pushed through settingResponse,
                                // so the visible cart and its totals refresh. Other screens get
                                // only the row callback and the snackbar.
                                if (mView is ShoppingCartScreen){
                                    val data = ShoppingCartData()
                                    data.data=response.data!!
                                    data.product_cost=response.product_cost

                                    mView?.settingResponse(data)
                                }

                            } else {
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads the wishlist for a user and hands count, category and list to settingResponse. A
     * failed response calls noProductFound and shows the error as a snackbar.
     */
    override fun getWishList(user_type: String, users_id: String, lang: String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["lang"] = lang
            map["user_type"] = user_type
            map["users_id"] = users_id
            LiveStocApp.shopping!!.getWishList(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<ShoppingCartAllResponse> {
                    override fun accept(response: ShoppingCartAllResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                val data = ShoppingCartData()
                                data.count=response.count
                                data.category=response.category
                                data.data=response?.data!!

                                mView?.settingResponse(data);

                            } else {
                                mView?.noProductFound()
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Works like getWishList but reads the cart, and also copies product_cost so the view can show
     * totals. temp is accepted but never used.
     */
    override fun getCartList(user_type: String, users_id: String, temp: String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["user_type"] = user_type
            map["users_id"] = users_id
            // Only user_type and users_id are sent; the cart request carries no language.
            LiveStocApp.shopping!!.getCartList(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<ShoppingCartAllResponse> {
                    override fun accept(response: ShoppingCartAllResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                val data = ShoppingCartData()
                                data.count=response.count
                                data.category=response.category
                                data.data=response?.data!!
                                data.product_cost=response?.product_cost

                                mView?.settingResponse(data);

                            } else {
                                mView?.noProductFound()
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Removes one product from the cart. The argument user_type goes under key type and users_id
     * under key user_id, the same keys addToCartList sends.
     */
    override fun removeCartList(user_type: String, users_id: String, product_id: String, model: ShoppingCartModel) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["product_id"] = product_id
            map["user_id"] = users_id
            map["type"] = user_type
            LiveStocApp.shopping!!.removeItemFromCart(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonResponse> {
                    override fun accept(response: CommonResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                // refreshScreen runs on every success. The snackbar, the model
                                // reset and the broadcast below run only when the server also
                                // returned a non-null msg.
                                mView?.refreshScreen()
                                if (response.msg != null) {
                                    mView?.showSnackBarMsg(response.msg);
                                    // Zeroing the quantity and cart flag, and then posting an
                                    // "update" ShoppingCartAction on the default EventBus, lets
                                    // every subscriber registered for that event update its own
                                    // copy of this product.
                                    model.cart_qty="0"
                                    model.product_user_cart="0"
                                    EventBus.getDefault()
                                        .post(ShoppingCartAction("update",model))
                                }

                            } else {
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads the user's orders with user_type and type both fixed at "1". The result is placed in
     * myOrderList of a fresh ShoppingCartData, leaving that container's other fields at their
     * defaults.
     */
    override fun getMyOrders(users_id: String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["user_type"] = "1"
            map["users_id"] = users_id
            map["type"] = "1"
            LiveStocApp.shopping!!.getMyOrders(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonModelResponse<MyOrderShoppingJson>> {
                    override fun accept(response: CommonModelResponse<MyOrderShoppingJson>) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                val data = ShoppingCartData()
                                data.myOrderList = response.data

                                mView?.settingResponse(data);

                            } else {
                                mView?.noProductFound()
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * The server computes the cost for qty units at price for this product; nothing is calculated
     * locally. On success the force-unwrapped product_cost goes to priceCalculated. temp is
     * unused.
     */
    override fun calculatePrice(price: String, qty: String, product_id: String, temp: String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["price"] = price
            map["qty"] = qty
            map["product_id"] = product_id
            LiveStocApp.shopping!!.productCalculations(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<ShoppingCartAllResponse> {
                    override fun accept(response: ShoppingCartAllResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                mView?.priceCalculated(response.product_cost!!)
                            } else {
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Fetches one page of reviews, with page and limit passed through as strings; users_id is not
     * sent. showProgress also works as a quiet mode: when false, no dialog is shown, and failed
     * responses, errors and the offline message are all suppressed.
     */
    override fun getReviews(
        users_id: String,
        product_id: String,
        page: String,
        limit: String,
        showProgress: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog()
            }
            val map = HashMap<String, String>()
            map["product_id"] = product_id
            map["page"] = page
            map["limit"] = limit
            LiveStocApp.shopping!!.getProductReviews(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonModelResponse<ProductReviewsModel>> {
                    override fun accept(response: CommonModelResponse<ProductReviewsModel>) {
                        if (mView != null) {
                            // Called on every response even when showProgress was false, so a
                            // dialog opened by another request can be closed here.
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                // Passes the data with a fixed second argument of -1.
                                mView?.setReviews(response.data,-1)
                            } else {
                                if (showProgress)
                                    mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            if (showProgress)
                                mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                if (showProgress)
                // Without braces, only this showMessage call depends on showProgress.
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Submits a rating and description for a product. On success it calls reviewsDone with the
     * server message and then shows the same message as a snackbar, whatever the value of
     * showProgress. Failures and errors are shown only when showProgress is true.
     */
    override fun sendReviews(
        users_id: String,
        product_id: String,
        rating: String,
        description: String,
        showProgress: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog()
            }
            val map = HashMap<String, String>()
            map["product_id"] = product_id
            map["users_id"] = users_id
            map["description"] = description
            map["rating"] = rating
            LiveStocApp.shopping!!.sendProductRating(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonResponse> {
                    override fun accept(response: CommonResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {
                                mView?.reviewsDone(response.msg)
                                mView?.showSnackBarMsg(response.msg)
                            } else {
                                if (showProgress)
                                // Without braces, only this snackbar depends on showProgress.
                                mView?.showSnackBarMsg(response.error);
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            if (showProgress)
                            mView!!.showError(e.getLocalizedMessage())
                        }
                    }
                })
        } else {
            if (mView!=null) {
                if (showProgress)
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Requests a purchase record through HPKD for the given amount, currency and request_status.
     * It passes purchase_id, order_id and razorpayOrderId from the first entry of data to
     * getPurchaseId. The view must still be attached when the response arrives, because the result
     * branch force-unwraps mView outside the null check.
     */
    override fun getActivationCode(users_id: String,type:String,currency:String,amount:String,user_type:String,request_status:String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            map["type"] = type
            map["user_type"] = user_type
            map["request_status"] = request_status
            map["currency"] = currency
            map["amount"] = amount
            LiveStocApp.HPKD!!.getActivatedPurchaseId(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonModelResponse<PurchaseId>> {
                    override fun accept(response: CommonModelResponse<PurchaseId>) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        // This branch sits outside the null check above. On success, data must
                        // hold at least one entry, or get(0) throws.
                        if (response.success) {
                            mView!!.getPurchaseId(response.data.get(0).purchase_id,response.data.get(0).order_id,response.data.get(0).razorpayOrderId)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            // toString on a nullable message produces the text "null" when the
                            // throwable has no message.
                            mView!!.showError(e.message.toString())

                        }
                        // Runs after the null check, so it needs the view to still be attached.
                        mView!!.hideProgressDialog()

                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Sends an order to the cashOnDelivery endpoint with the order id, product, address, package
     * and price, quantity, wall, location and amount. Every parameter goes into the map under a
     * key of the same name, including the spelling langitude. Success reuses reviewsDone with the
     * server message as the completion hook.
     */
    override fun makeCODRequest(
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
    ) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["shopping_order_id"] = shopping_order_id
            map["product_id"] = product_id
            map["address_id"] = address_id
            map["package_id"] = package_id
            map["package_price"] = package_price
            map["users_id"] = users_id
            map["user_type"] = user_type
            map["product_qty"] = product_qty
            map["wall"] = wall
            map["latitude"] = latitude
            map["langitude"] = langitude
            map["amount"] = amount
            LiveStocApp.shopping!!.cashOnDelivery(map)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonResponse> {
                    override fun accept(response: CommonResponse) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        // As in getActivationCode, the result branch sits outside the null check
                        // and force-unwraps mView, so a response after detachView needs the view
                        // still attached.
                        if (response.success) {
                            mView?.reviewsDone(response.msg)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.showError(e.message.toString())

                        }
                        // Hides the dialog after the error is shown; this line is outside the null
                        // check, so it needs an attached view.
                        mView!!.hideProgressDialog()

                    }
                })
        } else {
            if (mView!=null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }


}
