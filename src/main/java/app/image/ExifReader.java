/*
 * Wraps an ExifInterface built from a stream and returns its orientation tag, falling back to
 * ORIENTATION_NORMAL when the tag is absent.
 */
package app.image;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF orientation tag of an image stream.
 */
public class ExifReader {

    private final ExifInterface exif;

    public ExifReader(InputStream is) throws IOException {
        exif = new ExifInterface(is);
    }

    public int getOrientation() {
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }
}
