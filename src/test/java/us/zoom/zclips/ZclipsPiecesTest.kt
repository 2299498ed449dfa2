/*
 * Hosts pieces of the zclips UI in one ComponentActivity: tab row items with their indicator,
 * increment and decrement buttons with an animated counter, and a colour animation tied to a
 * count. Each piece is handed a mutableStateOf that the test also holds. The test taps a node by
 * its text, lets the main looper run for two seconds so recomposition and animations finish, and
 * then checks the state or what is showing.
 */
package us.zoom.zclips

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Animatable
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import java.time.Duration
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.nodesShowing
import testing.tap

@RunWith(RobolectricTestRunner::class)
class ZclipsPiecesTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * A getter, so each use reads the window's current decor view.
     */
    private val screen get() = activity.window.decorView

    /**
     * Advances the main looper's clock by two seconds and runs whatever falls due. That is well
     * past the 300 ms tween of the colour test.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun tappingATabSelectsIt() {
        val selected = mutableStateOf(0)
        activity.setContent {
            // Instances of classes with a composable function type as supertype are called directly:
            // the Compose compiler (Kotlin 2.1) gives them no Function bridge for a library to call.
            TabRow(selected.value, indicator = { TabIndicator(selected)(it) }, tabs = { TabRowItems(listOf("One", "Two", "Three"), selected)() })
        }
        settle()

        screen.tap("Three")
        // "Three" is item 2 of the list, so tapping it writes 2 into selected.
        assertEquals(2, selected.value)
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Test
    fun theCounterAnimatesToEachNewValue() {
        val count = mutableStateOf(0)
        activity.setContent {
            Column {
                Tab(false, AnimatedContentIncrement(count), text = { Text("Up") })
                Tab(false, AnimatedContentDecrement(count), text = { Text("Down") })
                AnimatedContent(count.value, transitionSpec = AnimatedContentTransform) { Text("$it") }
            }
        }
        settle()

        screen.tap("Up")
        settle()
        // After one tap on Up, no node shows "0" and one node shows "1", so the old value's exit
        // ended within the settle.
        assertEquals(listOf(0, 1), listOf(screen.nodesShowing("0").size, screen.nodesShowing("1").size))
        screen.tap("Down")
        // Two taps before settling take the count from 1 to 0 and then to -1, and only -1 is left
        // showing.
        screen.tap("Down")
        settle()
        assertEquals(1, screen.nodesShowing("-1").size)
    }

    @Test
    fun theColorTurnsGreenForAnEvenCountAndRedForAnOddOne() {
        val color = Animatable(Color.Gray)
        // Ref.ObjectRef is the box Kotlin uses for a captured var. The effect is handed the box,
        // which holds a 300 ms tween.
        val spec = Ref.ObjectRef<AnimationSpec<Color>>().apply { element = tween(300) }
        val count = mutableStateOf(0)
        activity.setContent {
            // The effect restarts whenever count.value changes.
            LaunchedEffect(count.value, AnimatableTestColorAnimation(color, spec, count))
            Tab(false, AnimatableTestIncrement(count), text = { Text("Up") })
        }
        settle()
        // Starting from Gray, the first launch with count 0 ends on Green, and after one tap count
        // 1 ends on Red.
        assertEquals(Color.Green, color.value)

        screen.tap("Up")
        settle()
        assertEquals(Color.Red, color.value)
    }
}
