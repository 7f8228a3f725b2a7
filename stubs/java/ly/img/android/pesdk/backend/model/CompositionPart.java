// Stand-in for the editor SDK's interface of one part (clip) of a video composition: its source,
// its trimmed range within the source, its place among the other parts and its listeners.
package ly.img.android.pesdk.backend.model;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;

public interface CompositionPart {
    long getSourceDuration();

    VideoSource getSource();

    long getStartTime();

    void setStartTime(long startTime);

    long getEndTime();

    void setEndTime(long endTime);

    long getDuration();

    long getPreviousEnd();

    CompositionPart getPrevious();

    CompositionPart getNext();

    boolean isLast();

    boolean isTrimmed();

    long getGlobalEnd();

    AudioSource getAudioSource();

    long toLocalTime(long globalTime, boolean isClamped);

    long toGlobalTime(long localVideoPosition);

    void addListener(PartListener listener);

    void removeListener(PartListener listener);
}
