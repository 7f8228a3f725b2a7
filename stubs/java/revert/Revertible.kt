// Stand-in for the editor SDK's interface of values that undo by their own state objects.
package revert

interface Revertible<T> {
    fun createRevertState(): T

    fun revertTo(state: T)
}
