// Stand-in for the editor SDK's (obfuscated) exception a settings-file getter throws for a value
// it does not have; FileMapper skips it when recording defaults.
package rh

class y_2(message: String? = null) : RuntimeException(message)
