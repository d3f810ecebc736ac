package app.gallery.album;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Receives the content URI of a scanned album image and offers it through a share chooser.
 */
public class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {

	public final AlbumAdapter adapter;

	public ShareScanListener(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
	}
}
