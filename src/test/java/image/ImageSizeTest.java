/*
 * Checks the image-size helpers under Robolectric: an ImageViewAware's target size should come
 * from the laid-out size, then the layout params, then the view's max size, then the given limit;
 * image view scale types should map to FIT_INSIDE or CROP; and ImageSizeUtils should give the
 * expected sample sizes and scale factors for each.
 */
package image;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import image.aware.ImageViewAware;
import image.model.ImageSize;
import image.model.ViewScaleType;
import image.util.ImageSizeUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageSizeTest {

    /**
     * Joins width and height as "WxH", so each assertion compares both sides at once and a failure
     * shows both.
     */
    private static String size(ImageSize s) {
        return s.width + "x" + s.height;
    }

    @Test
    public void viewSizeComesFromLayoutThenParamsThenMaxSizeThenLimit() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageViewAware aware = new ImageViewAware(view);
        ImageSize limit = new ImageSize(64, 48);

        // nothing known: the limit
        assertEquals("64x48", size(ImageSizeUtils.resolveTargetSize(aware, limit)));
        // match_parent before layout: the image view's max size
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Match_parent (-1) params give no size before layout, so the max width and height set
        // here are expected instead.
        view.setMaxWidth(500);
        view.setMaxHeight(400);
        assertEquals("500x400", size(ImageSizeUtils.resolveTargetSize(aware, limit)));
        // fixed layout params before layout
        view.setLayoutParams(new ViewGroup.LayoutParams(120, 80));
        assertEquals("120x80", size(ImageSizeUtils.resolveTargetSize(aware, limit)));
        // once laid out, the real size
        view.layout(0, 0, 300, 200);
        // Laying out at 300x200 overrides the 120x80 params that are still set.
        assertEquals("300x200", size(ImageSizeUtils.resolveTargetSize(aware, limit)));
    }

    @Test
    public void scaleTypeMapsToFitInsideOrCrop() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        assertEquals(ViewScaleType.FIT_INSIDE, new ImageViewAware(view).getScaleType());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        assertEquals(ViewScaleType.FIT_INSIDE, new ImageViewAware(view).getScaleType());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        assertEquals(ViewScaleType.CROP, new ImageViewAware(view).getScaleType());
        // MATRIX is expected to map to CROP, as CENTER_CROP does.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        assertEquals(ViewScaleType.CROP, new ImageViewAware(view).getScaleType());
    }

    @Test
    public void sampleSizeAndScaleFollowScaleType() {
        ImageSize src = new ImageSize(4000, 3000);
        ImageSize target = new ImageSize(1000, 1000);
        // The ratios are 4000/1000 = 4 and 3000/1000 = 3. With the flag false, fit-inside expects
        // the larger (4) and crop the smaller (3). With the flag true, both expect 2.
        assertEquals(2, ImageSizeUtils.computeInSampleSize(src, target, ViewScaleType.FIT_INSIDE, true));
        assertEquals(4, ImageSizeUtils.computeInSampleSize(src, target, ViewScaleType.FIT_INSIDE, false));
        assertEquals(2, ImageSizeUtils.computeInSampleSize(src, target, ViewScaleType.CROP, true));
        assertEquals(3, ImageSizeUtils.computeInSampleSize(src, target, ViewScaleType.CROP, false));
        // a source smaller than the target is not upsampled, but must fit the max texture size
        ImageSize wide = new ImageSize(ImageSizeUtils.maxImageSize.width * 5 / 2, 100);
        // The source is 2.5 times the max width. Dividing by 2 would leave it 1.25 times too wide,
        // so 3 is the smallest divisor that fits. With the flag set, 4 is expected.
        assertEquals(3, ImageSizeUtils.computeInSampleSize(wide, wide, ViewScaleType.CROP, false));
        assertEquals(4, ImageSizeUtils.computeInSampleSize(wide, wide, ViewScaleType.CROP, true));
        assertEquals(3, ImageSizeUtils.computeMaxSampleSize(wide));

        ImageSize src2 = new ImageSize(2000, 1000);
        ImageSize square = new ImageSize(500, 500);
        // For 2000x1000 into 500x500, fit-inside expects 500/2000 = 0.25 and crop expects 500/1000
        // = 0.5.
        assertEquals(0.25f, ImageSizeUtils.computeScaleFactor(src2, square, ViewScaleType.FIT_INSIDE, false), 1e-6);
        assertEquals(0.5f, ImageSizeUtils.computeScaleFactor(src2, square, ViewScaleType.CROP, false), 1e-6);
        // upscaling only with stretch
        ImageSize big = new ImageSize(4000, 4000);
        // Into 4000x4000 the fit-inside ratio is 4000/2000 = 2, but without stretch the expected
        // factor stays at 1.
        assertEquals(1f, ImageSizeUtils.computeScaleFactor(src2, big, ViewScaleType.FIT_INSIDE, false), 1e-6);
        assertEquals(2f, ImageSizeUtils.computeScaleFactor(src2, big, ViewScaleType.FIT_INSIDE, true), 1e-6);
    }
}
