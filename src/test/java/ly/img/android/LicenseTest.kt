/*
 * Parses and verifies License texts built by json(), which splices an optional extra fragment in
 * before the signature and takes the features array as raw JSON. The tests check the error
 * messages of a failed verification, the exception for a missing key, and how features are read
 * from the list and from the license version. Each License made is added to kept, and the
 * class-wide guard stops a finalizer from ending the test JVM.
 */
package ly.img.android

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseTest {
    companion object {
        // A collected License ends the process (License.finalize); keep the JVM of the test run.
        @BeforeClass
        @JvmStatic
        fun keepProcess() = FinalizerExitGuard.install()

        /**
         * Holds each License the tests create, so none becomes collectable while the tests run.
         */
        val kept = mutableListOf<License>()

        /**
         * extra goes right after the version, so it must begin with a comma, e.g.
         * ",\"minimum_sdk_version\":\"99.0.0\"".
         */
        fun json(extra: String = "", features: String = "[\"filter\"]") =
            "{\"domains\":[],\"owner\":\"Tester\",\"platform\":\"android\",\"api_token\":\"t\"," +
                "\"enterprise_license\":false,\"app_identifiers\":[\"com.cydalin.android\"]," +
                "\"features\":$features,\"version\":\"2.4\"$extra,\"signature\":\"AAAA\"}"
    }

    private fun verify(text: String) = LicenseVerifier().verify(License(text).also { kept += it })

    @Test
    fun aLicenceWithAForgedSignatureFailsAsJsonAndAsBase64() {
        val plain = verify(json())
        // The Base64 form must fail with the same message as the plain JSON, so both forms reach
        // the same signature check.
        val encoded = verify(Base64.encodeToString(json().toByteArray(), Base64.DEFAULT))
        assertFalse(plain.isValid)
        assertTrue(plain.errorMessage.startsWith("The signature of your license is not valid"))
        assertEquals(plain.errorMessage, encoded.errorMessage)
    }

    @Test
    fun aLicenceForANewerLibraryFailsBeforeTheSignature() {
        // A minimum version of 99.0.0 is above the library's, and the exact match shows the
        // version message is returned rather than the signature one.
        val result = verify(json(",\"minimum_sdk_version\":\"99.0.0\""))
        assertEquals("This license is designed for a newer version of the SDK", result.errorMessage)
    }

    @Test
    fun aMissingKeyIsALicenceException() {
        // Dropping one key makes the constructor throw before any verification.
        val text = json().replace("\"owner\":\"Tester\",", "")
        val error = runCatching { License(text) }.exceptionOrNull()
        assertTrue(error is LicenseException)
        assertEquals("The license file could not be parsed.", error!!.message)
    }

    @Test
    fun featuresComeFromTheListAndOldVersionsAddTheImplicitOnes() {
        val current = License(json()).also { kept += it }
        assertTrue(current.hasFeature(ToolType.FILTER))
        assertFalse(current.hasFeature(ToolType.ALLOW_CUSTOM_ASSET))
        // Only the version changes, 2.4 to 2.3, and the older license also grants
        // ALLOW_CUSTOM_ASSET though its list names only filter.
        val old = License(json().replace("\"2.4\"", "\"2.3\"")).also { kept += it }
        assertTrue(old.hasFeature(ToolType.ALLOW_CUSTOM_ASSET))
        val empty = License(json(features = "[]")).also { kept += it }
        // An empty feature list makes hasFeature throw instead of returning false.
        assertTrue(runCatching { empty.hasFeature(ToolType.FILTER) }.exceptionOrNull() is OutdatedLicenseException)
    }

    @Test
    fun withoutAVerifiedLicenceNoProductFeatureIsLicensed() {
        // No License has been verified for the product, so even filter is refused.
        assertFalse(EditorProduct.PESDK.hasFeature(ToolType.FILTER))
    }
}
