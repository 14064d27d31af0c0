/*
 * Title bar that inflates its layout into this LinearLayout: a menu button on the left, a settings
 * button on the right and a title text. Both constructors run init, which looks up the three child
 * views and attaches click handlers. Every setter depends on init having run and on those ids
 * existing in the layout. All clicks go to one optional listener set through setListener, and they
 * are ignored while none is set.
 */
package com.velrarex.cutguide.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.velrarex.cutguide.R

class TitleView: LinearLayout {
    private var mMenuBtn: ImageView? = null
    private var mSettingBtn: ImageView? = null
    private var mTitleText: TextView? = null

    private var mListener: onTitleBtnClickedListener? = null

    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context)
    }

    private fun init(context: Context){
        val view = inflate(context, getLayoutResourceId(), this)

        mMenuBtn = view.findViewById(R.id.btn_meun)
        mSettingBtn = view.findViewById(R.id.btn_set)
        mTitleText = view.findViewById(R.id.view_title)

        //set listener
        mMenuBtn!!.setOnClickListener {
            if(mListener != null){
                mListener!!.onMenuClicked()
            }
        }
        mSettingBtn!!.setOnClickListener {
            if(mListener != null){
                mListener!!.onSetClicked()
            }
        }
    }

    fun setTitle(text: String?){
        mTitleText!!.setText(text)
    }

    @StringRes
    fun setTitle(textId: Int){
        mTitleText!!.setText(textId)
    }

    public fun setListener(listener: onTitleBtnClickedListener?){
        mListener = listener
    }

    public fun setMenuBtnBackground(@DrawableRes resId: Int){
        mMenuBtn!!.setBackgroundResource(resId)
    }

    /**
     * Hidden buttons use INVISIBLE rather than GONE, so each keeps its space and the other
     * children keep their positions.
     */
    public fun setVisibleView(leftVisible: Boolean, rightVisible: Boolean){
        if(leftVisible){
            mMenuBtn!!.setVisibility(VISIBLE)
        }else{
            mMenuBtn!!.setVisibility(INVISIBLE)
        }

        if(rightVisible){
            mSettingBtn!!.setVisibility(VISIBLE)
        }else{
            mSettingBtn!!.setVisibility(INVISIBLE)
        }
    }

    @LayoutRes
    private fun getLayoutResourceId(): Int{
        return R.layout.layout_title
    }

    /**
     * Both methods are called from the click handlers set in init, so they run on the main thread.
     */
    interface onTitleBtnClickedListener{
        fun onMenuClicked()
        fun onSetClicked()
    }

    companion object {
        public const val TAB_ALL: Int = 0
        public const val TAB_CATEGORY: Int = 1
    }
}
