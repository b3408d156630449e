package mp3.seek;

import com.google.android.exoplayer2.extractor.SeekMap;

/**
 * A SeekMap for an MP3 stream that also maps a byte position back to its time.
 */
interface Seeker extends SeekMap {

  /** Returns the time in microseconds of the frame at the given byte position. */
  long getTimeUs(long position);

  /** Returns the byte position just past the audio data, or -1 if it is unknown. */
  long getDataEnd();
}
