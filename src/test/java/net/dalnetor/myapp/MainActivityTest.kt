/*
 * Launches the app's launcher activity under Robolectric and checks the web view it installs as
 * its content. The tests cover the URL and settings it starts with, the Android script bridge, and
 * how its client routes links and form resubmissions. They also cover back-key history handling
 * and horizontal flings that turn pages. launch resolves the activity from the manifest rather
 * than naming it, so every test also requires MainActivity to be the launcher entry. Each test
 * gets a fresh activity, and toasts, loads and started intents are read back from Robolectric's
 * shadow records.
 */
package net.dalnetor.myapp

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Toast

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Each test starts MainActivity as the launcher would, and works on the objects that it joined. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The address the web view must load first; links under it stay inside the view.
     */
    private val site = "https://www.dalnetor.net"

    private fun launch(): MainActivity {
        // setPackage confines resolution to this app, so another package's launcher activity
        // cannot be picked.
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("net.dalnetor.myapp")
        // If no activity answers MAIN with LAUNCHER, the null result fails the test at !!.
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(main, 0)!!
        val type = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
        // setup drives the activity through create and resume to visible, so the content view is
        // in place. The cast fails if the launcher activity is not MainActivity.
        return Robolectric.buildActivity(type, main).setup().get() as MainActivity
    }

    /**
     * Takes the first child of the content frame; launchShowsTheSiteInOneWebView checks that it is
     * the only one.
     */
    private fun webViewOf(activity: Activity): MyWebView =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as MyWebView

    @Test
    fun launchShowsTheSiteInOneWebView() {
        val activity = launch()
        assertEquals(1, activity.findViewById<ViewGroup>(android.R.id.content).childCount)
        val webView = webViewOf(activity)
        // The site must be the latest URL loaded, not merely an earlier one.
        assertEquals(site, shadowOf(webView).lastLoadedUrl)
        with(webView.settings) {
            assertTrue(javaScriptEnabled)
            assertTrue(supportZoom())
            assertTrue(builtInZoomControls)
            // Pinch zoom is expected, but the on-screen zoom buttons must stay hidden.
            assertFalse(displayZoomControls)
            assertTrue(domStorageEnabled)
        }
        assertEquals("Dalnetor", activity.title)
        // The title is set even though no framework action bar is expected.
        assertNull(activity.actionBar)
    }

    @Test
    fun pageScriptsShowAToastThroughAndroid() {
        // The shadow returns the object registered under the name Android, and the cast checks its
        // type.
        val bridge = shadowOf(webViewOf(launch())).getJavascriptInterface("Android") as WebAppInterface
        bridge.showToast("Hi from the page")
        assertEquals("Hi from the page", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun siteLinksStayAndOtherLinksOpenElsewhere() {
        val activity = launch()
        val webView = webViewOf(activity)
        val client = shadowOf(webView).webViewClient
        // false means the view loads the link itself, so no intent may be started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "$site/news"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // true means the view skips the link. The activity must instead start ACTION_VIEW with the
        // exact URL, query included.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/page?q=1"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org/page?q=1", started.dataString)
        // With checkActivities on, Robolectric throws for an intent that no activity resolves. The
        // mailto link must still be reported handled, with nothing recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.org"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun formDataIsSentAgain() {
        val webView = webViewOf(launch())
        val received = mutableListOf<Int>()
        // Records each delivered message's what code; returning true marks the message handled.
        val handler = Handler(Looper.getMainLooper()) { received += it.what; true }
        val dontResend = handler.obtainMessage(0)
        val resend = handler.obtainMessage(1)
        // The client must send exactly one message, the resend one (what 1). Delivery goes through
        // the looper, hence the idle before the check.
        shadowOf(webView).webViewClient.onFormResubmission(webView, dontResend, resend)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(1), received)
    }

    private fun pressBack(activity: Activity) {
        // Both down and up are sent so that back handling acting on either is exercised.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun backWalksHistoryThenLeaves() {
        val activity = launch()
        val webView = webViewOf(activity)
        // With two entries, the first press returns to the site and leaves no history, so the
        // activity stays open. The second press has nothing to go back to and must finish it.
        shadowOf(webView).pushEntryToHistory(site)
        shadowOf(webView).pushEntryToHistory("$site/next")
        pressBack(activity)
        assertFalse(webView.canGoBack())
        assertFalse(activity.isFinishing)
        pressBack(activity)
        assertTrue(activity.isFinishing)
    }

    /**
     * Sends down, a move at the midpoint and up at event times 0, 10 and 20 ms. This forms a short
     * straight swipe from (x1, y1) to (x2, y2).
     */
    private fun fling(webView: MyWebView, x1: Float, y1: Float, x2: Float, y2: Float) {
        val points = listOf(
            MotionEvent.ACTION_DOWN to floatArrayOf(x1, y1),
            MotionEvent.ACTION_MOVE to floatArrayOf((x1 + x2) / 2, (y1 + y2) / 2),
            MotionEvent.ACTION_UP to floatArrayOf(x2, y2)
        )
        points.forEachIndexed { i, (action, at) ->
            webView.dispatchTouchEvent(MotionEvent.obtain(0L, 10L * i, action, at[0], at[1], 0))
        }
    }

    @Test
    fun horizontalFlingsTurnThePage() {
        val webView = webViewOf(launch())
        // This is 400 px to the right with 50 px of drift over 20 ms. A rightward fling must toast
        // Go Next and run goRight in the page; the leftward fling mirrors it.
        fling(webView, 100f, 500f, 500f, 550f)
        assertEquals("Go Next", ShadowToast.getTextOfLatestToast())
        assertEquals("javascript:goRight()", shadowOf(webView).lastLoadedUrl)
        fling(webView, 500f, 500f, 100f, 450f)
        assertEquals("Go Previous", ShadowToast.getTextOfLatestToast())
        assertEquals("javascript:goLeft()", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun otherFlingsAndDirectionsTurnNoPage() {
        val webView = webViewOf(launch())
        // Together with the flings that pass, these bound the thresholds: the drift limit lies
        // between 50 and 260 px, and the travel minimum between 320 and 400 px.
        fling(webView, 100f, 100f, 500f, 360f) // 260 px of vertical drift
        fling(webView, 100f, 500f, 420f, 500f) // only 320 px across
        // Called directly, outside any gesture, with direction 0.
        assertFalse(webView.onSwipe(0))
        // No toast, and the site still as the last load, show that none of the three attempts
        // reached the page.
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(site, shadowOf(webView).lastLoadedUrl)
    }
}
