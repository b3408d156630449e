/*
 * Starts the system content picker for images or videos and reads back the chosen URIs. The most
 * recently built picker is kept in a static field, so obtainResult, called later with the result
 * intent, can fall back to that picker's camera file. The calls run in this order: fromActivity or
 * fromFragment, then the builder calls, then forResult, then obtainResult when the result arrives.
 * When capture is on, a camera option is added beside the picker apps, and it writes to a
 * FileProvider URI made in forResult.
 */
package picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.qualedex.component.mediapacker.MimeType;

import capture.FileProviderConfig;
import imageloader.ImageLoaderEngine;
import util.ConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 媒体选择：用系统选择器（ACTION_GET_CONTENT）选取图片或视频，capture 时另可拍照（存入 FileProvider），
 * 结果由 obtainResult 读取。相册界面的选项（列数、裁剪、计数等）在系统选择器中不起作用。
 */
public class MediaPicker {

    /**
     * Replaced by every fromActivity and fromFragment call, so obtainResult reads captureUri from
     * whichever picker was built last.
     */
    private static MediaPicker current;

    /**
     * Stored for callers to read; nothing in this class uses it.
     */
    public ImageLoaderEngine imageEngine;
    private final Activity activity;
    /**
     * Exactly one of activity and fragment is non-null, and that one starts the picker and
     * receives its result.
     */
    private final Fragment fragment;
    private Set<MimeType> mimeTypes = MimeType.ofAll();
    /**
     * Only whether this exceeds 1 reaches the intent; the number itself is not passed on.
     */
    private int maxSelectable = 1;
    private boolean capture;
    /**
     * Set only by forResult with capture on, and null otherwise.
     */
    private Uri captureUri;

    private MediaPicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static MediaPicker getInstance() {
        return current;
    }

    public static MediaPicker fromActivity(Activity activity) {
        return current = new MediaPicker(activity, null);
    }

    public static MediaPicker fromFragment(Fragment fragment) {
        return current = new MediaPicker(null, fragment);
    }

    public MediaPicker choose(Set<MimeType> mimeTypes, boolean exclusive) {
        // The exclusive flag is not stored.
        this.mimeTypes = mimeTypes;
        return this;
    }

    public MediaPicker maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public MediaPicker imageEngine(ImageLoaderEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * Returns this unchanged without storing the value, so the call can sit in a builder chain;
     * the same holds for the other one-line builders below.
     */
    public MediaPicker countable(boolean countable) { return this; }

    public MediaPicker capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public MediaPicker captureConfig(FileProviderConfig config) { return this; }

    public MediaPicker spanCount(int spanCount) { return this; }

    public MediaPicker cropMode(int cropMode) { return this; }

    public MediaPicker thumbnailScale(float scale) { return this; }

    public MediaPicker showSingleMediaType(boolean single) { return this; }

    public MediaPicker originalEnable(boolean enable) { return this; }

    public MediaPicker autoHideToolbar(boolean autoHide) { return this; }

    public MediaPicker showFolder(boolean show) { return this; }

    public MediaPicker enableAnimation(boolean enable) { return this; }

    public MediaPicker gridMaxCount(int count) { return this; }

    public void forResult(int requestCode) {
        // Each MimeType becomes its toString form, in the set's iteration order.
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.length == 1 ? types[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (capture) {
            // requireContext throws if the fragment is not attached.
            Context context = fragment != null ? fragment.requireContext() : activity;
            // The file name is the current time in milliseconds plus ".jpg", placed in the app's
            // external Pictures directory.
            captureUri = ConfigUtils.getUriForFile(context, ConfigUtils.getFile(context, Environment.DIRECTORY_PICTURES, System.currentTimeMillis() + ".jpg"));
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // The chooser lists the camera intent beside the picker apps, and the camera saves its
            // photo to captureUri.
            intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        if (fragment != null) {
            // Starting from the fragment sends the result to the fragment's onActivityResult
            // rather than the activity's.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * null when nothing was picked; the photo taken when the result holds no pick.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        // A multi-selection arrives as ClipData, so that is checked before the single getData URI.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (current != null && current.captureUri != null) {
            uris.add(current.captureUri);
        }
        // An empty result becomes null rather than an empty list.
        return uris.isEmpty() ? null : uris;
    }
}
