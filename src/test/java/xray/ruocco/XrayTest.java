package xray.ruocco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileInputStream;

import org.andengine.entity.Entity;
import org.andengine.extension.augmentedreality.CameraPreviewSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XrayTest {

	/** Opens the camera from the main menu's item 8. */
	private static AppRun openCamera() {
		AppRun run = AppRun.start();
		run.tap(100, 340);
		// The camera is its own activity, built from the intent the main menu started, so it gets
		// that intent's extras.
		AppRun x = new AppRun(Robolectric.buildActivity(Xray.class, shadowOf(run.activity).getNextStartedActivity()).setup().get());
		x.idle(500);
		return x;
	}

	/** Takes a shot of a w x h frame, waits for the share button (430,50) and taps it; returns the file sent. */
	private static File shoot(AppRun x, int w, int h) throws Exception {
		// The shot uses whatever frame size is set at the moment it is taken.
		CameraPreviewSurfaceView.sFrameWidth = w;
		CameraPreviewSurfaceView.sFrameHeight = h;
		x.tap(240, 400);
		Intent share = null;
		// The save runs on its own thread, so this polls up to 100 times, 20 ms apart, tapping
		// share each time. Only a tap made after the save sends the intent.
		for (int i = 0; i < 100 && share == null; i++) {
			Thread.sleep(20);
			x.tap(430, 50);
			share = shadowOf(x.activity).getNextStartedActivity();
		}
		assertNotNull("shared", share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		File f = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "xrayprank"), f.getParentFile());
		// The file name is digits only, so each shot gets a new file.
		assertTrue(f.getName().matches("\\d+\\.jpg"));
		return f;
	}

	private static Bitmap read(File f) throws Exception {
		Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
		// Every frame shape is saved as a 480x800 photo.
		assertEquals(480, b.getWidth());
		assertEquals(800, b.getHeight());
		return b;
	}

	private static boolean near(int c, int rgb) {
		int d = 0;
		// This adds the differences of the three 8-bit colour channels and ignores alpha. A total
		// under 30 counts as near.
		for (int s = 0; s < 24; s += 8) d += Math.abs((c >> s & 255) - (rgb >> s & 255));
		return d < 30;
	}

	private static boolean visible(AppRun x, int i) {
		return ((Entity) x.scene().getChildByIndex(i)).isVisible();
	}

	@Test
	public void shotIsSavedWithTheOverlayAndSharedBackGivesThePreviewAndTheGalleryShowsIt() throws Exception {
		AppRun x = openCamera();
		// the photo holder, the silhouette, the shot button, the gallery button
		assertTrue(visible(x, 1) && visible(x, 2) && visible(x, 3));
		File f = shoot(x, 1600, 1200);
		Bitmap b = read(f);
		// the photo's grey and its dark middle (1200x1600 turned, 600x800, the middle 480 cut out)
		assertTrue(near(b.getPixel(2, 100), 0x888888));
		assertTrue(near(b.getPixel(100, 210), 0x444444));
		// the overlay's oval from (5,217) and the logo at (5,755)
		assertTrue(near(b.getPixel(240, 221), 0xbfe3ff));
		// Row 213 lies above the oval's top at 217, so it keeps the photo's colour.
		assertFalse(near(b.getPixel(240, 213), 0xbfe3ff));
		assertTrue(near(b.getPixel(240, 790), 0xbfe3ff));
		assertTrue(near(b.getPixel(10, 757), 0x264653));
		assertTrue(near(b.getPixel(10, 752), 0x888888));
		assertTrue(near(b.getPixel(478, 500), 0x888888));
		// While the shot is shown, the photo holder and the silhouette are hidden.
		assertFalse(visible(x, 1) || visible(x, 2));

		((Xray) x.activity).onBackPressed();
		assertTrue(visible(x, 1) && visible(x, 2));
		// Back brings the preview items back but leaves child 0 hidden.
		assertFalse(visible(x, 0));

		x.tap(50, 50);
		GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, shadowOf(x.activity).getNextStartedActivity()).setup().get();
		assertEquals(1, ((ViewPager) g.findViewById(R.id.pager)).getAdapter().getCount());
		g.findViewById(R.id.btn_share).performClick();
		assertEquals(Uri.fromFile(f), shadowOf(g).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void theShareButtonIsAddedOnTheEngineUpdateNotOnTheSavingThread() throws Exception {
		AppRun x = openCamera();
		x.tap(240, 400);
		// This count is taken before the save, so the share button shows up as one more child.
		int n = x.scene().getChildCount();
		// the save runs a second later on its own thread; the engine does not update meanwhile
		Thread.sleep(3000);
		assertEquals(n, x.scene().getChildCount());
		// One short engine update is enough to add the button.
		x.idle(50);
		assertEquals(n + 1, x.scene().getChildCount());
	}

	/** The top of the frame's dark middle on column 240, and its left and right 5 rows lower. */
	private static String dark(Bitmap b) {
		int top = 0, l = -1, r = 0;
		while ((b.getPixel(240, top) & 255) > 100) top++;
		for (int i = 0; i < 480; i++) {
			// If the row holds no dark pixel, l stays -1.
			if ((b.getPixel(i, top + 5) & 255) < 100) {
				if (l < 0) l = i;
				r = i;
			}
		}
		return top + " " + l + "-" + r;
	}

	@Test
	public void framesOfEveryShapeAreScaledToCoverAndCroppedInTheMiddle() throws Exception {
		AppRun x = openCamera();
		// frame, then the dark middle (the frame's middle half) in the saved crop
		Object[][] cases = {
			{720, 1280, "186 120-359"}, // 480x853, 27 rows cut off above
			{400, 1000, "100 120-359"}, // 480x1200, 200 rows cut off above
			{450, 800, "186 119-358"}, // 480x853
			{480, 800, "200 120-359"}, // as it is
		};
		File dir = new File(Environment.getExternalStorageDirectory(), "xrayprank");
		for (int i = 0; i < cases.length; i++) {
			Bitmap b = read(shoot(x, (Integer) cases[i][0], (Integer) cases[i][1]));
			// For 720x1280, the frame scales to 480x853. Its middle half starts at 853 / 4 = 213,
			// and 27 rows are cut above, which gives 186. Columns 120-359 are the middle half of
			// 480.
			assertEquals(cases[i][0] + "x" + cases[i][1], cases[i][2], dark(b));
			// Each shot adds one file. Back returns to the preview for the next shot.
			assertEquals(i + 1, dir.list().length);
			((Xray) x.activity).onBackPressed();
		}
	}
}
