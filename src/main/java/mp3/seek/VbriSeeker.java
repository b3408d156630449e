/*
 * Seeks in an MP3 stream using a VBRI header. parse reads the frame count and a table of segment
 * sizes, building parallel arrays of entry start times and byte positions plus the total duration
 * and data end. getTimeUs and getSeekPoints then look these arrays up with floor searches, without
 * interpolating inside an entry.
 */
package mp3.seek;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

final class VbriSeeker implements Seeker {

  /**
   * timesUs and positions are parallel and non-decreasing, one element per table entry.
   */
  private final long[] timesUs;
  private final long[] positions;
  private final long durationUs;
  private final long dataEnd;

  private VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataEnd) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataEnd = dataEnd;
  }

  @Nullable
  public static VbriSeeker parse(
      long inputLength, long position, MpegAudioUtil.Header mpegFrameHeader, ParsableByteArray frame) {
    // The frame must be positioned at the VBRI header; the 10 bytes before the frame count are
    // skipped unread.
    frame.skipBytes(10);
    int numFrames = frame.readInt();
    if (numFrames <= 0) {
      return null;
    }
    int sampleRate = mpegFrameHeader.sampleRate;
    // Duration assumes 1152 samples per frame at 32 kHz and above and 576 below; e.g. 1000 frames
    // at 44100 Hz give 1000 × 1152 × 1,000,000 / 44100, about 26.12 s.
    long durationUs =
        Util.scaleLargeTimestamp(
            numFrames, 1000000L * (sampleRate >= 32000 ? 1152 : 576), sampleRate);
    int entryCount = frame.readUnsignedShort();
    int scale = frame.readUnsignedShort();
    int entrySize = frame.readUnsignedShort();
    frame.skipBytes(2);
    // The first entry must not point inside the header frame itself, so positions are raised to at
    // least the end of that frame.
    long minPosition = position + mpegFrameHeader.frameSize;
    long[] timesUs = new long[entryCount];
    long[] positions = new long[entryCount];
    for (int index = 0; index < entryCount; index++) {
      // Entry i starts at an even share of the duration, and its position is the offset before its
      // own segment is added. E.g. start 1000, frame size 417, scale 1, segments 5000 and 6000
      // give positions 1417 and 6000, times 0 and half the duration, and a data end of 12000.
      timesUs[index] = (index * durationUs) / entryCount;
      positions[index] = Math.max(position, minPosition);
      int segmentSize;
      switch (entrySize) {
        case 1:
          segmentSize = frame.readUnsignedByte();
          break;
        case 2:
          segmentSize = frame.readUnsignedShort();
          break;
        case 3:
          segmentSize = frame.readUnsignedInt24();
          break;
        case 4:
          segmentSize = frame.readUnsignedIntToInt();
          break;
        default:
          // An entry width outside 1 to 4 bytes cannot be read, so no seeker is built.
          return null;
      }
      position += (segmentSize * scale);
    }
    // A size mismatch is only logged; the seeker still uses the end computed from the table.
    if (inputLength != -1L && inputLength != position) {
      Log.w(
          "VbriSeeker",
          "VBRI data size mismatch: " + inputLength + ", " + position);
    }
    return new VbriSeeker(timesUs, positions, durationUs, position);
  }

  @Override
  public long getTimeUs(long position) {
    // Returns the start time of the last entry at or before position, clamped to the first entry
    // when position lies before it.
    return timesUs[Util.binarySearchFloor(positions, position, true, true)];
  }

  @Override
  public long getDataEnd() {
    return dataEnd;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs[index], positions[index]);
    // One point suffices on an exact hit or at the last entry; otherwise the entries on either
    // side of timeUs are returned.
    if (seekPoint.timeUs >= timeUs || index == timesUs.length - 1) {
      return new SeekMap.SeekPoints(seekPoint);
    } else {
      SeekPoint secondSeekPoint =
          new SeekPoint(timesUs[index + 1], positions[index + 1]);
      return new SeekMap.SeekPoints(seekPoint, secondSeekPoint);
    }
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

}
