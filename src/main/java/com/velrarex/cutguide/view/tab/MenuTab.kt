/*
 * MenuTab is a horizontally scrolling tab strip bound to a ViewPager2 whose adapter must be a
 * MenuPagerAdapter. setViewPager builds one icon-and-title tab per page and registers a page
 * callback that records the current position and scroll fraction, scrolls the strip and requests a
 * redraw. onDraw reads that position and fraction to place an underline between neighbouring tabs,
 * and draws a divider at each tab's right edge. Tapping a tab sets the pager's current item, which
 * comes back through the same callback. Colors, sizes and paddings are fixed in init, and tabs
 * exist only after setViewPager has run.
 */
package com.velrarex.cutguide.view.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

class MenuTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    val tabTextSize: Float
    /**
     * Held as a Long because 0xFFFFDB12 does not fit an Int literal; toInt() at each use keeps the
     * same ARGB bits.
     */
    val tabTextColor: Long
    val dividerWidth: Float

    val indicatorColor: Int
    val backgroundColor: Int
    val dividerColor: Int

    /**
     * Receives every pager event after the strip has handled it; null means nobody else is told.
     */
    var delegatePageListener: OnPageChangeCallback? = null
    var tabContainer: LinearLayout
    val imageIconWidth: Int

    var dividerPaint: Paint
    var rectPaint: Paint
    var selectTabPaint: Paint
    /**
     * Pixels subtracted from a target scroll so the chosen tab is not pressed against the left
     * edge; the first tab at rest is exempt.
     */
    val scrollOffset: Int

    var tabCount = 0
    var currentPosition = 0
    /**
     * Fraction from 0 up to 1 of the way from currentPosition towards the next page, as reported
     * by onPageScrolled.
     */
    var currentPositionOffset = 0f
    var pager: ViewPager2? = null

    val dividerPaddingBottom: Int
    val dividerPaddingTop: Int
    /**
     * Last value passed to scrollTo, kept so repeated callbacks with the same target skip the
     * call.
     */
    var lastScrollX = 0

    /**
     * Runs at the end of init because it reads backgroundColor, dividerWidth, the container and
     * the paints. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and
     * then no underline or dividers would appear.
     */
    private fun initView() {
        isFillViewport = true
        setWillNotDraw(false)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(backgroundColor)
        tabContainer.orientation = LinearLayout.HORIZONTAL
        tabContainer.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(tabContainer)

        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL

        dividerPaint.isAntiAlias = true
        dividerPaint.strokeWidth = dividerWidth

        selectTabPaint.isAntiAlias = true
        selectTabPaint.style = Paint.Style.FILL
    }

    fun setViewPager(viewPager: ViewPager2) {
        this.pager = viewPager
        // Precondition: an adapter must be set, and it must be a MenuPagerAdapter or the cast
        // below throws.
        if (viewPager.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }
        pager!!.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                currentPosition = position
                currentPositionOffset = positionOffset
                // The offset is the fraction times the current tab's width. For example, 0.5 on a
                // 300 px tab scrolls 150 px past that tab's left edge.
                scrollToChild(
                    position,
                    (positionOffset * tabContainer.getChildAt(position).width).toInt()
                )
                // Makes onDraw run again with the new position and fraction so the underline
                // follows the swipe.
                invalidate()
                delegatePageListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                delegatePageListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // At rest, snap the strip to the selected page's tab with no extra offset.
                    scrollToChild(pager?.currentItem!!, 0)
                }
                delegatePageListener?.onPageScrollStateChanged(state)
            }
        })
        // Clearing first means a second call rebuilds the tabs instead of appending to the old
        // ones.
        tabContainer.removeAllViews()
        val adapter = pager!!.adapter as MenuPagerAdapter
        tabCount = adapter.itemCount
        for (i in 0 until tabCount) {
            val pageIcon = adapter.getPageIcon(i)

            val title = context.getString(adapter.getPageString(i))
            makeTab(i, pageIcon, title)
        }
        // Tab positions are zero until the first layout, so the initial scroll waits for it. The
        // listener removes itself so it runs once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                currentPosition = pager!!.currentItem
                scrollToChild(currentPosition, 0)
            }
        })
    }

    fun setOnPageChangeListener(listener: OnPageChangeCallback) {
        delegatePageListener = listener
    }

    fun makeTab(position: Int, resId: Int, title: String) {
        val tabLayout = LinearLayout(context)
        // Weight 1 on every tab splits the container width evenly between them.
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, 1f
        )
        tabLayout.orientation = LinearLayout.HORIZONTAL
        tabLayout.layoutParams = layoutParams
        tabLayout.gravity = Gravity.CENTER
        val imageParam = LinearLayout.LayoutParams(imageIconWidth, imageIconWidth)
        imageParam.gravity = Gravity.CENTER
        val image = ImageView(context)
        image.layoutParams = imageParam
        image.setImageResource(resId)
        // The icon reuses the divider paddings as vertical padding, which shrinks the icon inside
        // its square box.
        image.setPadding(0, dividerPaddingTop, 0, dividerPaddingBottom)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        tabLayout.addView(image)

        val textView = TextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        textView.setTextColor(tabTextColor.toInt())
        textView.textSize = tabTextSize
        textView.text = title
        textView.gravity = Gravity.CENTER
        textView.setSingleLine(true)
        tabLayout.addView(textView)
        addTab(position, tabLayout)
    }

    /**
     * The index must not exceed the current child count; setViewPager adds positions in order from
     * 0. Each click moves the pager, and the pager callback then scrolls and redraws the strip.
     */
    fun addTab(position: Int, tab: View) {
        tab.isFocusable = true
        tab.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                pager?.currentItem = position
            }
        })
        tabContainer.addView(tab, position)
    }

    /**
     * Target is the tab's left plus offset, minus scrollOffset unless this is the first tab at
     * rest. For example, tab 1 at left 400 with offset 0 gives 348, and tab 0 with offset 0 gives
     * 0. With no tabs there is nothing to scroll to.
     */
    fun scrollToChild(position: Int, offset: Int) {
        if (tabCount == 0) {
            return
        }
        var newScrollX = tabContainer.getChildAt(position).left + offset
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX
            scrollTo(newScrollX, 0)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode || tabCount == 0) {
            return
        }
        rectPaint.setColor(indicatorColor)
        // The underline is drawn with selectTabPaint, so it takes the tab text color.
        selectTabPaint.color = tabTextColor.toInt()

        // Indicator under the selected tab, interpolated towards the next tab while scrolling
        val currentTab = tabContainer.getChildAt(currentPosition)
        val tabHeight = currentTab.height
        var lineLeft = currentTab.left.toFloat()
        var lineRight = currentTab.right.toFloat()
        // For example, with offset 0.25, current left 0 and next left 300, lineLeft becomes 75.
        // The last tab has no next tab, so it is never interpolated.
        if ((currentPositionOffset > 0f) && currentPosition < tabCount - 1) {
            val nextTab = tabContainer.getChildAt(currentPosition + 1)
            val nextTabLeft = nextTab.left.toFloat()
            val nextTabRight = nextTab.right.toFloat()
            lineLeft =
                (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft)
            lineRight =
                (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight)
        }

        // Integer division. A tab from 0 to 400 gives a quarter of 100, so the bar spans 200
        // (quarter plus icon width) to 300, is 5 px tall at the bottom and has 10 px corner
        // radius.
        val quarterTabWidth = currentTab.width / 4
        val tabRect = RectF(
            lineLeft + quarterTabWidth + imageIconWidth,
            tabHeight - 5f,
            lineRight - quarterTabWidth,
            tabHeight.toFloat()
        )
        canvas.drawRoundRect(tabRect, 10f, 10f, selectTabPaint)
        dividerPaint.color = dividerColor
        // Every tab, the last included, gets a divider at its right edge, inset by the top and
        // bottom divider paddings.
        for (i in 0 until tabCount) {
            val tab = tabContainer.getChildAt(i)
            canvas.drawLine(
                tab.right.toFloat(),
                dividerPaddingTop.toFloat(),
                tab.right.toFloat(),
                (tabHeight - dividerPaddingBottom).toFloat(),
                dividerPaint
            )
        }
    }

    /**
     * The vals are assigned here, so initView must come last, after the container and paints
     * exist.
     */
    init {
        indicatorColor = 0xFFFFFF
        backgroundColor = 0xFFFFFF
        dividerColor = 0x1A000000
        tabTextColor = 0xFFFFDB12L
        tabTextSize = 14f
        dividerWidth = 1f
        dividerPaddingTop = 20
        dividerPaddingBottom = 10
        scrollOffset = 52
        imageIconWidth = 100

        tabContainer = LinearLayout(getContext())
        rectPaint = Paint()
        dividerPaint = Paint()
        selectTabPaint = Paint()
        initView()
    }
}
