package app.collage.listeners.ui;

import android.view.View;

/**
 * Receives load progress and ignores it. The adapter argument is not kept.
 */
public class ThumbProgressListener implements c.e.a.b.q.b_2 {

	public ThumbProgressListener(ThumbAdapter adapter) {
	}

	@Override
	public void a(String imageUri, View view, int current, int total) {
	}

}
