/*
 * Holds a work piece's size, thickness and unit, plus lists of RectItem stored under integer keys.
 */
package com.velrarex.cutguide.view.entry

import java.util.ArrayList
import java.util.HashMap

class WorkItem {
    var id = 0
    var realWidth = 0; var realHeight = 0
    var thickness: Int = 0

    var unit: WorkItem.Unit? = null

    private val rectList: HashMap<Int, ArrayList<RectItem>>  = HashMap<Int, ArrayList<RectItem>>()

    /**
     * Returns null when nothing has been stored under index.
     */
    public fun getRectList(index: Int): ArrayList<RectItem>? {
        if(rectList == null)
            return null
        else
            return rectList.get(index)
    }

    /**
     * Replaces any list already stored under the same index.
     */
    public fun setRectList(index: Int, rectList: ArrayList<RectItem>){
        this.rectList.put(index, rectList)
    }

    enum class Unit {
        MM, INCH
    }

    enum class Money {
        KRW, USD
    }
}
