/*
 * Seeks in an MP3 stream using a Xing header. parse reads the frame count and, when flagged, the
 * data size and a 100-entry table mapping each percent of duration to a byte offset in units of
 * 1/256 of the data. Without that table the seeker is not seekable and offers only the start of
 * audio after the header frame. With it, getTimeUs and getSeekPoints convert between byte
 * positions and times by linear interpolation between neighbouring entries, so the two act as
 * rough inverses.
 */
package mp3.seek;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

final class XingSeeker implements Seeker {

  private final long dataStart;
  private final int frameSize;
  private final long durationUs;
  private final long dataSize;
  /**
   * Null when the size and table fields were absent; that case also leaves dataSize at -1 and
   * makes isSeekable false.
   */
  @Nullable private final long[] tableOfContents;
  private final long dataEnd;

  private XingSeeker(
      long dataStart, int frameSize, long durationUs) {
    this(dataStart, frameSize, durationUs, -1L, null);
  }

  @Nullable
  public static XingSeeker parse(
      long inputLength, long position, MpegAudioUtil.Header mpegAudioHeader, ParsableByteArray frame) {
    int samplesPerFrame = mpegAudioHeader.samplesPerFrame;
    int sampleRate = mpegAudioHeader.sampleRate;

    int flags = frame.readInt();
    // The lowest flag bit must be set for a frame count to be present; without it, or with a count
    // of 0, no duration can be derived and no seeker is returned.
    if ((flags & 1) != 1) {
      return null;
    }

    int frameCount = frame.readUnsignedIntToInt();
    if (frameCount == 0) {
      return null;
    }

    long durationUs = Util.scaleLargeTimestamp(frameCount, 1000000L * samplesPerFrame, sampleRate);
    // Both the data-size and table flag bits must be set to build a seekable instance; otherwise
    // only the duration is known.
    if ((flags & 6) != 6) {
      return new XingSeeker(position, mpegAudioHeader.frameSize, durationUs);
    }

    long dataSize = frame.readUnsignedInt();
    long[] tableOfContents = new long[100];
    for (int i = 0; i < 100; i++) {
      tableOfContents[i] = frame.readUnsignedByte();
    }

    // A size mismatch is only logged; dataEnd still comes from the header's data size.
    if (inputLength != -1L && inputLength != (position + dataSize)) {
      Log.w(
          "XingSeeker",
          "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
    }

    return new XingSeeker(
        position, mpegAudioHeader.frameSize, durationUs, dataSize, tableOfContents);
  }

  @Override
  public long getTimeUs(long position) {
    long positionOffset = position - dataStart;
    // Positions within the header frame, or any position when not seekable, map to time 0.
    if (!isSeekable() || positionOffset <= frameSize) {
      return 0L;
    }
    long[] toc = Assertions.checkStateNotNull(tableOfContents);
    // E.g. dataSize 1,000,000 and offset 500,000 give 128; with toc[49] = 120 and toc[50] = 130
    // the fraction is 0.8, so a 100 s file yields 49.8 s.
    double scaledPosition = (positionOffset * 256.0) / dataSize;
    int prevTableIndex = Util.binarySearchFloor(toc, (long) scaledPosition, true, true);
    long prevTimeUs = getTimeUsAtPercent(prevTableIndex);
    long prevScaledPosition = toc[prevTableIndex];
    long nextTimeUs = getTimeUsAtPercent(prevTableIndex + 1);
    // Past the last entry the next boundary is the end of the data, 256, and its time is the full
    // duration through percent 100.
    long nextScaledPosition = (prevTableIndex == 99) ? 256L : toc[prevTableIndex + 1];
    // Interpolate linearly between the neighbouring table of contents entries (unit 1/256 of the data).
    double interpolateFraction =
        (prevScaledPosition == nextScaledPosition)
            ? 0.0
            : (scaledPosition - prevScaledPosition) / (nextScaledPosition - prevScaledPosition);
    return prevTimeUs + Math.round(interpolateFraction * (nextTimeUs - prevTimeUs));
  }

  @Override
  public long getDataEnd() {
    return dataEnd;
  }

  @Override
  public boolean isSeekable() {
    return tableOfContents != null;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      // Not seekable: the only point is time 0 at the first byte after the header frame.
      return new SeekMap.SeekPoints(new SeekPoint(0, dataStart + frameSize));
    }
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    // Clamping the time first keeps percent within 0 to 100, so the table index below stays within
    // 0 to 99.
    double percent = (timeUs * 100d) / durationUs;
    double offsetPercent;
    if (percent <= 0.0) {
      offsetPercent = 0.0;
    } else if (percent >= 100.0) {
      offsetPercent = 256.0;
    } else {
      int prevPercent = (int) percent;
      long[] toc = Assertions.checkStateNotNull(tableOfContents);
      double prevTocValue = toc[prevPercent];
      double nextTocValue = (prevPercent == 99) ? 256.0 : toc[prevPercent + 1];
      // Inverse of the getTimeUs example: 49.8 s of 100 s gives percent 49.8, table values 120 to
      // 130, offset 128 of 256, i.e. byte 500,000 of 1,000,000.
      offsetPercent = prevTocValue + ((percent - prevPercent) * (nextTocValue - prevTocValue));
    }
    long positionOffset = Math.round((offsetPercent / 256) * dataSize);
    // Clamping keeps the target past the header frame and inside the data, at most its last byte.
    positionOffset =
        Util.constrainValue(positionOffset, frameSize, dataSize - 1);
    // The point keeps the requested time rather than the time of a table entry.
    return new SeekMap.SeekPoints(new SeekPoint(timeUs, dataStart + positionOffset));
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  private long getTimeUsAtPercent(int percent) {
    // Integer arithmetic; percent 100 gives exactly durationUs.
    return (percent * durationUs) / 100L;
  }

  private XingSeeker(
      long dataStart,
      int frameSize,
      long durationUs,
      long dataSize,
      @Nullable long[] tableOfContents) {
    this.dataStart = dataStart;
    this.frameSize = frameSize;
    this.durationUs = durationUs;
    this.tableOfContents = tableOfContents;
    this.dataSize = dataSize;
    // dataEnd is -1 whenever the data size was not read.
    dataEnd = dataSize != -1L ? dataStart + dataSize : -1L;
  }

}
