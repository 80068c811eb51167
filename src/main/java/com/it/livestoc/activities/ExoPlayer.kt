/*
 * Plays one video, taken from the "video_url" intent extra, full screen with ExoPlayer. The player
 * is built in onStart on API 24 and up, or in onResume on older APIs or when none exists. It is
 * released in the matching onStop or onPause, so one player at most is live while the screen is
 * shown. releasePlayer records the playback position before releasing, and initPlayer seeks to it
 * when the next player is built, so playback resumes where it stopped.
 */
package com.it.livestoc.activities

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.it.livestoc.R
import kotlinx.android.synthetic.main.video_player_exo.*

/**
 * An activity that plays media using [SimpleExoPlayer].
 */
class ExoPlayer : BaseActivity(), View.OnClickListener {

    private var playWhenReady = true
    private var currentWindow: Int = 0
    private var playbackPosition: Long = 0
    // Null whenever no player is live; releasePlayer sets it back to null after release.
    private var mPlayer: SimpleExoPlayer? = null
    // Declared lateinit but set to "" in onCreate before any read, and keeps that value when the
    // extra is missing.
    private lateinit var video_url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_player_exo)
        video_url = ""
        if (intent.hasExtra("video_url")) {
            video_url = intent.getStringExtra("video_url") ?: ""
        }
        initViews()
    }

    private fun initViews() {
        title_name.visibility = View.GONE
        img_header_back.setOnClickListener(this)
    }

    private fun initPlayer() {
        mPlayer = SimpleExoPlayer.Builder(this).build()
        playerView.player = mPlayer
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
        mPlayer!!.playWhenReady = true
        // Seeks before prepare so a rebuilt player resumes at the position saved by releasePlayer;
        // on the first start this is 0.
        mPlayer!!.seekTo(playbackPosition)
        Log.e("video_url", video_url)
        // prepare with resetPosition and resetState both false keeps the seek made just above
        // instead of starting from the beginning.
        mPlayer!!.prepare(buildMediaSource(), false, false)
        mPlayer!!.playWhenReady = true
    }

    override fun onStart() {
        super.onStart()
        // On API 24 and up the player lives from onStart to onStop, so it keeps running while the
        // activity is visible but paused.
        if (Util.SDK_INT >= 24) initPlayer()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // On older APIs the player is built here; the null check stops a second player from being
        // built when onStart already made one.
        if (Util.SDK_INT < 24 || mPlayer == null) initPlayer()
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume: older APIs release on pause, newer ones wait for onStop.
        if (Util.SDK_INT < 24) releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) releasePlayer()
    }

    private fun hideSystemUi() {
        // Hides the status and navigation bars in sticky immersive mode; this runs on every
        // onResume, so the bars are hidden again each time the screen returns.
        playerView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun releasePlayer() {
        // Does nothing if the player was already released; otherwise the state is read before
        // release, because the player cannot report it afterwards.
        mPlayer?.let {
            playWhenReady = it.playWhenReady
            playbackPosition = it.currentPosition
            currentWindow = it.currentWindowIndex
            it.release()
            mPlayer = null
        }

    }

    private fun buildMediaSource(): ProgressiveMediaSource {
        // Builds an HTTP source whose user agent comes from the app name, then a progressive
        // source for the parsed video_url.
        val dataSourceFactory = DefaultHttpDataSourceFactory(
            Util.getUserAgent(
                playerView.context,
                playerView.context.getString(R.string.app_name)
            )
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(video_url))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
                return
            }
        }
    }
}
