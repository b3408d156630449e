/*
 * Declares a downloader: start a QR scan, fetch images, optionally reset.
 */
package app.download;

public interface ImageDownloader {


    default void reset() {
    }

    void startQrCodeScan();

    void fetchImage(String count, String types, String from, StringListCallback callback);

}
