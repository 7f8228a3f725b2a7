package com.cydalin.android

import org.robolectric.annotation.GraphicsMode

/**
 * The start with Robolectric's native graphics, which load on x86-64 Linux (not on Arm): with
 * -Dstart.print=true it also writes the main screen to app/target/start-screen.png. Left out of the
 * default test run; the README's start command names it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenshot : StartTest()
