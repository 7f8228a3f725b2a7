/*
 * Keeps the ordered list of video parts that make up one edited video, and maps positions on the
 * joined timeline onto those parts. Each part is a VideoPart node that knows its neighbours and
 * works out its global end by adding durations back along its previous chain. Each part also holds
 * a back reference to these settings, which it uses for locking and for trim resets. A fair
 * read-write lock guards the list: add, remove, move and reload take the write lock, lookups take
 * the read lock, and the list's property delegate receives the four lock callbacks. Changing the
 * list or a part's start or end resets the trim range in TrimSettings and the total duration in
 * VideoState, and most list changes also fire events.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.PartInfo
import ly.img.android.pesdk.backend.model.PartListener
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.WeakCallSet
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Holds the video parts that make up the composition.
 */
open class VideoCompositionSettings(source: Parcel? = null) : ImglySettings(source) {

    /**
     * The [VideoState] that it is belonging to this [VideoCompositionSettings]
     */
    private val videoState: VideoState by lazy { getStateModel(VideoState::class.java) }

    /**
     * The [TrimSettings] that it is belonging to this [VideoCompositionSettings].
     */
    private val trimSettings: TrimSettings by lazy { getStateModel(TrimSettings::class.java) }

    /**
     * This is the VideoPart list that contains all [CompositionPart].
     */
    private var videosValue: DataSourceArrayList<CompositionPart> by ValueDelegate(
        DataSourceArrayList<CompositionPart>(true),
        DataSourceArrayList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        // Lock callbacks used while the list is accessed
        ::acquirePartListReadLock,
        ::releasePartListReadLock,
        ::acquirePartListWriteLock,
        ::releasePartListWriteLock
    )
    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order, so a steady stream of
     * readers cannot starve a writer such as removePart.
     */
    private val partListLock = ReentrantReadWriteLock(true)

    /** Keeps the part list as it is while a reader (the audio mixer) goes through it. */
    fun lockPartsForReading() = partListLock.readLock().lock()

    /**
     * Must be called on the same thread that called lockPartsForReading, once per lock call, or
     * the read lock throws.
     */
    fun unlockPartsForReading() = partListLock.readLock().unlock()

    /**
     * Set by [requestReload] to force a reload from the [LoadState] source.
     *
     * @see syncWithLoadedSource
     */
    private var pendingLoad = false

    /**
     * Returns if the settings is in a state, that is different from its default.
     */
    override fun isDirty(): Boolean {
        val loadedSource = getStateModel(LoadState::class.java).videoSource
        val firstPart = parts.firstOrNull()

        // An empty list is never dirty; one untrimmed part from the loaded source is the clean
        // default.
        return parts.size > 1 || firstPart != null && (firstPart.source != loadedSource || firstPart.isTrimmed)
    }

    /**
     * Rebuilds the list from the LoadState source only when requestReload was called or the list
     * is empty; otherwise it returns at once.
     */
    protected fun syncWithLoadedSource() {
        acquirePartListReadLock()
        val firstPart = try {
            parts
            parts.firstOrNull()
        } finally {
            // The read lock is released before the write lock is taken further down, because this
            // lock cannot upgrade a held read lock and would deadlock.
            releasePartListReadLock()
        }
        if (!pendingLoad && firstPart != null) {
            return
        }

        // With no loaded source this returns early and leaves pendingLoad set, so the next call
        // tries again.
        val loadedSource = getStateModel(LoadState::class.java).videoSource ?: return

        if (loadedSource.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
            if (firstPart?.source != loadedSource) {
                // Replaces whatever parts exist with one part for the loaded source and points it
                // back at these settings.
                partListLock.write {
                    videosValue.clear()
                    videosValue.add(VideoPart(PartInfo(loadedSource)).also { it.settings = this })
                }
                sendEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED")
            } else {
                // Same source but trimmed: start 0 and end -1 make getDuration fall back to the
                // full source length; each setter also triggers resetTrimRange.
                if (firstPart!!.isTrimmed) {
                    firstPart.startTime = 0L
                    firstPart.endTime = -1L
                }
            }

            resetTrimRange()
        }

        // Cleared even when the source type is EMPTY, so such a source ends the pending reload
        // without touching the list.
        pendingLoad = false
    }

    private fun resetTrimRange() {
        // Parts of 4 s and 6 s give a last global end of 10 s, so the duration is stored as 10 s
        // minus 1 ns; an empty list stores 1.
        videoState.durationInNano = parts.lastOrNull()?.globalEnd?.minus(1) ?: 1
        trimSettings.setStartTime(0L)
        trimSettings.setEndTime(-1L)
        sendEvent("VideoCompositionSettings.VIDEO_START_TIME")
    }

    /**
     * Remove a part from the video list
     *
     * @see parts
     */
    fun removePart(part: CompositionPart?) {
        // A null part is ignored and fires no events.
        if (part == null) return
        partListLock.write {
            videosValue.remove(part)
        }

        sendEvent("VideoCompositionSettings.VIDEO_REMOVED")
        sendEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED")

        resetTrimRange()
    }

    /**
     * Returns the index of the part under globalTime, moved by jumpCount, or -1 when the time or
     * the resulting index falls outside the parts that overlap the trim range.
     */
    private fun indexOfPartAt(globalTime: Long, jumpCount: Int, clamp: Boolean, ignoreTrimRange: Boolean): Int = partListLock.read {
        val trimmedStartTime = if (ignoreTrimRange) 0L else trimSettings.clampedStartTime
        // The upper bound is validTrimLength when trimming counts and it is not negative;
        // otherwise it is the whole duration.
        val trimmedEndTime = trimSettings.validTrimLength.takeIf { !ignoreTrimRange && it >= 0 }
            ?: duration
        // With clamp the time wraps into the range, e.g. start 2, end 10, time 13 gives (13-2)%8+2
        // = 5; without clamp a time outside [start, end] returns -1.
        val clampedGlobalTime = if (clamp) {
            val trimmedDuration = trimmedEndTime - trimmedStartTime
            // Wrap the time into the trim range
            (globalTime - trimmedStartTime) % trimmedDuration.coerceAtLeast(1) + trimmedStartTime
        } else globalTime.takeIf { trimmedStartTime <= it && it <= trimmedEndTime }
            ?: return@read -1

        var globalOffset = 0L
        var minPart = -1
        var targetPart = -1
        var maxPart = -1

        // globalOffset is each part's start on the timeline. minPart is the first part ending at
        // or after the range start, maxPart is the last part starting at or before the range end,
        // and targetPart is the last part starting at or before the time.
        for (i in parts.indices) {
            val part = parts[i]
            if (part.globalEnd >= trimmedStartTime) {
                if (minPart == -1) {
                    minPart = i
                }
            }

            if (globalOffset <= trimmedEndTime) {
                maxPart = i
            }
            if (globalOffset <= clampedGlobalTime) {
                targetPart = i
            }
            globalOffset += part.duration
        }

        // Reached when no part starts at or before the time.
        if (targetPart < 0) {
            return@read -1
        }

        // With clamp the jump wraps among minPart..maxPart, e.g. min 1, max 3, target 3, jump 1
        // gives 1 + floorMod(3, 3) = 1; without clamp an index past either end gives -1.
        val targetPartIndex = if (clamp) {
            val floorMod = MathUtils.floorMod(targetPart + jumpCount - minPart, (maxPart - minPart + 1).coerceAtLeast(1))
            minPart + floorMod
        } else targetPart + jumpCount

        if (targetPartIndex in minPart..maxPart) {
            targetPartIndex
        } else {
            -1
        }
    }

    /**
     * The nested read lock in indexOfPartAt is reentrant, so holding it here as well is allowed;
     * an index of -1 maps to null through getOrNull.
     */
    fun getPart(globalTime: Long, jumpCount: Int = 0, clamp: Boolean = false, ignoreTrimRange: Boolean = false): CompositionPart? = partListLock.read {
        val targetIndex = indexOfPartAt(globalTime, jumpCount, clamp, ignoreTrimRange)
        parts.getOrNull(targetIndex)
    }

    /**
     * This is the length of all parts combined.
     */
    val duration: Long get() {
        // An empty list gives 0; the first part normally has no previous part, so this equals the
        // last part's global end.
        return (parts.lastOrNull()?.globalEnd ?: 0) - (parts.firstOrNull()?.previousEnd ?: 0)
    }

    /**
     * Returns a read-only view of the [CompositionPart] list.
     */
    val parts: List<CompositionPart>
        get() {
            // The backing list itself is returned as List, so callers see later changes and should
            // hold a read lock while iterating.
            return videosValue
        }

    /**
     * Move a part to specific index in the list
     */
    fun movePart(part: CompositionPart, index: Int) {
        // The index counts positions after the part has been removed.
        partListLock.write {
            videosValue.remove(part)
            videosValue.add(index, part)
        }

        sendEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED")
    }

    final override fun isEditingAllowed(): Boolean {
        return hasFeature(ToolType.COMPOSITION)
    }

    override fun checkLicences() {
        super.checkLicences()

        val loadedSource = getStateModel(LoadState::class.java).videoSource

        // Seeds the list with the loaded source when it is still empty, so restored or fresh
        // settings always carry that source as the first part.
        if (loadedSource != null && loadedSource.sourceType != VideoSource.SOURCE_TYPE.EMPTY && videosValue.size == 0) {
            videosValue.add(VideoPart(PartInfo(loadedSource)))
        }

        // Parts restored from a parcel have no settings back reference until this line sets it.
        videosValue.forEach { (it as VideoPart).settings = this }

        // An empty list stores -1 here, whereas resetTrimRange stores 1.
        videoState.durationInNano = parts.lastOrNull()?.globalEnd ?: -1
    }

    override fun clone(): Any {
        return super.clone()
    }

    protected fun requestReload() {
        pendingLoad = true
    }

    /**
     * Adds a part to the composition.
     */
    fun addPart(videoPart: PartInfo) {
        // The first part added also becomes the LoadSettings source when none is set; this happens
        // even when editing is not allowed.
        if (videosValue.isEmpty()) {
            val firstVideo = getStateModel(LoadSettings::class)
            if (firstVideo.source == null) {
                firstVideo.source = videoPart.source.sourceAsUri
            }
        }

        // Without the composition feature the part is silently not added.
        if (isEditingAllowed()) {
            partListLock.write {
                videosValue.add(VideoPart(videoPart).also { it.settings = this })
            }
            resetTrimRange()
            sendEvent("VideoCompositionSettings.VIDEO_ADDED")
            sendEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED")

        }
    }

    /**
     * Also handed to the list's property delegate, which calls it around list access.
     */
    fun acquirePartListReadLock() {
        return partListLock.readLock().lock()
    }
    fun releasePartListReadLock() {
        return partListLock.readLock().unlock()
    }

    /** Keeps the part list as it is for other threads until [releasePartListWriteLock]; this thread may still change it. */
    fun acquirePartListWriteLock() {
        return partListLock.writeLock().lock()
    }
    fun releasePartListWriteLock() {
        return partListLock.writeLock().unlock()
    }

    /**
     * @suppress
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCompositionSettings?> = object : Parcelable.Creator<VideoCompositionSettings?> {
            override fun createFromParcel(`in`: Parcel): VideoCompositionSettings? {
                return VideoCompositionSettings(`in`)
            }

            override fun newArray(size: Int): Array<VideoCompositionSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A list node whose global position is derived from its previous neighbours, so a part's
     * timeline position changes whenever parts before it are moved, removed or retimed.
     */
    private class VideoPart constructor(videoPart: PartInfo) : DataSourceArrayList.ListNode<CompositionPart>, CompositionPart, Parcelable {
        private val source: VideoSource = videoPart.source
        private val listeners = PartListenerSet()
        private val audioSource: AudioSource = AudioSource.create(source)

        private var startTime: Long = videoPart.startTime
        /**
         * Resolved once at construction: a non-positive endTime from the PartInfo becomes the
         * source's duration, or 0 if format info is unavailable.
         */
        private var endTime: Long = videoPart.endTime.takeIf { it > 0 } ?: source.fetchFormatInfo()?.durationInNano ?: 0
        private var previousPart: CompositionPart? = null
        private var nextPart: CompositionPart? = null

        /**
         * While this is null, getPrevious and getNext return null, so the part reads as both first
         * and last.
         */
        var settings: VideoCompositionSettings? by weak()

        override fun getSourceDuration(): Long = source.fetchFormatInfo()?.durationInNano ?: 0L
        override fun getSource(): VideoSource {
            return source
        }

        override fun getStartTime(): Long {
            return startTime
        }

        override fun getEndTime(): Long {
            return endTime
        }

        override fun getDuration(): Long {
            // Start 1 s and end 3 s give 2 s; a non-positive end uses the whole source length and
            // ignores startTime.
            return if (endTime > 0) endTime - startTime else getSourceDuration()
        }

        override fun getPreviousEnd(): Long {
            // Walks the previous chain recursively, so the cost grows with the part's position in
            // the list.
            return getPrevious()?.globalEnd ?: 0
        }

        override fun getPrevious(): CompositionPart? {
            // Reads the neighbour under the shared read lock; setPrevious and setNext assign
            // without it.
            return settings?.partListLock?.read {
                previousPart
            }
        }

        override fun getNext(): CompositionPart? {
            return settings?.partListLock?.read {
                nextPart
            }
        }

        override fun isLast(): Boolean {
            return getNext() == null
        }

        override fun isTrimmed(): Boolean {
            // A positive end counts as trimmed only when it differs from the source length; an end
            // of -1 alone does not.
            return startTime != 0L || endTime > 0 && endTime != (source.fetchFormatInfo()?.durationInNano ?: 0L)
        }

        override fun getGlobalEnd(): Long {
            return getPreviousEnd() + getDuration()
        }

        override fun getAudioSource(): AudioSource {
            return audioSource
        }

        override fun toLocalTime(globalTime: Long, isClamped: Boolean): Long {
            // If the previous part ends at 5 s and this part starts at 1 s, global 7 s gives local
            // 3 s; clamping keeps the result within [start, end or source length].
            var timeInPart = globalTime - getPreviousEnd() + startTime
            if (isClamped) {
                timeInPart = MathUtils.clamp(timeInPart, startTime, if (endTime > 0) endTime else getSourceDuration())
            }
            return timeInPart
        }

        override fun toGlobalTime(localVideoPosition: Long): Long {
            // Inverse of toLocalTime: local 3 s + 5 s - 1 s gives global 7 s.
            return localVideoPosition + getPreviousEnd() - startTime
        }

        override fun addListener(listener: PartListener) {
            listeners.addCallback(listener)
        }

        override fun removeListener(listener: PartListener) {
            listeners.remove(listener)
        }

        private fun notifyPartChanged() {
            // Resets the owning settings' trim range before the listeners run, so they already see
            // the new duration.
            settings?.resetTrimRange()
            listeners.onPartChanged(this)
        }

        override fun setStartTime(startTime: Long) {
            this.startTime = startTime
            notifyPartChanged()
        }

        override fun setEndTime(endTime: Long) {
            this.endTime = endTime
            notifyPartChanged()
        }

        override fun setPrevious(previous: CompositionPart?) {
            // Filled in from outside as the part's neighbours change; this class never sets it
            // itself.
            this.previousPart = previous
        }

        override fun setNext(next: CompositionPart?) {
            this.nextPart = next
        }

        /**
         * Tiny listener class to handle listeners with weak referenced holder objects.
         */
        private class PartListenerSet: WeakCallSet<PartListener>(), PartListener {
            override fun onPartChanged(part: CompositionPart) {
                this.forEach {
                    it.onPartChanged(part)
                }
            }
        }

        /**
         * Throws if the parcel holds no PartInfo.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<PartInfo>(PartInfo::class.java.classLoader)!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the source, start and end are written; listeners, the settings reference and
            // the neighbour links are rebuilt after reading.
            parcel.writeParcelable(PartInfo(source, startTime, endTime), flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VideoPart> = object : Parcelable.Creator<VideoPart> {
                override fun createFromParcel(parcel: Parcel): VideoPart {
                    return VideoPart(parcel)
                }

                override fun newArray(size: Int): Array<VideoPart?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
