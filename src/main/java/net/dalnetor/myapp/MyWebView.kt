/*
 * Adds horizontal swipe paging to a WebView. Each touch event goes first to a gesture detector and
 * then to the normal WebView handling, so scrolling and taps still work. The detector's listener
 * checks each fling against the limits in the companion object, shows a toast and calls onSwipe,
 * which runs a page script function chosen by direction.
 */
package net.dalnetor.myapp

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.Toast

import androidx.core.view.GestureDetectorCompat

import kotlin.math.abs

class MyWebView(context: Context) : WebView(context) {
    private var mListener: MyGestureListener
    private var mDetector: GestureDetectorCompat

    init {
        isLongClickable = true
        isClickable = true
        mListener = MyGestureListener()
        mDetector = GestureDetectorCompat(context, mListener)
    }

    /**
     * Runs goLeft() or goRight() in the loaded page through a javascript: URL; only the two
     * direction constants return true, and any other value leaves the page alone.
     */
    fun onSwipe(direction: Int): Boolean {
        when (direction) {
            RIGHT_TO_LEFT -> { // Let the page's script turn to the previous page
                this.loadUrl("javascript:goLeft()")
                return true
            }
            LEFT_TO_RIGHT -> { // Let the page's script turn to the next page
                this.loadUrl("javascript:goRight()")
                return true
            }
            else -> {
                // page did not turn
                return false
            }
        }
    }

    // Feed the event to the gesture detector, then let the WebView handle it as usual.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is not used; the return value always comes from the WebView.
        this.mDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            val x1 = e1.x
            val y1 = e1.y
            val x2 = e2.x
            val y2 = e2.y
            val dx = x2 - x1
            val dy = y2 - y1
            Log.i(
                "OnFling",
                "onFling() fling(($x1, $y1) > ($x2, $y2), " +
                        "velocity($velocityX, $velocityY), delta=$dx, $dy)"
            )

            // Worked example: a fling from (100, 500) to (500, 600) has dy 100, under 250, and dx
            // 400, larger than dy and over 320, so it passes and, moving right, calls
            // onSwipe(LEFT_TO_RIGHT). A dx of 300 would be rejected.
            if (abs(e1.y - e2.y) > SWIPE_MAX_OFF_PATH) return false
            if ((abs(dx) <= abs(dy)) or (abs(dx) <= FLING_THRESHOLD)) return false

            if (e1.x < e2.x) {
                Toast.makeText(
                    this@MyWebView.context, "Go Next",
                    Toast.LENGTH_LONG
                ).show()
                return onSwipe(LEFT_TO_RIGHT)
            }
            if (e1.x > e2.x) {
                Toast.makeText(
                    this@MyWebView.context, "Go Previous",
                    Toast.LENGTH_LONG
                ).show()
                return onSwipe(RIGHT_TO_LEFT)
            }

            return false
        }

        override fun onDown(event: MotionEvent): Boolean {
            return true
        }
    }

    companion object {
        const val LEFT_TO_RIGHT: Int = 1
        const val RIGHT_TO_LEFT: Int = -1

        const val FLING_THRESHOLD = 320
        const val SWIPE_MAX_OFF_PATH = 250
    }
}
