/*
 * Intro view that inflates its layout into itself and can be dismissed with a fade-out lasting
 * introHideTime milliseconds or at once. Either hide call leaves the view GONE, so it no longer
 * takes space or receives touches.
 */
package com.velrarex.cutguide.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.velrarex.cutguide.R

class SplashView
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    // Fade length in milliseconds, read when hideView builds the animation, so set it before that
    // call.
    var introHideTime = 500L

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_intro, this)

        initView()
        setListener()
    }

    fun hideView() {
        val anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out).apply {
            setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {

                }

                // Visibility changes only after the fade ends, otherwise the view would disappear
                // before the fade is seen.
                override fun onAnimationEnd(animation: Animation?) {
                    setVisibility(GONE)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
            duration = introHideTime
        }
        startAnimation(anim)
    }

    fun hideViewNoDelay() {
        setVisibility(GONE)
    }

    private fun initView() {
    }

    private fun setListener() {
    }
}
