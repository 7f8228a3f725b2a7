package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.TimeUtils
import ly.img.android.pesdk.utils.clamp
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * A parcel, when given, restores the stored values.
 */
open class TrimSettings @JvmOverloads constructor(@Suppress("UNUSED_PARAMETER") parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Enum to define when we should force trimming
     */
    enum class ForceTrim {
        ALWAYS,
        SILENT,
        IF_NEEDED
    }


    //region State
    /**
     * Current forceTrimMode
     */
    var forceTrimMode by ValueDelegate(ForceTrim.SILENT, ForceTrim::class.java, RevertStrategy.NONE, true, arrayOf(), ToolType.TRIM, null, null, null, null)

    /**
     * Whether the video is muted.
     */
    var isMuted by ValueDelegate(false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("TrimSettings.MUTE_STATE"), null, null, null, null, null)
    /**
     * When true, setStartTime skips clamping, and setEndTime keeps the end as given and clamps the
     * start instead.
     */
    private var allowEndFrameShiftingValue by ValueDelegate(false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("TrimSettings.MUTE_STATE"), null, null, null, null, null)

    private var startTimeValue by ValueDelegate(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.START_TIME"), ToolType.TRIM, null, null, null, null)
    /**
     * Any value of 0 or less means the trim range ends at the end of the video.
     */
    private var endTimeValue by ValueDelegate(-1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.END_TIME"), ToolType.TRIM, null, null, null, null)
    private var minimalVideoLengthValue by ValueDelegate(500000000L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf("TrimSettings.MIN_TIME"), ToolType.TRIM, null, null, null, null)
    /**
     * -1 means there is no maximum; setMaximumVideoLength stores -1 for any negative input.
     */
    private var maximumVideoLengthInNanosecondsValue by ValueDelegate(-1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf("TrimSettings.MAX_TIME"), ToolType.TRIM, null, null, null, null)
    //endregion

    /**
     * Duration of the video in nanoseconds as reported by [VideoState].
     */
    val videoDuration: Long get() = getStateModel(VideoState::class).durationInNano

    val minimalTrimLength: Long get() = minimalVideoLengthValue
    /**
     * A positive maximum is kept within [minimalTrimLength, videoDuration]. For example, a 10 s
     * maximum on a 4 s video gives 4 s. With no maximum, the whole video is allowed.
     */
    val maximumTrimLength: Long get() = maximumVideoLengthInNanosecondsValue.let {
        if (it > 0) it.clamp(minimalTrimLength, videoDuration)
        else videoDuration
    }

    /**
     * Despite the name, this returns the clamped end timestamp, not a length.
     */
    val validTrimLength: Long
        get() {
            // A duration of 1 or less counts as unknown, so the end is not bounded by the video.
            val maxTime = videoDuration.takeIf { it > 1 } ?: Long.MAX_VALUE
            val start = startTimeValue
            var end: Long = endTimeValue
            if (end <= 0) {
                end = videoDuration
                // Reading this getter can write: with a maximum set, the implicit end is stored
                // through setEndTime so that it gets clamped.
                if (maximumVideoLengthInNanosecondsValue != -1L) {
                    // set end time if max video length is active
                    setEndTime(end)
                }
            }
            // For example, start 2 s, min 0.5 s, max 5 s and a 10 s video keep the end within [2.5
            // s, 7 s].
            end = end.clamp(min(start + minimalTrimLength, maxTime), min(start + maximumTrimLength, maxTime))

            return end
        }


    /**
     * Timestamp in nano seconds where the trim range begins.
     */
    val clampedStartTime: Long
        get() {
            // Clamp start time so that there is still min len available for the
            // end point
            val endTime: Long = validTrimLength
            // For example, end 7 s, max 5 s and min 0.5 s keep the start within [2 s, 6.5 s].
            // Neither bound goes below 0.
            return startTimeValue.clamp(
                    max(endTime - maximumTrimLength, 0L),
                    max(endTime - minimalTrimLength, 0L)
            )
        }

    /**
     * Trim duration minus the clamped start time.
     */
    val remainingDuration: Long get() = getTrimDuration() - clampedStartTime

    /**
     * Sets the start time in nanoseconds. Unless end frame shifting is allowed,
     * it is clamped so that the trim length stays between [minimalTrimLength] and [maximumTrimLength].
     *
     * @param micros The start time in nanoseconds.
     */
    fun setStartTime(micros: Long) {
        var it = micros

        if (!allowEndFrameShiftingValue) {
            val endTime: Long = validTrimLength
            // The end used here is the current valid end. The new start is not applied before
            // clamping.
            it = it.clamp(
                    max(endTime - maximumTrimLength, 0L),
                    max(endTime - minimalTrimLength, 0L)
            )
        }

        startTimeValue = it
    }

    /**
     * Sets the end time in nanoseconds.
     *
     * @param micros A positive end time is clamped to start time + [minimalTrimLength] and
     * start time + [maximumTrimLength].
     * If it is <= 0 the end of the source video is used.
     */
    fun setEndTime(micros: Long) {
        var it = micros

        if (it <= 0) {
            // If the same non-positive value is already stored, nothing is written. Any other
            // non-positive value is stored as is.
            if (endTimeValue == it) return
        } else {
            if (allowEndFrameShiftingValue) {
                // clampedStartTime still reads the end stored before this call, because
                // endTimeValue is assigned only afterwards.
                startTimeValue = clampedStartTime
            } else if (videoDuration > 1) {
                // As in validTrimLength, a duration of 1 or less counts as unknown. The end is then
                // stored as given and is clamped when it is read.
                val maxTime = videoDuration.takeIf { it >= 0 } ?: Long.MAX_VALUE
                val start = startTimeValue
                it = it.clamp(min(start + minimalTrimLength, maxTime), min(start + maximumTrimLength, maxTime))

            }
        }

        endTimeValue = it
    }

    /**
     * Set the minimal video trim length
     *
     * @param micros The minimal trim length in nanoseconds, at least 500000000
     */
    fun setMinimalVideoLength(micros: Long) {
        // The minimum is never below 500000000 ns, which is 0.5 s.
        minimalVideoLengthValue = max(micros, 500000000L)
    }

    /**
     * set the MIN trim length
     *
     * @param duration The duration in a custom TimeUnit
     * @param unit     the TimeUnit of duration.
     */
    fun setMinimalVideoLength(duration: Long, unit: TimeUnit) {
        setMinimalVideoLength(TimeUtils.convert(duration, unit, TimeUnit.NANOSECONDS))
    }

    /**
     * set the MAX trim length
     * A negative value disables the maximum.
     *
     * @param micros The maximal trim length in nanoseconds, at least 500000000
     */
    fun setMaximumVideoLength(micros: Long) {
        // 0 and small positive values are raised to 0.5 s. Negative values disable the maximum.
        maximumVideoLengthInNanosecondsValue = if (micros >= 0)
            max(micros, 500000000L)
        else
            -1L //No max
    }

    /**
     * Set the MAX trim length
     * A negative value disables the maximum.
     *
     * @param duration The duration in a custom TimeUnit
     * @param unit     the TimeUnit of duration.
     */
    fun setMaximumVideoLength(duration: Long, unit: TimeUnit) {
        setMaximumVideoLength(TimeUtils.convert(duration, unit, TimeUnit.NANOSECONDS))
    }

    /**
     * Fast set start and end time of the trim range.
     *
     * @param start the start time
     * @param end   the length that is added to the resulting start time to get the end time
     */
    fun setTrimRange(start: Long, end: Long, unit: TimeUnit) {
        val newStartTime = TimeUtils.convert(start, unit, TimeUnit.NANOSECONDS)
        val newEndTime = TimeUtils.convert(end, unit, TimeUnit.NANOSECONDS)
        // The start moves earlier so that start plus length fits in the video. For example, a 10 s
        // video with start 8 s and length 5 s gives start 5 s and end 10 s.
        val fixStartOffset = min(newStartTime, videoDuration - newEndTime)
        // The start is written directly, without the clamping in setStartTime, so setEndTime
        // clamps the end against this new start.
        startTimeValue = fixStartOffset
        setEndTime(fixStartOffset + newEndTime)
    }

    /**
     * Returns [validTrimLength] if it is positive, else the duration of the video.
     */
    fun getTrimDuration(): Long {
        // validTrimLength is an end timestamp. If it is 0 or less, the video duration is used
        // instead.
        return validTrimLength.takeIf { it > 0 } ?: videoDuration
    }

    final override fun isLicensed(licensedIn: ToolType?): Boolean {
        // A null tool type needs no license.
        return if (licensedIn == null) true else hasLicense(licensedIn)
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Resets the trim range if the trim tool is licensed.
     */
    override fun reset() {
        super.reset()
        val lic = isLicensed(ToolType.TRIM)
        // Without a TRIM license, the trim range survives a reset.
        if (lic) {
            startTimeValue = 0L
            endTimeValue = -1L
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TrimSettings?> = object : Parcelable.Creator<TrimSettings?> {
            override fun createFromParcel(source: Parcel): TrimSettings {
                return TrimSettings(source)
            }

            override fun newArray(size: Int): Array<TrimSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
