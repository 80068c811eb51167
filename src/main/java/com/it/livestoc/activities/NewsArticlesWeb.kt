/*
 * Displays a web page inside a WebView, with user, category and optional article ids added to the
 * address as query parameters. onCreate collects the ids from the login and Intent extras, then
 * initView builds the URL, configures and loads the WebView. A WebViewClient keeps every
 * navigation inside the view and toggles the shimmer placeholder while pages load. Both the header
 * back button and the hardware back key step back through the WebView history before closing the
 * activity.
 */
package com.it.livestoc.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.it.livestoc.R
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.WebViewView
import kotlinx.android.synthetic.main.news_articles_web.*

class NewsArticlesWeb : BaseActivity(), WebViewView, View.OnClickListener {
    // Holds the base address from the "web_link" extra; initView appends the query string to it in
    // place.
    private var web_link = ""
    private var link_type = ""
    private var animal_id = ""
    private var category_id = ""
    private var article_id = ""
    private var users_id = ""
    // Goes back one page while the WebView has history and finishes the activity only when none is
    // left, the same rule as onKeyDown.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                if (about_us_web_view.canGoBack()) {
                    val getUrl: String = about_us_web_view.url ?: ""
                    Log.e("getUrl", getUrl)
                    about_us_web_view.goBack()
                } else {
                    finish()
                }
            }
        }
    }

    // All extras are read before initView, because initView builds the URL from them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_articles_web)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (intent.hasExtra("article_id")) {
            article_id = intent.getStringExtra("article_id") ?: ""
        }

        if (intent.hasExtra("web_link")) {
            web_link = intent.getStringExtra("web_link") ?: ""
        }
        if (intent.hasExtra("link_type")) {
            link_type = intent.getStringExtra("link_type") ?: ""
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        initView()
    }

    private fun initView() {
        title_name.visibility = View.GONE
        img_center.visibility = View.VISIBLE
        img_center.setImageResource(R.drawable.logo_icon_white)
        img_header_back.setOnClickListener(this)
        about_us_web_view.settings.javaScriptEnabled = true
        about_us_web_view.settings.builtInZoomControls = true
        // Clearing cache and history before the first load means canGoBack starts out false on
        // this screen.
        about_us_web_view.clearCache(true)
        about_us_web_view.clearHistory()
        about_us_web_view.settings.javaScriptEnabled = true
        about_us_web_view.settings.javaScriptCanOpenWindowsAutomatically = true
        // For example, with users_id "5", category_id "2" and article_id "9", a base of B becomes
        // B?users_id=5&category_id=2&article_id=9.
        web_link += "?users_id=$users_id&category_id=$category_id"
        if (!isStringEmpty(article_id)) {
            web_link += "&article_id=$article_id"
        }
        Log.e("web link", "" + web_link)
        // The load is issued before the WebViewClient below is assigned.
        about_us_web_view.loadUrl("$web_link")
        //set callback to load data to webview
        about_us_web_view.webViewClient = object : WebViewClient() {
            // Each page start, including redirects handled below, shows the placeholder again.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showShimmer()
            }

            // Reloads every requested URL in this same WebView, and returns true to mark the
            // navigation as handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                about_us_web_view.loadUrl(url)
                return true
            }

            // Hides the placeholder once the page finishes loading.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideShimmer()
            }
        }
    }

    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    // Consumes the back key with true while history exists. Otherwise the back key finishes the
    // activity and is still passed to the superclass.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && about_us_web_view.canGoBack()) {
            val getUrl: String = about_us_web_view.url ?: ""
            Log.e("getUrl", getUrl)
            about_us_web_view.goBack()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event!!)
    }
}
