/*
 * Shows the detail screen for one article. onCreate takes the article already held in the shared
 * newsArticlesObject and renders it at once, then asks the presenter for the full detail, which
 * comes back through settingArticleDetail and is rendered again. Taps on share, like and back are
 * routed through onClick. A like request goes out through makeLikeDislikeEvent and its result
 * returns in likeDislike, which adjusts the local count and renders once more. newsDeatilObject is
 * the one copy of the article that rendering and like handling read and change.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.it.livestoc.PresenterImp.NewsArticlePresenterImp
import com.it.livestoc.R
import com.it.livestoc.TYPE_ARTICLES
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.getBitmapUri
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.presenter.NewsArticlePresenter
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.newsArticlesObject
import com.it.livestoc.views.NewsArticleView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.article_detail.*

class ArticlesDetail : BaseActivity(), View.OnClickListener,NewsArticleView {
    private lateinit var myPresenter: NewsArticlePresenter<NewsArticleView>
    // The article being shown. settingArticleDetail replaces it and likeDislike changes its like
    // fields in place.
    private var newsDeatilObject: NewsArticlesObject? = null
    private var category_id: String = ""
    // Stays empty for a logged-out user, and the like branch in onClick sends nothing while it is
    // empty.
    private var users_id = ""
    override fun showSnackBarMsg(data: String) {}

    override fun settListData(data: java.util.ArrayList<NewsArticlesObject>) {}

    override fun showShimmer() {}
    override fun hideShimmer() {}

    // Rendering can run several times: from onCreate with the cached article, from the presenter
    // with fetched detail, and after every like result. Each step therefore sets its views again
    // rather than assuming a fresh layout.
    override fun settingArticleDetail(newsArtilceObject: NewsArticlesObject) {
        newsDeatilObject=newsArtilceObject
        if (!isStringEmpty(newsArtilceObject.title)) {
            tv_title.text = newsArtilceObject.title
        }
        if (!isStringEmpty(newsArtilceObject.sub_texts)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_data.text = Html.fromHtml(newsArtilceObject.sub_texts, Html.FROM_HTML_MODE_COMPACT)
            } else {
                tv_data.text = Html.fromHtml(newsArtilceObject.sub_texts)
            }
        }
        // Both branches overwrite tv_views before the date is appended. Because of this, repeated
        // renders give "author|date" once and the date does not pile up.
        if (!isStringEmpty(newsArtilceObject.author_name)) {
            tv_views.text = newsArtilceObject.author_name
        } else {
            tv_views.text = ""
        }
        if (!TextUtils.isEmpty(newsArtilceObject.created_on)) {
            tv_views.append("|" + CommonMethods.getDateMonthFromPickDeal(newsArtilceObject.created_on, false))
            tv_views.visibility = VISIBLE
        }
        // With an image URL the thumbnail request is issued first, then the full image request
        // into the same view. Without one, the placeholder drawable is shown.
        if (!isStringEmpty(newsArtilceObject.image)) {
            img_banner.visibility = VISIBLE
            if (!isStringEmpty(newsArtilceObject.image_thumb)) {
                Picasso.get().load(newsArtilceObject.image_thumb).placeholder(R.drawable.no_image).into(img_banner)
            }
            Picasso.get().load(newsArtilceObject.image).placeholder(R.drawable.no_image).into(img_banner)
        } else {
            Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(img_banner)
        }
        // A non-empty texts field switches the body from tv_data to the web view. The like icon
        // and count are refreshed only inside this branch.
        if (!isStringEmpty(newsArtilceObject.texts)) {
            if (newsArtilceObject.like_user != null && newsArtilceObject.like_user!="") {
                // "0" shows the outline icon tagged un_favorite. Any other non-empty value shows
                // the red icon tagged favorite.
                when (newsArtilceObject.like_user) {
                    "0"->{
                        img_thumb.setImageResource(R.drawable.ic_action_like)
                        img_thumb.tag=resources.getString(R.string.un_favorite)
                    }
                    else->{
                        img_thumb.setImageResource(R.drawable.ic_action_like_red)
                        img_thumb.tag=resources.getString(R.string.favorite)
                    }
                }
            }
            if (!isStringEmpty(newsArtilceObject.article_total_like)) {
                tv_like_count.text=newsArtilceObject.article_total_like
            }
            webview.visibility = VISIBLE
            webview.webViewClient = WebViewClient()
            webview.settings.javaScriptEnabled = true
            tv_data.visibility = GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Html.fromHtml(...).toString() keeps the text but drops its tags, so the web view
                // receives that text as text/html.
                webview.loadData(Html.fromHtml(newsArtilceObject.texts, Html.FROM_HTML_MODE_COMPACT).toString(), "text/html", "UTF-8")
            } else {
                webview.loadData(Html.fromHtml(newsArtilceObject.texts).toString(), "text/html", "UTF-8")
            }
        }else{
            webview.visibility= GONE
        }

        // Listeners are set here rather than in initViews, so share and like respond only after an
        // article has been rendered.
        ll_share.setOnClickListener(this)
        ll_like.setOnClickListener(this)

    }

    override fun settEventListData(data: java.util.ArrayList<EventObject>) {

    }

    override fun settingEventDetail(data: EventObject) {
    }

    override fun settingDetail(data: EventObject) {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.article_detail)
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        // The launching screen must fill newsArticlesObject before this activity starts, since the
        // !! calls below throw on null.
        newsDeatilObject = newsArticlesObject
        myPresenter=NewsArticlePresenterImp()
        myPresenter.attachView(this)
        initViews()
        settingArticleDetail(newsDeatilObject!!)
        myPresenter.fetchNewsArticlesDetail(category_id,newsDeatilObject!!.article_id,users_id,0,0,false)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        myPresenter.detachView()
    }

    private fun initViews() {

        (title_name as TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.articles_detail)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
    }

    // Nothing happens when getBitmapUri returns null. FLAG_ACTIVITY_NEW_TASK lets the chooser
    // start even when act is not an activity.
    fun shareImage(act: Context, bitmap: Bitmap, data: String) {
        val uri = getBitmapUri( act, bitmap)
        if (uri != null) {
            //Intent to share image file
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.type = "image/*"
            share.putExtra(Intent.EXTRA_TEXT, data+"\nHey check out Livestoc app at: https://play.google.com/store/apps/details?id=com.it.livestoc")
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            act.startActivity(Intent.createChooser(share, "Share Image"))
        }
    }

    // Paints the view's background, or white if it has none, then the view itself onto an
    // ARGB_8888 bitmap. The view must already be laid out, because Bitmap.createBitmap rejects a
    // width or height of zero.
    fun getBitmap(sharelayout: View): Bitmap {
        val b = Bitmap.createBitmap(sharelayout.width, sharelayout.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        val bgDrawable: Drawable? = sharelayout.background
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        sharelayout.draw(canvas)
        return b
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.ll_share -> {
                if (isLoggedIn()) {
                    // Captures rl_img as the image. The caption is tv_data's text, which holds the
                    // rendered sub_texts.
                    val bitmap = com.it.livestoc.getBitmap(rl_img)
                    shareImage(this, bitmap,tv_data.text.toString())
                } else {
                    showSignUpDialog()
                }
            }
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.ll_like -> {
                if (isLoggedIn()) {
                    // The request asks for the opposite of the current state. like_user "1" sends
                    // "0", and any other value sends "1".
                    if (newsDeatilObject != null && !isStringEmpty(users_id) && newsDeatilObject!!.like_user != null) {
                        if (newsDeatilObject!!.like_user == "1") {
                            myPresenter.makeLikeDislikeEvent(newsDeatilObject!!.article_id, users_id, "0","0", TYPE_ARTICLES,true)
                        } else {
                            myPresenter.makeLikeDislikeEvent(newsDeatilObject!!.article_id, users_id, "0","1", TYPE_ARTICLES,true)
                        }
                    }
                } else {
                    showSignUpDialog()
                }
            }

        }
    }

    // Status "1" adds one to the count, and any other status subtracts one but stops at zero. For
    // example, "5" with status "0" becomes "4", while "0" stays "0". Storing status in like_user
    // makes the next tap toggle back.
    override fun likeDislike(status: String, eventId: String, msg: String) {
        if (status == "1") {
            newsDeatilObject!!.article_total_like= ((newsDeatilObject!!.article_total_like).toInt() + 1).toString()
        } else {
            val s = (newsDeatilObject!!.article_total_like).toInt()
            if (s != 0) {
                newsDeatilObject!!.article_total_like=(s - 1).toString()
            }
        }
        newsDeatilObject!!.like_user=status
        settingArticleDetail(newsDeatilObject!!)
    }
}
