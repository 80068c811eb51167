/*
 * Shows the detail screen for one shopping product and lets the user change quantity, wishlist it,
 * add it to the cart, buy it or review it. onCreate reads the intent extras, attaches the
 * presenter and requests the product. The presenter answers through settingResponse, which renders
 * the product with settingUi and then asks for reviews, which arrive in setReviews. sValue holds
 * the product on screen and is replaced after each add-to-cart. The qty TextView holds the
 * quantity read by the cart, buy and checkout paths, and a Timer posts to the main Handler to
 * auto-advance the image pager.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.ShoppingScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ImagePagerAdapter
import com.it.livestoc.adapter.ShopProductReviewAdap
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.model.ProductCost
import com.it.livestoc.model.ProductReviewsModel
import com.it.livestoc.model.ShoppingCartAction
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.utils.rateDialog
import com.it.livestoc.views.LivestocChangeFragView
import com.it.livestoc.views.ShoppingScreenView
import com.shuhart.bubblepagerindicator.BubblePageIndicator
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

@Suppress("NAME_SHADOWING")
class ShoppingProductDetail : BaseActivity(), ShoppingScreenView, LivestocChangeFragView, View.OnClickListener {
    /**
     * Assigned and attached in onCreate before any request goes out, and detached in onDestroy.
     */
    lateinit var mPresenter: ShoppingScreenPresenter<ShoppingScreenView>

    /**
     * Start offset for the product request, sent as the string "0"; nothing shown here changes it.
     */
    private var start: Int = 0

    /**
     * Non-null only after settingUi has scheduled auto-scroll for a product with more than one
     * image, and onDestroy relies on that before touching Update.
     */
    var timer: Timer? = null

    private var section_id: String = ""
    private var cat_id: String = ""
    private var premium = ""
    private var users_id = ""
    private var title = ""
    private var product_id = ""
    private var action = ""

    lateinit var reviewsAdap: ShopProductReviewAdap
    /**
     * Product currently rendered: the first item of the product response, later replaced by the
     * model returned from add-to-cart. It stays null until settingResponse runs, which is why the
     * click handlers check it.
     */
    var sValue: ShoppingCartModel? = null

    val DELAY_MS: Long = 1000  //delay in milliseconds before task is to be executed
    val PERIOD_MS: Long = 2500 // time in milliseconds between successive task executions.

    /**
     * Assigned only in the multi-image branch of settingUi, just before timer is created, so it is
     * initialised whenever timer is non-null.
     */
    lateinit var Update: Runnable
    /**
     * Built on the main thread with the activity, so runnables posted from the Timer thread run
     * where views may be touched.
     */
    val handler = Handler()
    /**
     * Pager index advanced only by the auto-scroll runnable; manual swipes do not update it.
     */
    var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_cart_detail)
        // When logged out users_id keeps its empty default, and that value goes to every presenter
        // call.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        intentData()
        mPresenter = ShoppingScreenPresenterImp()
        mPresenter.attachView(this)
        reviewsAdap = ShopProductReviewAdap(this, -1)
        initViews()
        // product_id narrows the request to this product; settingResponse reads only element 0 of
        // the result.
        mPresenter.getAllProducts(language, cat_id, users_id, start.toString() + "", premium, section_id, product_id, "", true)
    }

    /**
     * Reads each extra only when present and turns a null value into "", so every field ends up as
     * a string, never null.
     */
    private fun intentData() {
        if (intent.hasExtra("section_id")) {
            section_id = intent.getStringExtra("section_id") ?: ""
        }
        if (intent.hasExtra("cat_id")) {
            cat_id = intent.getStringExtra("cat_id") ?: ""
        }
        if (intent.hasExtra("premium")) {
            premium = intent.getStringExtra("premium") ?: ""
        }
        if (intent.hasExtra("premium")) {
            premium = intent.getStringExtra("premium") ?: ""
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }

        if (intent.hasExtra("product_id")) {
            product_id = intent.getStringExtra("product_id") ?: ""
        }

        if (intent.hasExtra("action")) {
            action = intent.getStringExtra("action") ?: ""
        }
    }


    private fun initViews() {
        findViewById<TextView>(R.id.title_name).setVisibility(View.VISIBLE)
        // An empty title hides the header text instead of showing a blank bar.
        if (!isStringEmpty(title)) {
            findViewById<TextView>(R.id.title_name).setText(title)
            findViewById<TextView>(R.id.title_name).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.title_name).setVisibility(View.GONE)
        }
        findViewById<LinearLayout>(R.id.llCutomerReview).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tvImagePosition).setVisibility(View.GONE)
        findViewById<TextView>(R.id.llMoreReviews).setVisibility(View.GONE)
        findViewById<TextView>(R.id.llMoreReviews).setOnClickListener(this)
        findViewById<TextView>(R.id.writeAReview).setOnClickListener(this)

        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))

        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.buyNow).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAddCart).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_center).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.img_slider).setOnClickListener(this)

        // 22dp cart icon size in pixels
        val iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, this.getResources().getDisplayMetrics()))
        findViewById<ImageView>(R.id.img_slider).setImageResource(R.drawable.cart)
        findViewById<ImageView>(R.id.img_slider).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.img_slider).requestLayout()
        findViewById<ImageView>(R.id.img_slider).getLayoutParams().height = iconSize
        findViewById<ImageView>(R.id.img_slider).getLayoutParams().width = iconSize

        // Lowers quantity but never below 1. The qty text must parse as an integer, which
        // settingUi ensures by writing a number.
        findViewById<TextView>(R.id.sub_qty).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var qty = findViewById<TextView>(R.id.qty).text.toString().toInt()
                if (qty > 1) {
                    qty = qty - 1
                }
                findViewById<TextView>(R.id.qty).setText("" + qty)
            }
        })

        // Raises quantity up to a ceiling of 100, so tapping at 100 leaves it at 100.
        findViewById<TextView>(R.id.add_qty).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var qty = findViewById<TextView>(R.id.qty).text.toString().toInt()
                if (qty < 100) {
                    qty = qty + 1
                }
                findViewById<TextView>(R.id.qty).setText("" + qty)
            }
        })
        // The review list sits inside the page scroll, so its own nested scrolling is turned off.
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvReview).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rvReview).adapter = reviewsAdap
        findViewById<RecyclerView>(R.id.rvReview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvReview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvReview).itemAnimator = DefaultItemAnimator()
    }

    /**
     * Cancelling the timer stops new posts, and removing Update drops any already queued, so no
     * runnable touches views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            handler.removeCallbacks(Update)
        }
        mPresenter.detachView()
    }

    /**
     * Reveals the review section, renders the first returned product, and then requests reviews
     * for product_id; the result comes back in setReviews.
     */
    override fun settingResponse(data: ShoppingCartData) {
        findViewById<LinearLayout>(R.id.llCutomerReview).setVisibility(View.VISIBLE)
        sValue = data!!.data.get(0)
        settingUi()
        mPresenter.getReviews(users_id, product_id, "-1", "4", false)
    }

    private fun settingUi() {
        // The premium badge appears only when ispremium is exactly "1"; empty or any other value
        // hides it.
        if (!isStringEmpty(sValue?.ispremium)) {
            if (sValue?.ispremium.equals("1")) {
                findViewById<ImageView>(R.id.img_pem).setVisibility(View.VISIBLE)
            } else {
                findViewById<ImageView>(R.id.img_pem).setVisibility(View.GONE)
            }
        } else {
            findViewById<ImageView>(R.id.img_pem).setVisibility(View.GONE)
        }

        if (!isStringEmpty(sValue?.pack_name)) {
            findViewById<TextView>(R.id.tv_quantity).setText(sValue?.pack_name)
            findViewById<TextView>(R.id.tv_quantity).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_quantity).setVisibility(View.GONE)
        }

        if (!isStringEmpty(sValue?.brand)) {
            findViewById<TextView>(R.id.tv_title_1).setText(sValue?.brand)
            findViewById<TextView>(R.id.tv_title_1).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_title_1).setVisibility(View.GONE)
        }

        if (!isStringEmpty(sValue?.name)) {
            findViewById<TextView>(R.id.tv_title_2).setText(sValue?.name)
            findViewById<TextView>(R.id.tv_title_2).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_title_2).setVisibility(View.GONE)
        }

        // A missing review count still shows the label, with "0".
        if (!isStringEmpty(sValue?.product_review)) {
            findViewById<TextView>(R.id.tv_reviews_count).setText(getString(R.string.reviews) + " : " + sValue?.product_review)
            findViewById<TextView>(R.id.tv_reviews_count).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_reviews_count).setText(getString(R.string.reviews) + " : " + "0")
            findViewById<TextView>(R.id.tv_reviews_count).setVisibility(View.VISIBLE)
        }

        // A rating that fails to parse leaves 0 stars, while tv_rate still shows the raw text; for
        // example "4.5" gives 4.5 stars.
        if (!isStringEmpty(sValue?.product_rating)) {
            var ratingCount = 0F
            try {
                ratingCount = sValue?.product_rating!!.toFloat()
            } catch (ex: Exception) {
            }
            findViewById<RatingBar>(R.id.tv_rating).rating = ratingCount
            findViewById<RatingBar>(R.id.tv_rating).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_rate).setText(sValue?.product_rating)
        } else {
            findViewById<RatingBar>(R.id.tv_rating).rating = 0f
        }

        // With an mrp, the mrp is shown struck through with the currency symbol, and the sale
        // price is shown without a symbol in the highlight colour. For example, mrp "500" and sale
        // "450" show CURRENCY_SYMBAL+"500" struck and "450". Without an mrp, only the sale price
        // shows, with the symbol.
        if (!isStringEmpty(sValue?.mrp)) {
            findViewById<TextView>(R.id.tv_mrp).setText(CURRENCY_SYMBAL + sValue?.mrp)
            findViewById<TextView>(R.id.tv_mrp).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_mrp).setPaintFlags(findViewById<TextView>(R.id.tv_mrp).getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            findViewById<TextView>(R.id.tv_sales_price).setText(sValue?.sale_price)
            findViewById<TextView>(R.id.tv_sales_price).setTextColor(ContextCompat.getColor(this, R.color.premium_increment))
        } else {
            findViewById<TextView>(R.id.tv_sales_price).setTextColor(ContextCompat.getColor(this, R.color.advisory_text_title))
            findViewById<TextView>(R.id.tv_mrp).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_sales_price).setText(CURRENCY_SYMBAL + sValue?.sale_price)
        }

        // The heart is filled only when product_user_like is "1".
        if (!isStringEmpty(sValue?.product_user_like)) {
            if (sValue?.product_user_like.equals("1")) {
                findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_wishlist_selected)
            } else {
                findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_not_in_wishlist)
            }
        } else {
            findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_not_in_wishlist)
        }

        // Sends product_id, falling back to id when that is null. A non-empty status updates the
        // heart, is stored in product_user_like and is broadcast with the action extra so other
        // screens can refresh. An empty status just shows the unfilled heart.
        findViewById<ImageView>(R.id.img_heart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mPresenter.addToWishList(sValue?.product_id ?: sValue?.id!!, users_id, "1", sValue!!.pack_id,
                        sValue!!.sale_price!!, "1", sValue!!, -1, object : CommonInterface.AddLikeCart {
                    override fun status(statusVal: String, model: ShoppingCartModel, position: Int) {
                        if (!isStringEmpty(statusVal)) {
                            if (statusVal.equals("1")) {
                                findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_wishlist_selected)
                            } else {
                                findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_not_in_wishlist)
                            }
                            sValue!!.product_user_like = statusVal
                            EventBus.getDefault().post(ShoppingCartAction(action, sValue!!))
                        } else {
                            findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_not_in_wishlist)
                        }
                    }
                })

            }
        })



        // Interest is sent only when the product has a non-empty product_id.
        findViewById<TextView>(R.id.rl_interested).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!isStringEmpty(sValue!!.product_id)) {
                    mPresenter.showedInterest(sValue!!.product_id!!, users_id, "1")
                }
            }
        })


        // Builds the image pager only when there are images. Tapping an image opens
        // FullViewActivity at the current pager page, with the product name and the whole image
        // list.
        if (sValue!!.product_images != null && sValue!!.product_images.size > 0) {
            val imagesLink = sValue!!.product_images
            val adapter = ImagePagerAdapter(this@ShoppingProductDetail, R.layout.pager_buy_item, ArrayList(imagesLink), object : ImagePagerAdapter.OnImageClick {
                override fun showDetail() {
                    startActivity(Intent(this@ShoppingProductDetail, FullViewActivity::class.java).putExtra("curr_pos", findViewById<ViewPager>(R.id.image_pager).getCurrentItem()).putExtra("animal_name", sValue!!.name).putExtra("photos", ArrayList(imagesLink)))
                }
            })
            findViewById<ViewPager>(R.id.image_pager).adapter = adapter
            adapter.setImageScaleType()
            findViewById<BubblePageIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.image_pager))
            // Auto-scroll runs only with two or more images. With 3 images it steps currentPage
            // 0→1 ("2/3"), 1→2 ("3/3"), then wraps 2→0 ("1/3").
            if (sValue!!.product_images.size > 1) {
                Update = Runnable {
                    if (currentPage === sValue!!.product_images.size - 1) {
                        currentPage = 0
                        findViewById<ViewPager>(R.id.image_pager).setCurrentItem(currentPage, true)
                        findViewById<TextView>(R.id.tvImagePosition).setText("" + (currentPage + 1) + "/" + sValue!!.product_images.size)
                    } else {
                        findViewById<TextView>(R.id.tvImagePosition).setText("" + (++currentPage + 1) + "/" + sValue!!.product_images.size)
                        findViewById<ViewPager>(R.id.image_pager).setCurrentItem(currentPage, true)
                    }
                }
                // settingUi runs again after every add-to-cart, so the old timer and every pending
                // post on this handler are cleared first, leaving a single auto-scroll loop.
                timer?.cancel()
                handler.removeCallbacksAndMessages(null)
                timer = Timer()
                // The TimerTask runs on the timer's own thread after 1000 ms and then every 2500
                // ms, and only posts Update to the handler.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        handler.post(Update)
                    }
                }, DELAY_MS, PERIOD_MS)
                findViewById<TextView>(R.id.tvImagePosition).setVisibility(View.VISIBLE)
            }
        }
        // A cart_qty that is missing or "0" shows 1, and "3" shows 3. A non-numeric value is
        // logged and leaves the previous qty text as it was.
        if (sValue != null) {
            try {
                var qty = sValue?.cart_qty?.toInt() ?: 0
                if (qty == 0) {
                    qty = 1
                }
                findViewById<TextView>(R.id.qty).setText("" + qty)
            } catch (ex: Exception) {
                Log.e("Exception", "" + ex)
            }

        }
        // API 24 and above need the flag-taking fromHtml; older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tvDesc).setText(Html.fromHtml(sValue!!.long_desc, Html.FROM_HTML_MODE_LEGACY))
        } else {
            findViewById<TextView>(R.id.tvDesc).setText(Html.fromHtml(sValue!!.long_desc))
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> onBackPressed()
            // Uses the on-screen quantity, with 0 or unparsable text falling back to 1. The
            // callback turns a status of "0" into cart_qty "0" and replaces sValue with the
            // returned model. It then re-renders, which resets the qty text and restarts
            // auto-scroll, and broadcasts the change.
            R.id.tvAddCart -> {
                if (sValue == null) return
                var qty = 1
                try {
                    qty = findViewById<TextView>(R.id.qty).text.toString().toInt()
                    if (qty == 0) {
                        qty = 1
                    }
                } catch (ex: Exception) {
                    Log.e("Exception", "" + ex)
                }
                addToCartList(product_id, users_id, "1", sValue!!.pack_id,
                        sValue!!.sale_price!!, "" + qty, sValue!!, -1, object : CommonInterface.AddLikeCart {
                    override fun status(statusVal: String, model: ShoppingCartModel, position: Int) {
                        if (!isStringEmpty(statusVal) && statusVal.equals("0")) {
                            model.cart_qty = "0"
                        }
                        sValue = model
                        settingUi()
                        EventBus.getDefault().post(ShoppingCartAction(action, sValue!!))
                    }
                })
            }
            // Needs a sale price. The presenter computes the total for the on-screen quantity and
            // answers in priceCalculated.
            R.id.buyNow -> {
                if (sValue?.sale_price == null) return
                mPresenter.calculatePrice(sValue?.sale_price!!, "" + findViewById<TextView>(R.id.qty).text.toString()?.toInt(), sValue?.product_id!!, "")
            }
            R.id.img_slider -> {
                startActivity(Intent(this@ShoppingProductDetail, ShoppingCartScreen::class.java))
            }
            R.id.writeAReview -> {
                if (sValue != null) {
                    openRatingdialog()
                }
            }
            // Opens the full review list for the same product and title.
            R.id.llMoreReviews -> {
                val intent = Intent(this, ViewAllReviewsProduct::class.java)
                intent.putExtra("product_id", product_id)
                intent.putExtra("title", title)
                startActivity(intent)
            }
        }
    }

    /**
     * Hands the request to the presenter, sending the activity's users_id along with the caller's
     * callback and position.
     */
    override fun addToCartList(product_id: String, user_id: String, type: String, pack_id: String, pack_price: String,
                               qty: String, model: ShoppingCartModel, position: Int, interfaceClicked: CommonInterface.AddLikeCart) {
        mPresenter.addToCartList(product_id, users_id, type, pack_id, pack_price, qty, model, position, interfaceClicked)
    }

    override fun showedInterest(product_id: String, user_id: String, type: String) {

    }

    /**
     * Messages are anchored to the root layout lnParent.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(findViewById<RelativeLayout>(R.id.lnParent), data, false)
    }

    /**
     * Before serialising, the on-screen quantity is copied into sValue.cart_qty so checkout sees
     * what the user chose. Cost and product both travel as Gson JSON strings.
     */
    override fun priceCalculated(product_cost: ProductCost) {
        val intent = Intent(this@ShoppingProductDetail, ProceedCheckOut::class.java)
        intent.putExtra("data", Gson().toJson(product_cost))
        if (sValue != null) {
            sValue?.cart_qty = findViewById<TextView>(R.id.qty).text.toString()
        }
        intent.putExtra("products_json", Gson().toJson(sValue))
        startActivity(intent)
    }

    /**
     * A count of 0 shows the no-reviews message, 1 shows the list without the more-reviews link,
     * and 2 or more shows both.
     */
    fun hideReviewsPart(reviews_count: Int) {
        if (reviews_count == 0) {
            findViewById<TextView>(R.id.tv_top_reviews).setVisibility(View.GONE)
            findViewById<TextView>(R.id.no_reviews_posted).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.rvReview).setVisibility(View.GONE)
            findViewById<TextView>(R.id.llMoreReviews).setVisibility(View.GONE)
        } else if (reviews_count <= 1) {
            findViewById<TextView>(R.id.llMoreReviews).setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.rvReview).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.no_reviews_posted).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.rvReview).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.llMoreReviews).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.no_reviews_posted).setVisibility(View.GONE)
        }
    }

    /**
     * Only the first review is added to the adapter, while the full count decides whether the
     * more-reviews link appears. An empty list changes nothing.
     */
    override fun setReviews(data: ArrayList<ProductReviewsModel>, total: Int) {
        if (data.size > 0) {
            hideReviewsPart(data.size)
            reviewsAdap.addingItem(data.get(0))
        }
    }


    /**
     * Dialog is attached to the content root. A positive answer sends the rating as text, so 4.0
     * becomes "4.0", and the presenter then reports back through reviewsDone.
     */
    fun openRatingdialog() {
        val view = findViewById<View>(android.R.id.content) as ViewGroup
        rateDialog(view, this, "", "", true, object : DialogInterfaces.RateCallDocInterface {
            override fun positiveClick(rating: Float, comment: String) {
                mPresenter.sendReviews(users_id, product_id, "" + rating, comment!!, true)
            }

            override fun negativeClick() {

            }
        })
    }


    override fun onResume() {
        super.onResume()
        Log.e("onresume", "called")
    }

    override fun onPause() {
        super.onPause()
        Log.e("onPause", "called")
    }

    /**
     * Clears the adapter before refetching, so the reloaded first review replaces the old one
     * instead of adding a duplicate.
     */
    override fun reviewsDone(msg: String) {
        reviewsAdap.dataList.clear()
        reviewsAdap.notifyDataSetChanged()
        mPresenter.getReviews(users_id, product_id, "-1", "4", false)
    }
}
