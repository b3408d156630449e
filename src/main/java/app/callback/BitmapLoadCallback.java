/*
 * Receives a BitmapLoadTask result on the main thread: either a decoded Bitmap or the exception
 * that stopped decoding.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {

    void onBitmapLoaded(Bitmap bitmap);

    void onFailure(Exception e);
}
