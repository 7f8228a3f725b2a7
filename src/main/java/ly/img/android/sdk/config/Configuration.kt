package ly.img.android.sdk.config

/**
 * Returns the block's result, or null if NoClassDefFoundError is thrown; any other error
 * propagates.
 */
inline fun <T : Any?> skipIfNotExists(block: () -> T): T? {
    var result: T? = null
    try {
        result = block()
    } catch (ignored: NoClassDefFoundError) {
    }
    return result
}
