package fenrerel.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs the plugin's example where android.os.Build answers, as on a device: the README's example command. */
@RunWith(RobolectricTestRunner::class)
class FenrerelExampleRun {
    @Test
    fun run() = main()
}
