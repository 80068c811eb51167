/*
 * Shows the detail screen for one event. onCreate reads an optional category id from the intent
 * and the user id when logged in, takes the stored event object, draws it at once, then asks the
 * presenter to fetch the event again. The view callbacks settingDetail and likeDislike both
 * rewrite eventObjectMain and redraw every field, so that field is the state shared by rendering,
 * click handling and like updates. A like tap goes through the presenter, and the outcome comes
 * back through likeDislike, which adjusts the count locally. The presenter is attached in onCreate
 * and detached in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.it.livestoc.PresenterImp.NewsArticlePresenterImp
import com.it.livestoc.R
import com.it.livestoc.TYPE_EVENT
import com.it.livestoc.getBitmapUri
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.presenter.NewsArticlePresenter
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.getEventObject
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.NewsArticleView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.new_event_detail.*

import java.util.ArrayList

class EventDetail : BaseActivity(), View.OnClickListener, NewsArticleView {
    private var category_id: String = ""
    private var users_id: String = ""
    /**
     * Holds the event currently shown. It is replaced on each settingDetail call and changed in
     * place by likeDislike, and most uses read it with !!, so it must be non-null once onCreate
     * has set it.
     */
    private var eventObjectMain: EventObject? = null
    private lateinit var myPresenter: NewsArticlePresenter<NewsArticleView>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_event_detail)
        if (intent.hasExtra("category_id"))
            category_id = intent.getStringExtra("category_id")?:""
        if (isLoggedIn())
            users_id = getInitialLogin().users_id
        // If getEventObject returns null, initViews and the fetch both throw at their !! reads.
        eventObjectMain = getEventObject()
        myPresenter = NewsArticlePresenterImp()
        myPresenter.attachView(this)
       // Draws the stored event before the fetch is started, so the screen has content without
       // waiting for the presenter.
       initViews()

        // An empty category_id or users_id is passed as is when the extra is absent or nobody is
        // logged in.
        myPresenter.fetchEventDeatail(category_id,eventObjectMain!!.event_id,users_id,1000,1,false)

    }

    private fun initViews(){
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.event_detail)
        title_name.visibility = View.VISIBLE
        img_center.visibility=View.GONE
        tv_interested.visibility=View.GONE
        // Nothing in this class makes these three views visible again.
        ll_data.visibility= View.GONE

        img_header_back.setOnClickListener(this)
        settingDetail(eventObjectMain!!)
    }
    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
    }
    /**
     * If getBitmapUri returns null, nothing is shared and the user gets no feedback.
     * FLAG_ACTIVITY_NEW_TASK lets the chooser start even when act is not an Activity.
     */
    fun shareImage(act: Context, bitmap: Bitmap, data: String) {
        val uri: Uri? = getBitmapUri(act, bitmap)
        if (uri != null) {
            val shareIntent = Intent()
            shareIntent.apply{
                action = Intent.ACTION_SEND
                type = "image/*"
                putExtra(Intent.EXTRA_TEXT, "$data\nHey check out Livestoc app at: https://play.google.com/store/apps/details?id=com.it.livestoc")
                putExtra(Intent.EXTRA_STREAM, uri)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            act.startActivity(Intent.createChooser(shareIntent, "Share Image"))
        }
    }
    /**
     * Renders the view at its current size. The background is drawn first, or white if there is
     * none, so transparent areas do not come out black. A view that is not laid out has width or
     * height 0, and then Bitmap.createBitmap throws IllegalArgumentException.
     */
    fun getBitmap(sharelayout:View):Bitmap {
        val returnedBitmap = Bitmap.createBitmap(sharelayout.width, sharelayout.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = sharelayout.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        }else {
            canvas.drawColor(Color.WHITE)
        }
        sharelayout.draw(canvas)
        return returnedBitmap
    }

    override fun showShimmer() {

    }

    override fun hideShimmer() {
    }

    override fun settingArticleDetail(data: NewsArticlesObject) {
    }

    override fun settingEventDetail(data: EventObject) {
    }

    /**
     * This runs again after every like change. An empty field hides its view, but only img_banner,
     * webview and tv_views can become visible again on later calls.
     */
    override fun settingDetail(eventObject: EventObject) {
        eventObjectMain = eventObject
        if(!isStringEmpty(eventObject.title))
            tv_title.text = eventObject.title
        if (!isStringEmpty(eventObject.sub_texts)) {
            // The two-argument fromHtml exists only from API 24 (N). Older devices use the
            // deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_data.text = Html.fromHtml(eventObject.sub_texts, Html.FROM_HTML_MODE_COMPACT)
            }else{
                tv_data.text = Html.fromHtml(eventObject.sub_texts)
            }
        }
        if(!isStringEmpty(eventObject.event_date)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_date_time.text = Html.fromHtml(eventObject.event_date, Html.FROM_HTML_MODE_COMPACT)
            }else{
                tv_date_time.text = Html.fromHtml(eventObject.event_date)
            }
        }else{
            tv_date_time.visibility = View.GONE
        }
        if (!isStringEmpty(eventObject.phon_no))
            tv_phone.text = eventObject.phon_no
        else
            tv_phone.visibility = View.GONE
            // This check runs whatever the phone branch did; the deeper indentation has no effect.
            if (!isStringEmpty(eventObject.email))
                    tv_email.text = eventObject.email
            else
                tv_email.visibility = View.GONE


        if (!TextUtils.isEmpty(eventObject.created_on))
            // Appends the date to whatever tv_views already shows. When texts is non-empty, the
            // view-count assignment below replaces the whole text.
            tv_views.append("| "+CommonMethods.getDateMonthFromPickDeal(eventObject.created_on,false))
        if(!isStringEmpty(eventObject.event_image)){
            Picasso.get().load(eventObject.event_image).into(img_small_logo)
        }
        if(!isStringEmpty(eventObject.image)) {
            img_banner.visibility = View.VISIBLE
            if(!isStringEmpty(eventObject.image_thumb))
                // Both loads target img_banner. The full-size image is requested last, after the
                // thumbnail.
                Picasso.get().load(eventObject.image_thumb).placeholder(R.drawable.no_image).into(img_banner)
            Picasso.get().load(eventObject.image).placeholder(R.drawable.no_image).into(img_banner)
        }
        else{
            Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(img_banner)
        }

        webview.visibility = View.GONE
        if (!isStringEmpty(eventObject.texts)) {
            // A like_user of "0" shows the outline icon; any other non-empty value shows the red
            // icon. The icon and count update only when texts is non-empty.
            if(eventObject.like_user != null && eventObject.like_user != ""){
                if(eventObject.like_user == "0"){
                    img_thumb.setImageResource(R.drawable.ic_action_like)
                    img_thumb.tag = resources.getString(R.string.un_favorite)
                }
                else {
                    img_thumb.setImageResource(R.drawable.ic_action_like_red)
                    img_thumb.tag = resources.getString(R.string.favorite)
                }
            }
            if(!isStringEmpty(eventObject.event_total_like))
                tv_like_count.text = eventObject.event_total_like
            webview.visibility = View.VISIBLE
            webview.webViewClient = WebViewClient()
            webview.settings.javaScriptEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // fromHtml(...).toString() turns the markup into plain text, so the WebView gets
                // that text labelled as text/html rather than the original tags.
                webview.loadData(Html.fromHtml(eventObject.texts, Html.FROM_HTML_MODE_COMPACT).toString(), "text/html", "UTF-8")
            }else{
                webview.loadData(Html.fromHtml(eventObject.texts).toString(), "text/html", "UTF-8")
            }
            if(!TextUtils.isEmpty(eventObject.created_on)){
                tv_views.text = "${eventObject.event_total_views} ${getString(R.string.views)}"
                tv_views.visibility = View.VISIBLE
            }
        }
        else{
            webview.visibility = View.GONE
        }

        ll_share.setOnClickListener(this)
        ll_like.setOnClickListener(this)

    }

    /**
     * Status "1" adds one to the stored count and any other status subtracts one, but never below
     * zero. For example, "5" with "0" becomes "4", and "0" stays "0". toInt throws
     * NumberFormatException on an empty or non-numeric count. After that, like_user takes the
     * status and the whole screen is redrawn.
     */
    override fun likeDislike(status: String, eventId: String, msg: String) {
        if(status=="1"){
            eventObjectMain!!.event_total_like = "${eventObjectMain!!.event_total_like.toInt()+1}"

        }
        else{
            if(eventObjectMain!!.event_total_like.toInt()!=0) {

                eventObjectMain!!.event_total_like = "${eventObjectMain!!.event_total_like.toInt()-1}"
            }
        }
        eventObjectMain!!.like_user = status
        settingDetail(eventObjectMain!!)

    }
    override fun settListData(data: ArrayList<NewsArticlesObject>) {

    }

    override fun settEventListData(data: ArrayList<EventObject>) {

    }
    override fun onClick(p0: View?) {
        when(p0?.getId()){
            R.id.img_header_back-> {
                onBackPressed()
            }
            R.id.ll_share->{
                if(isLoggedIn()){
                    // Shares a snapshot of rl_img together with the plain text currently shown in
                    // tv_data.
                    shareImage(this,getBitmap(rl_img),tv_data.text.toString())
                }
                else{
                    showSignUpDialog()
                }
            }
            R.id.ll_like->{
                if (isLoggedIn()) {
                    // users_id is read only in onCreate, so after a login that happens while this
                    // screen is open, the tap does nothing.
                    if (eventObjectMain != null && !isStringEmpty(users_id) && eventObjectMain!!.like_user != null) {
                        // already liked -> send dislike, otherwise send like
                        if (eventObjectMain!!.like_user == "1") {
                            // Sends "0" to undo an existing like; the branch below sends "1" to
                            // add one.
                            myPresenter.makeLikeDislikeEvent(eventObjectMain!!.event_id, users_id, "0", "0", TYPE_EVENT, true)

                        } else {
                            myPresenter.makeLikeDislikeEvent(eventObjectMain!!.event_id, users_id, "0", "1", TYPE_EVENT, true)
                        }
                    }
                } else {
                    showSignUpDialog()
                }
            }
        }
    }

    override fun showSnackBarMsg(data: String) {

    }
    }
