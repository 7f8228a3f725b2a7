package com.cydalin.android

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Robolectric as the app's host, as Android starts an app: the manifest's content providers (the
 * Facebook SDK's initialiser among them) are installed before the Application's onCreate. The SDK's install report
 * waits for Google's ad-id service, which the host binds but never connects, so each app run leaves that task waiting:
 * it waits on threads of the SDK's own, not on the AsyncTask threads (20, and 5 spare) that the app's own tasks need.
 */
class AppHostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        sandbox.robolectricClassLoader.loadClass("com.facebook.FacebookSdk").getMethod("setExecutor", Executor::class.java).invoke(null, facebookThreads)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    private companion object {
        val facebookThreads: Executor = Executors.newCachedThreadPool()
    }
}
