/*
 * Lays a see-through grid of text over the video page, each cell showing the master user id from
 * LoginController. The RecyclerView uses a seven-column GridLayoutManager and an inner adapter
 * that supplies 70 identical TextView cells. Each cell is black at alpha 0.002, so it is drawn but
 * nearly invisible. The view refuses all touches, so input goes to the views beneath it.
 */
package com.ks.kaishustory.pages.video

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ks.kaishustory.LoginController
import com.ks.kaishustory.utils.ScreenUtil

/**
 * 视频播放页面水印
 */
class KsVideoWatermarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    private val verticalCount = 10
    private val horizontalCount = 7

    /**
     * 10 rows × 7 columns gives 70 cells; getItemCount reports this fixed count.
     */
    private val totalCount by lazy { verticalCount * horizontalCount }
    init {
        // The span count equals horizontalCount, so the 70 items wrap into exactly 10 rows.
        val gridLayoutManager = GridLayoutManager(context, horizontalCount)
        layoutManager = gridLayoutManager
        adapter = WaterMarkAdapter()
    }



    /**
     * Returning false declines every touch sequence, so the views behind the overlay receive the
     * gestures.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }


    inner class WaterMarkAdapter : Adapter<WaterMarkAdapter.MyHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): MyHolder {
            val textView = createTextView()
            return MyHolder(textView)
        }

        private fun createTextView() : View {
            val textView = TextView(this@KsVideoWatermarkView.context)
            textView.setTextColor(Color.BLACK)
            // An alpha of 0.002 keeps the text rendered while it stays almost unseen.
            textView.alpha = 0.002f
            textView.textSize = 19F
            // Row height is the smaller ScreenUtil dimension divided by 10; for values of 1080 and
            // 1920 each row is 108 px.
            textView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWith().coerceAtMost(ScreenUtil.getScreenHeight())/verticalCount)
            textView.gravity = Gravity.CENTER
            return textView
        }


        override fun onBindViewHolder(myHolder: MyHolder, position: Int) {
            val view = myHolder.itemView
            // Cells from createTextView are always TextViews; the check only guards the cast.
            if (view is TextView) {
                view.text = LoginController.getMasterUserId()
            }
        }

        override fun getItemCount(): Int {
            return totalCount
        }

        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }


}
