/*
 * Frame that inflates the banner layout, sets a BannerAdapter on its ViewPager2 and links a dots
 * indicator to that pager. Setup runs once in init, so the public fields are filled by the time
 * the constructor returns.
 */
package com.velrarex.cutguide.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.velrarex.cutguide.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class BannerPagerView
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var bannerPager: ViewPager2? = null
    var bannerAdapter: BannerAdapter? = null
    var dotsIndicator: DotsIndicator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_banner, this)

        initView()
        setListener()
    }

    private fun initView() {
        bannerPager = findViewById(R.id.pager_banner)

        bannerAdapter = BannerAdapter(getContext())
        bannerPager!!.adapter = bannerAdapter

        dotsIndicator = findViewById(R.id.dots_indicator)
        // The adapter is assigned first, so the pager already has its pages when the indicator is
        // linked.
        dotsIndicator!!.setViewPager2(bannerPager!!)
    }

    private fun setListener() {
    }
}
