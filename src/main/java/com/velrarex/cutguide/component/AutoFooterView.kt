/*
 * Inflates a footer layout into this LinearLayout and passes taps on its add button to an optional
 * listener. Both constructors run init, which wires the click handler once. setListener can be
 * called at any time after that, and a tap while no listener is set does nothing.
 */
package com.velrarex.cutguide.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.velrarex.cutguide.R

class AutoFooterView: LinearLayout {
    interface onBtnClickedListener {
        fun onAddClicked()
    }

    private var mBtnAdd: ImageView? = null
    private var mListener: onBtnClickedListener? = null

    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context)
    }

    private fun init(context: Context){
        // Passing this as the root adds the layout's children to this view, so the lookup below
        // finds btn_add inside it.
        val view = inflate(context, getLayoutResourceId(), this)

        mBtnAdd = view.findViewById(R.id.btn_add)
        mBtnAdd!!.setOnClickListener {
            if(mListener != null){
                mListener!!.onAddClicked()
            }
        }
    }


    public fun setListener(listener: onBtnClickedListener?){
        mListener = listener
    }

    @LayoutRes
    private fun getLayoutResourceId(): Int{
        return R.layout.layout_auto_cut_footer_item
    }
}
