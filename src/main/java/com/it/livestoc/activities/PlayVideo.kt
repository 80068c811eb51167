/*
 * Plays one video named by intent extras in a VideoView with a MediaController, muted at start,
 * under a header that shows an optional title and a back button.
 */
package com.it.livestoc.activities

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController

import androidx.core.content.ContextCompat

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty

import kotlinx.android.synthetic.main.play_video.*

class PlayVideo : BaseActivity(), View.OnClickListener {
    // When true, path is parsed as a URI; otherwise it is passed as a plain path.
    private var isLocalVideo = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play_video)


        // Each extra is read only if present, so missing keys keep the defaults false and empty,
        // and a null string also becomes empty.
        if (intent.hasExtra("isLocalVideo"))
            isLocalVideo = intent.getBooleanExtra("isLocalVideo", false)
        if (intent.hasExtra("path"))
            path = intent.getStringExtra("path") ?: ""
        if (intent.hasExtra("title"))
            title = intent.getStringExtra("title") ?: ""
        initViews()

    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this,R.color.white))
        img_center.visibility = View.GONE
        // An empty title hides the title view instead of showing a blank header.
        if (!isStringEmpty(title)) {
            title_name.text = title
            title_name.visibility = View.VISIBLE
        } else
            title_name.visibility = View.GONE

        img_header_back.setOnClickListener(this)

        if(isLocalVideo)
            mVideoView.setVideoURI(Uri.parse(path))
        else
            mVideoView.setVideoPath(path)

        val mediaController = MediaController(this)
        mediaController.setAnchorView(mVideoView)

        mVideoView.setMediaController(mediaController)
        mVideoView.requestFocus()

        // Playback starts muted
        mVideoView.setOnPreparedListener { mp ->
            mVideoView.start()
            mp.setVolume(0f, 0f)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }


    // Initialized at construction, so both are ready before onCreate reads the extras.
    private var path: String = ""
    private var title: String = ""

}
