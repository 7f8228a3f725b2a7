// Stand-in for the editor SDK's asset base: every asset has the id it is registered and found by.
package asset

abstract class AbstractAsset(val id: String)
