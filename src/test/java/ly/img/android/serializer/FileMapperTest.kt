/*
 * Exercises FileMapper, which moves values between plain maps and objects. The settings file keeps
 * its version, and enums, nested objects and float arrays are read and written back. Fields still
 * at their defaults are left out on write. Bad input either throws, is skipped or becomes null,
 * depending on the field.
 */
package ly.img.android.serializer

import ly.img.android.serializer._3._0._0.PESDKFile
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.NumberRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

enum class Corner { TOP_LEFT, BOTTOM_RIGHT }

class Inner {
    var size: Int = 1
}

class Sample {
    var corner: Corner = Corner.BOTTOM_RIGHT
    var inner: Inner? = null
    var weights: FloatArray? = null
    /**
     * This range makes a non-number fail the whole read, while size in Inner, which has no range,
     * only skips it.
     */
    @set:NumberRange(0.0, 1.0)
    var alpha: Float = 1f
    var name: String? = "x"
}

class Unparsable {
    /**
     * Throws for any input, so no raw value given to a field of this type can be parsed.
     */
    fun parseRaw(raw: Any?): Unit = throw IllegalStateException("bad $raw")
}

class Holder {
    @JvmField
    var part: Unparsable? = Unparsable()
    @JvmField
    var label: String? = "x"
}

@RunWith(RobolectricTestRunner::class)
class FileMapperTest {
    private val reader = FileMapper.getReader(Sample::class.java)

    @Test
    fun theSettingsFileIsWrittenAndReadBack() {
        assertEquals(mapOf("version" to "3.0.0"), FileMapper.writeFrom(PESDKFile()))
        assertEquals("3.1.0", FileMapper.readFrom(mapOf("version" to "3.1.0")).version)
    }

    @Test
    fun nestedObjectsEnumsAndArraysRoundTripAndDefaultsAreLeftOut() {
        // Both alpha 1 and weight 2 are integers, and the weights come back as 0.5f and 2f.
        val read = reader.readObjectMap(mapOf("corner" to "top-left", "inner" to mapOf("size" to 4),
            "weights" to arrayListOf(0.5, 2), "alpha" to 1))
        assertEquals(Corner.TOP_LEFT, read.corner)
        assertEquals(4, read.inner!!.size)
        assertEquals(listOf(0.5f, 2f), read.weights!!.toList())
        val written = reader.writeObject(read) as Map<*, *>
        // alpha 1 equals its default and name still holds "x", so neither is written. The other
        // three differ from BOTTOM_RIGHT and null.
        assertEquals(setOf("corner", "inner", "weights"), written.keys)
        assertEquals(listOf(0.5f, 2f), written["weights"])
        assertEquals(mapOf("size" to 4), written["inner"])
    }

    @Test
    fun aWrittenEnumIsReadBack() {
        @Suppress("UNCHECKED_CAST")
        val written = reader.writeObject(Sample().apply { corner = Corner.TOP_LEFT }) as Map<String, Any>
        assertEquals(Corner.TOP_LEFT, reader.readObjectMap(written).corner)
    }

    @Test
    fun badValuesStopTheRead() {
        val unknownEnum = runCatching { reader.readObjectMap(mapOf("corner" to "middle")) }.exceptionOrNull()
        val booleanForNumber = runCatching { reader.readObjectMap(mapOf("alpha" to true)) }.exceptionOrNull()
        assertTrue(unknownEnum is RuntimeException && booleanForNumber is RuntimeException)
        // without a NumberRange a value that is no number is only logged and skipped
        assertEquals(1, FileMapper.getReader(Inner::class.java).readObjectMap(mapOf("size" to "x")).size)
    }

    @Test
    fun aNullOrUnparsableValueIsReadAsNull() {
        @Suppress("UNCHECKED_CAST")
        fun map(vararg values: Pair<String, Any?>) = mapOf(*values) as Map<String, Any>
        assertNull(reader.readObjectMap(map("name" to null)).name)
        val holder = FileMapper.getReader(Holder::class.java).readObjectMap(map("part" to mapOf("a" to 1), "label" to null))
        // Its default instance is not kept: parseRaw throws on the map, and the field ends up
        // null.
        assertNull(holder.part)
        assertNull(holder.label)
    }
}
