/*
 * Shows the video detail layout; implements VideoDetailView but adds nothing beyond onCreate.
 */
package com.it.livestoc.activities

import android.os.Bundle
import com.it.livestoc.R
import com.it.livestoc.views.VideoDetailView

class VideoDetail: BaseActivity(), VideoDetailView {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.video_detail_screen)
	}
}
