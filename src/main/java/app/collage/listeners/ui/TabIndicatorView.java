/*
 * Draws a sliding underline beneath a row of tab views. On each draw it reads three fields:
 * selectedPosition, positionOffset (0 to 1 toward the next tab) and colorProvider. onDraw places
 * and tints the line by blending the selected tab's bounds and colour with the next tab's. It uses
 * colorProvider when set, or else a one-colour default. After the indicator, a bottom border is
 * painted across the full width with bottomBorderPaint.
 */
package app.collage.listeners.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.selbenor.photocollage.gridmaker.collagemaker.magic.SlidingTabLayout;

public class TabIndicatorView extends LinearLayout {
	public final Paint bottomBorderPaint;
	public final int bottomBorderThickness;
	public final Paint indicatorPaint;
	public final int indicatorThickness;
	public final TabColors defaultColors;
	public SlidingTabLayout.TabColorizer colorProvider;
	public int selectedPosition;
	public float positionOffset;

	public TabIndicatorView(final Context context) {
		super(context, null);
		// ViewGroups skip onDraw by default; this turns drawing back on so the indicator gets
		// painted.
		setWillNotDraw(false);
		final float density = getResources().getDisplayMetrics().density;
		 
		TypedValue outValue = new TypedValue();
	    context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
	    int colorForeground = outValue.data;

		// The theme's foreground colour at alpha 0x26, about 15% opacity.
		final int defaultBottomBorderColor = Color.argb(0x26, Color.red(colorForeground), Color.green(colorForeground),
				Color.blue(colorForeground));

		defaultColors = new TabColors();
		defaultColors.colors = new int[] {0xFF33B5E5};

		bottomBorderThickness = (int)(0.0f * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(defaultBottomBorderColor);

		// Two density-independent pixels; at density 3.0 this is 6 px.
		indicatorThickness = (int)(2 * density);
		indicatorPaint = new Paint();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		final SlidingTabLayout.TabColorizer colorProvider = this.colorProvider != null ? this.colorProvider : defaultColors;
		int indicatorStart;
		int indicatorEnd;

		if(childCount > 0) {
			// selectedPosition must be below the child count, since getChildAt returns null for an
			// index out of range.
			View selectedTab = getChildAt(selectedPosition);
			indicatorStart = selectedTab.getLeft();
			indicatorEnd = selectedTab.getRight();
			int selectedColor = colorProvider.getIndicatorColor(selectedPosition);

			// Blending happens only mid-swipe and when a next tab exists; the last tab keeps its
			// own bounds and colour.
			if(positionOffset > 0f && selectedPosition < getChildCount() - 1) {
				final int nextColor = colorProvider.getIndicatorColor(selectedPosition + 1);
				if(selectedColor != nextColor) {
					// Each channel mixes linearly, so with offset 0.25, red 0 moving toward 255
					// gives (int)63.75 = 63. Color.rgb yields an opaque colour.
					selectedColor =
						Color.rgb((int)(positionOffset * Color.red(nextColor) + (1.0f - positionOffset) * Color.red(selectedColor)),
								(int)(positionOffset * Color.green(nextColor) + (1.0f - positionOffset) * Color.green(selectedColor)),
								(int)(positionOffset * Color.blue(nextColor) + (1.0f - positionOffset) * Color.blue(selectedColor)));
				}

				View nextTab = getChildAt(selectedPosition + 1);
				// Example: the selected tab spans 0–100 and the next spans 100–220, so offset 0.25
				// gives start 25 and end 130.
				indicatorStart =
					(int)(positionOffset * nextTab.getLeft() + (1.0f - positionOffset) * indicatorStart);
				indicatorEnd =
					(int)(positionOffset * nextTab.getRight() + (1.0f - positionOffset) * indicatorEnd);
			}

			indicatorPaint.setColor(selectedColor);

			canvas.drawRect(indicatorStart, height - indicatorThickness, indicatorEnd, height, indicatorPaint);
		}

		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
	}

	public static class TabColors implements SlidingTabLayout.TabColorizer {
		public int[] colors;

		@Override
		public final int getIndicatorColor(final int position) {
			// Colours repeat by index modulo the array length, so a single colour serves every
			// tab.
			return colors[position % colors.length];
		}

	}
}
