/*
 * Draws a circular skip button: a filled disc, a progress arc around its edge and a label split
 * over two centered lines. onLayout computes the square text area inside the circle, setProgress
 * sets the arc's start angle, and onDraw paints all three. startTurnPage and stopTurnPage run a
 * Handler loop that adds refreshInterval to tmpDelta on each tick. Detaching from the window stops
 * that loop.
 */
package com.renmelio.app.nets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View

import com.renmelio.app.R

class SkipView : View {
    private var mDrawAreaWidth = 0f
    private var mDrawAreaX = 0f
    private var mDrawAreaY = 0f

    private var mStartAngle = 0f
    /**
     * Ring thickness in pixels; the arc rectangle is inset by half of it so the stroke stays
     * inside the view.
     */
    private val STROKE_WIDTH = 4f

    private var mBg = 0xffffff
    private var mPaint = Paint().apply {
        isAntiAlias = true
    }
    private var mText: String? = null
    private var mTextColor = 0
    private var mProgressColor = 0


    /**
     * Created lazily by startTurnPage.
     */
    var minehandler: MineHandler? = null
    /**
     * Elapsed milliseconds of the tick loop; it is also used as the message what, so pending ticks
     * can be removed by it.
     */
    var tmpDelta = 0
    private var refreshInterval = 0

    constructor(context: Context?) : this(context, null, 0)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null && context != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SkipView)
            array?.run {
                if (hasValue(R.styleable.SkipView_skipViewText)) {
                    mText = getString(R.styleable.SkipView_skipViewText)
                }
                if (hasValue(R.styleable.SkipView_skipViewBg)) {
                    mBg = getColor(R.styleable.SkipView_skipViewBg, mBg)
                }
                if (hasValue(R.styleable.SkipView_skipViewTextColor)) {
                    mTextColor = getColor(R.styleable.SkipView_skipViewTextColor, mTextColor)
                }
                if (hasValue(R.styleable.SkipView_skipViewProgressColor)) {
                    mProgressColor = getColor(R.styleable.SkipView_skipViewProgressColor, mProgressColor)
                }
                recycle()
            }
        }
        // Tick period in milliseconds.
        refreshInterval = 100
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Side of the square inscribed in the circle: the inner diameter divided by about sqrt(2).
        // Example: width 100 with no padding gives (100 - 8) / 1.414 ≈ 65.06, and mDrawAreaX ≈
        // 17.47.
        mDrawAreaWidth = ((width - paddingLeft - paddingRight) - STROKE_WIDTH * 2) / 1.414f
        mDrawAreaX = (width - mDrawAreaWidth) / 2
        mDrawAreaY = (height - mDrawAreaWidth) / 2
    }

    override fun onDraw(canvas: Canvas?) {

        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        mPaint.apply {
            style = Paint.Style.FILL
            color = mBg
        }
        canvas?.drawOval(RectF(left, top, right, bottom), mPaint)
        //画外圈空心
        mPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = STROKE_WIDTH
            color = mProgressColor
        }
        // The arc sweeps from mStartAngle to 360, so the ring shrinks as progress grows;
        // setProgress(0.25) gives a start of 90 and a sweep of 270.
        canvas?.drawArc(
                RectF(left + STROKE_WIDTH / 2, top + STROKE_WIDTH / 2, right - STROKE_WIDTH / 2, bottom - STROKE_WIDTH / 2),
                mStartAngle, 360f - mStartAngle, false, mPaint)
        //画文字
        if (mText != null) {
            var text1: CharSequence
            var text2: CharSequence
            // Splits the label in half, with the first line taking the extra character: "ab"
            // becomes "a" and "b", and "abcde" becomes "abc" and "de".
            if (mText!!.length % 2 == 0) {
                text1 = mText!!.subSequence(0, mText!!.length / 2)
                text2 = mText!!.subSequence(mText!!.length / 2, mText!!.length)
            } else {
                text1 = mText!!.subSequence(0, (mText!!.length + 1) / 2)
                text2 = mText!!.subSequence((mText!!.length + 1) / 2, mText!!.length)
            }
            mPaint.apply {
                textAlign = Paint.Align.CENTER
                color = mTextColor
                strokeWidth = 1f
                style = Paint.Style.FILL
                // Fits the first line to 70% of the area width; with a width of 65.06 and one
                // character, the size is about 45.5.
                textSize = mDrawAreaWidth * 0.7f / text1.length
            }
            val fontMetrics = mPaint.fontMetrics
            val x = mDrawAreaX + mDrawAreaWidth / 2
            // Centers the first line vertically on the upper quarter mark of the area; the second
            // line sits half the area lower.
            val y = mDrawAreaY + mDrawAreaWidth / 4 - (fontMetrics.descent + fontMetrics.ascent) / 2
            canvas?.drawText(text1.toString(), x, y, mPaint)
            canvas?.drawText(text2.toString(), x, y + mDrawAreaWidth / 2, mPaint)
        }
    }


    fun setProgress(progress: Float) {
        mStartAngle = progress * 360
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTurnPage()
    }


    /**
     * 开始计时
     */
    fun startTurnPage() {
        if (minehandler == null) {
            minehandler = MineHandler()
            // Handler() with no looper binds to the calling thread's looper, so this must run on a
            // thread that has one, such as the main thread.
            minehandler!!.sendEmptyMessageDelayed(tmpDelta, refreshInterval.toLong())
        } else {
            // Removing the pending tick first keeps repeated starts from running two loops.
            minehandler?.removeMessages(tmpDelta)
            minehandler?.sendEmptyMessageDelayed(tmpDelta, refreshInterval.toLong())
        }
    }

    /**
     * 停止计时
     */
    fun stopTurnPage() {
        minehandler?.removeMessages(tmpDelta)
    }

    inner class MineHandler : Handler() {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            // Each tick advances tmpDelta before rescheduling under the new value, so
            // stopTurnPage's removeMessages(tmpDelta) matches the pending tick.
            tmpDelta += refreshInterval
            minehandler?.sendEmptyMessageDelayed(tmpDelta, refreshInterval.toLong())
        }
    }

}
