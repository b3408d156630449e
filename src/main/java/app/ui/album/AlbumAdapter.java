/*
 * Binds album rows from a cursor to list items that show the album name, its media count and a
 * cover thumbnail. The placeholder drawable is read from the theme once in the constructor and
 * reused for every thumbnail load.
 */
package app.ui.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.R;
import com.qualedex.component.mediapacker.internal.entity.Album;

import picker.MediaPicker;

/**
 * 显示专辑的列表适配器
 */

public class AlbumAdapter extends CursorAdapter {

    /**
     * Shown while a cover loads; it is null if the theme does not set the attribute.
     */
    private final Drawable placeholder;

    public AlbumAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.mediaPicker_album_thumbnail_placeholder});
        placeholder = ta.getDrawable(0);
        // A TypedArray must be recycled after use so the framework can reuse it.
        ta.recycle();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passes false for attachToRoot so the list attaches the row itself.
        return LayoutInflater.from(context).inflate(R.layout.mediapicker_album_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Built from the row the cursor is positioned on for this view.
        Album album = Album.fromCursor(cursor);
        ((TextView) view.findViewById(R.id.album_name)).setText(album.getDisplayName(context));
        ((TextView) view.findViewById(R.id.album_media_count)).setText(String.valueOf(album.getCount()));

        // The grid size dimension sets the pixel size passed to the image engine for the cover.
        int imgSize = context.getResources().getDimensionPixelSize(R.dimen.mediapicker_grid_size);
        MediaPicker.getInstance().imageEngine.loadThumbnail(context, imgSize, placeholder,
                (ImageView) view.findViewById(R.id.album_cover), album.getCover());
    }
}
