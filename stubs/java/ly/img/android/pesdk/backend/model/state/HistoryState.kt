// Stand-in for the editor SDK's history (undo and redo) state. Each level (0: the main menu, 1: an
// open tool) keeps a list of snapshots of the settings its panel names; undo and redo step through
// it and write the snapshot's values back into the same settings objects.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class HistoryState : ImglyState() {
    private class Level(val steps: ArrayList<Map<Class<*>, Array<Any?>>> = ArrayList(), var index: Int = -1)

    private val levels = HashMap<Int, Level>()

    private fun level(level: Int) = levels.getOrPut(level) { Level() }

    /** Records the first state of a level, unless it has one. */
    fun initLevel(level: Int, settings: Array<out Class<*>>) {
        if (level(level).steps.isEmpty()) pushState(level, settings)
    }

    /** Records the present values of [settings] as the newest step; steps undone before are dropped. */
    fun pushState(level: Int, settings: Array<out Class<*>>) {
        val history = level(level)
        while (history.steps.size > history.index + 1) history.steps.removeAt(history.steps.size - 1)
        history.steps.add(snapshot(settings))
        history.index = history.steps.size - 1
        dispatchEvent("HistoryState.HISTORY_CREATED")
    }

    /** Records the present state unless it equals the newest step. */
    fun pushIfChanged(level: Int, settings: Array<out Class<*>>) {
        val history = level(level)
        val now = snapshot(settings)
        val last = history.steps.getOrNull(history.index)
        if (last == null || last.keys != now.keys || last.any { (k, v) -> !v.contentDeepEquals(now[k]!!) }) pushState(level, settings)
    }

    /** Goes back to the level's first state. */
    fun revertLevel(level: Int) {
        level(level).steps.firstOrNull()?.let { restore(it) }
    }

    fun clearLevel(level: Int) {
        levels.remove(level)
    }

    fun canUndo(level: Int): Boolean = level(level).index > 0

    fun canRedo(level: Int): Boolean = level(level).let { it.index < it.steps.size - 1 }

    fun hasChanges(level: Int): Boolean = canUndo(level)

    fun undo(level: Int) {
        val history = level(level)
        if (history.index <= 0) return
        restore(history.steps[--history.index])
        dispatchEvent("HistoryState.UNDO")
    }

    fun redo(level: Int) {
        val history = level(level)
        if (history.index >= history.steps.size - 1) return
        restore(history.steps[++history.index])
        dispatchEvent("HistoryState.REDO")
    }

    private fun snapshot(settings: Array<out Class<*>>): Map<Class<*>, Array<Any?>> =
        settings.filter { ImglySettings::class.java.isAssignableFrom(it) }.associateWith { type ->
            @Suppress("UNCHECKED_CAST")
            dump.invoke(settingsList!!.getModel(type)) as Array<Any?>
        }

    private fun restore(step: Map<Class<*>, Array<Any?>>) {
        for ((type, values) in step) set.invoke(settingsList!!.getModel(type), values)
    }

    private companion object {
        // The settings base keeps these two for its own undo; the history reaches them as the engine does.
        val dump = ImglySettings::class.java.getDeclaredMethod("dumpValues").apply { isAccessible = true }
        val set = ImglySettings::class.java.getDeclaredMethod("setValues", Array<Any?>::class.java).apply { isAccessible = true }
    }
}
