/*
 * Renders composables in a Robolectric activity and reads back the text they expose through
 * semantics. The test expects Greeting with a name, and DefaultPreview, each to show a single
 * hello line. shownText builds a fresh activity on each call, so the two assertions share no
 * state.
 */
package net.dalnetor.myapp

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A ComposeView set as an activity's content plays the part of Studio's preview. */
@RunWith(RobolectricTestRunner::class)
class GreetingTest {
    /**
     * Returns every Text semantics string in the composition, depth first, with a parent's text
     * before its children's.
     */
    private fun shownText(content: @Composable () -> Unit): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity).apply { setContent(content) }
        activity.setContentView(view)
        // Drains pending main-looper work so that setContent's composition has run before the
        // semantics tree is read.
        ShadowLooper.idleMainLooper()
        // getOrNull yields null for a node without Text, and orEmpty makes that an empty list.
        // Each remaining AnnotatedString contributes its plain text.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.children.flatMap { texts(it) }
        // The view Compose places as the ComposeView's first child is cast to RootForTest. Reading
        // the unmerged root takes each text from the node that set it.
        return texts((view.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun greetingAndPreviewSayHello() {
        // Comparing against a one-element list also checks that no other text is shown.
        assertEquals(listOf("Hello Dalnetor!"), shownText { Greeting("Dalnetor") })
        assertEquals(listOf("Hello Android!"), shownText { DefaultPreview() })
    }
}
