/*
 * Receives a list of strings; failure handling is optional and ignored by default.
 */
package app.download;

import java.util.List;

public abstract class StringListCallback {

    public abstract void onSuccess(List<String> result);

    public void onFailure(String message) {
        // No-op
    }

}
