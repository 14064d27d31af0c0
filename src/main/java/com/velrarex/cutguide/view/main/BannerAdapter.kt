/*
 * RecyclerView adapter that inflates item_banner for each page and lets BannerViewHolder fill it.
 * The page count is fixed at five, and binding uses neither the position nor the items list.
 */
package com.velrarex.cutguide.view.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrarex.cutguide.R
import com.velrarex.cutguide.view.entry.BannerItem
import java.util.ArrayList

class BannerAdapter(private val context : Context) : RecyclerView.Adapter<BannerViewHolder>() {
    var items: ArrayList<BannerItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        return 5
    }
}
