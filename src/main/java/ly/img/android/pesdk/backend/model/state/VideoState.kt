package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.PartListener
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.PlaybackTimer

/**
 * Holds the playback and seek state of the video editor.
 */

open class VideoState : ImglyState(), PartListener {
    /**
     * LoadState is looked up on first use, not at construction.
     */
    private val loadState get() = loadStateLazy.value
    var durationInNano: Long = -1
        get() {
            // -1 means unknown. Every read retries until a video source reports format info.
            // Without a source or format info, the value stays -1.
            if (field == -1L) {
                val source = loadState.videoSource
                if (source != null) field = source.fetchFormatInfo()?.run { durationInNano } ?: -1
            }
            return field
        }

    /**
     * The current playback time in nanoseconds
     */
    var presentationTime: Long = 0
        set(value) {
            if (field != value) {
                field = value
                dispatchEvent("VideoState.PRESENTATION_TIME")
            }
        }


    /**
     * The currently selected composition part
     */
    var currentPart: CompositionPart? = null
        set(part) {
            val oldPart = field
            if (oldPart != part) oldPart?.removeListener(this)

            // On a real change, the seek range follows the new part. If there is no part, it
            // follows the trim settings. Playback then restarts at 0.
            if (field != part) {
                field = part
                if (part != null) {
                    part.addListener(this)
                    onPartChanged(part)
                } else
                    resetRange()
                playbackTimer.seekTo(0)
                dispatchEvent("VideoState.VIDEO_SELECTED")
            }
        }

    private val loadStateLazy = lazy { getState(LoadState::class.java)}
    private val trimSettingsLazy = lazy { getState(TrimSettings::class.java)}
    private val trimSettings get() = trimSettingsLazy.value

    /**
     * Whether the current frame is ready to render
     */
    @Volatile
    @get:JvmName("isFrameReady")
    var frameReady = true
    get() = field
    /**
     * Makes the first onVideoReady reset the preview time to 0, and only the first.
     */
    private var initialSeekPending = true

    private val playbackTimer = PlaybackTimer()
    private val timeProperty = playbackTimer::time

    /**
     * The start of valid seek range
     */
    private var seekRangeStart: Long = 0

    /**
     * The end of the valid seek range
     */
    private var seekRangeEnd = 0L

    /**
     * Setting it sends a seek request with the time in nanoseconds
     */
    var seekTimeInNano: Long = -1
        set(value) {
            // Every assignment seeks and dispatches, even for an unchanged value. The timer moves
            // before listeners are told.
            field = value
            playbackTimer.seekTo(value)
            dispatchEvent("VideoState.REQUEST_SEEK")
        }

    private val durationProperty = this::durationInNano
    private val framePresentationTimeProperty = this::framePresentationTimeInNano
    private val seekTimeProperty = this::seekTimeInNano


    var isSeekForceful: Boolean = false
        get() = field
        private set


    /**
     * The presentation time plus the clamped trim start time
     */
    val framePresentationTimeInNano: Long
        get() = this.presentationTime + trimSettings.clampedStartTime


    private fun resetRange() {
        seekRangeStart = 0
        // -1 marks the range as coming from trim settings. updateRangeFromTrim only refreshes it
        // while this mark is set.
        seekRangeEnd = -1
        // The second argument is the trim end timestamp, not a length.
        playbackTimer.setRange(trimSettings.clampedStartTime, trimSettings.validTrimLength)
    }

    private fun updateSeekRange(start: Long, end: Long) {
        seekRangeStart = start
        seekRangeEnd = end
        playbackTimer.setRange(start, end)
    }

    //region Seek
    /**
     * Whether a seek is in progress
     */
    var isSeeking: Boolean = false
        private set

    var isPlaying: Boolean = true
        private set
    //endregion


    //region Controller
    /**
     * Start seeking
     *
     * @param stopVideo whether to stop the video
     */
    open fun startSeek(stopVideo: Boolean = true, forceSeek: Boolean = false) {
        if (isPlaying) {
            // stopVideo clears isPlaying, so stopSeek will not resume playback. A plain pause
            // keeps isPlaying, so playback resumes after the seek.
            if (stopVideo) this.stopVideo()
            else playbackTimer.pause()

        }
        this.isSeeking = true
        this.isSeekForceful = forceSeek
        dispatchEvent("VideoState.SEEK_START")
    }

    /**
     * Start the video for playback
     */
    open fun startVideo() {
        this.isPlaying = true

        playbackTimer.start()

        dispatchEvent("VideoState.VIDEO_START")
    }

    /**
     * Stop seeking
     */
    open fun stopSeek() {
        isSeeking = false
        isSeekForceful = false
        if (isPlaying)playbackTimer.start()
        dispatchEvent("VideoState.SEEK_STOP")
    }

    /**
     * Pause the video
     */
    open fun stopVideo() {
        this.isPlaying = false
        playbackTimer.pause()
        dispatchEvent("VideoState.VIDEO_STOP")
    }

    /**
     * Update the time of the playback timer, forced if [force] is set.
     */
    fun updatePreviewTime(time: Long, force: Boolean = isPlaying) {
        // By default the time is forced only while playing.
        if (force) playbackTimer.forceTime(time)
        else playbackTimer.updateTime(time)
    }

    /**
     * Current time of the playback timer
     */
    val time get() = timeProperty.get()
    //endregion

    //region PartListener

    override fun onPartChanged(part: CompositionPart) {
        // Callbacks that arrive with no part selected are ignored.
        val selectedClip = this.currentPart ?: return

        updateSeekRange(selectedClip.startTime, selectedClip.endTime)
    }

    /**
     * Request the next frame
     */
    open fun requestNextFrame(){
        dispatchEvent("VideoState.REQUEST_NEXT_FRAME")
    }

    fun onVideoReady() {
        if(initialSeekPending) {
            // Runs with force equal to isPlaying, which starts out true.
            updatePreviewTime(0)
            initialSeekPending = false
        }
        dispatchEvent("VideoState.VIDEO_READY")
    }

    protected fun resetVideo() {
        // Clearing the cached duration makes the next read fetch it again from the source.
        durationInNano = -1
        currentPart = null
    }

    protected fun restartSeek() {
        updatePreviewTime(0)
        frameReady = true
        presentationTime = 0
    }



    protected fun updateRangeFromTrim() {
        // A part's range (seekRangeEnd > 0) takes precedence over the trim range.
        if (seekRangeEnd <= 0)
            playbackTimer.setRange(trimSettings.clampedStartTime, trimSettings.validTrimLength)
    }
    //endregion
}
