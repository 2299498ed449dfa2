/*
 * Suspend lambda that animates a shared color toward a target picked by a shared counter, reading
 * the animation spec from a mutable reference on every run.
 */
package us.zoom.zclips

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AnimatableTestColorAnimation(
    private val animatable: Animatable<Color, AnimationVector4D>,
    private val tweenSpec: Ref.ObjectRef<AnimationSpec<Color>>,
    private val count: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Odd counts pick red and even counts pick green, so a count of 3 gives red and 4 gives
        // green.
        val colorValue = if (count.value % 2 != 0) Color.Red else Color.Green
        animatable.animateTo(targetValue = colorValue, animationSpec = tweenSpec.element)
    }
}
