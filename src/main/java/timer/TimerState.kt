package timer

/** A poll's countdown: each tick with the time left, then its end. */
sealed class TimerState {
    class Tick(val millisUntilFinished: Long) : TimerState()

    object Finished : TimerState()
}
