/*
 * Copies one file onto another through NIO FileChannel transfer, closing both channels in finally.
 */
package app.image;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static void copyFile(@NonNull String srcPath, @NonNull String dstPath) throws IOException {

        // Paths equal ignoring case return at once, since opening the destination for output would
        // otherwise truncate the source before it is read.
        if (srcPath.equalsIgnoreCase(dstPath)) return;

        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(new File(srcPath)).getChannel();
            dst = new FileOutputStream(new File(dstPath)).getChannel();
            src.transferTo(0, src.size(), dst);
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

}
