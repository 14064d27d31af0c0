/*
 * Looks up the banner image once per holder and shows the same drawable on every bind.
 */
package com.velrarex.cutguide.view.main

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velrarex.cutguide.R

class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val bannerImage: ImageView = view.findViewById(R.id.img_banner)
    
    fun bind() {
        bannerImage.setImageResource(R.drawable.bg_design_fabric_beta_8)
    }
}
