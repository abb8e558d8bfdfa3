/*
 * Stand-in for the phone's media provider (MediaStore, authority "media"), which Robolectric lacks:
 * scan_file (what Android calls when an app hands the camera a file:// output) gives the file a
 * content://media/external/images/media/N Uri, and such a Uri queries back its _data path.
 * install() registers it.
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreStub extends ContentProvider {
	private static final Uri IMAGES = Uri.parse("content://media/external/images/media");
	/** the paths scanned, the Uri of each being IMAGES/(index + 1) */
	private final List<String> paths = new ArrayList<String>();

	public static MediaStoreStub install() {
		return Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
	}

	/** Makes the file known, as the gallery would, and returns its content Uri. */
	public synchronized Uri add(String path) {
		paths.add(path);
		return Uri.withAppendedPath(IMAGES, String.valueOf(paths.size()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method)) {
			out.putParcelable(Intent.EXTRA_STREAM, add(arg));
		}
		return out;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Always gives _id and _data, whatever the projection, and ignores the selection;
		// Android's media provider honors both.
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
		int id = Integer.parseInt(uri.getLastPathSegment());
		if (id >= 1 && id <= paths.size()) {
			c.addRow(new Object[] { id, paths.get(id - 1) });
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
