package app.download;

public interface ImageDownloader {


    void reset();

    /**
     * Delivers results only through the callback; this method returns nothing.
     */
    void fetchImage(String pageUrl, String elementSelector, String elementAttribute, StringListCallback callback);

}
