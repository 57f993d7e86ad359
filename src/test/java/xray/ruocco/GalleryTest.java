/*
 * Tests GalleryActivity against an xrayprank folder on external storage: one pager page per .jpg
 * file, the arrow buttons moving between pages, and the share button sending the current page's
 * file as EXTRA_STREAM. Native graphics mode lets real JPEG files be written and then decoded into
 * the page image.
 */
package xray.ruocco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	private final File dir = new File(Environment.getExternalStorageDirectory(), "xrayprank");

	/**
	 * Clicks share and returns the stream Uri of the started intent, or null when no intent was
	 * started.
	 */
	private static Uri share(GalleryActivity g) {
		g.findViewById(R.id.btn_share).performClick();
		Intent i = shadowOf(g).getNextStartedActivity();
		return i == null ? null : (Uri) i.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void onePagePerJpgInReverseListOrderArrowsStopAtTheEndsShareSendsThePage() throws Exception {
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		for (String n : new String[] {"1.jpg", "2.jpg", "3.jpg"}) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, n))) {
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		// A file without the .jpg ending, which must not become a page.
		new File(dir, "note.txt").createNewFile();
		List<Uri> pages = new ArrayList<Uri>();
		for (File f : dir.listFiles())
			if (f.getName().endsWith(".jpg")) pages.add(0, Uri.fromFile(f));

		GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		ViewPager pager = (ViewPager) g.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable());
		String seen = "" + pages.indexOf(share(g));
		// seen gets the shared page index after each click: from 0, four nexts give 1, 2, 2, 2 and
		// four prevs give 1, 0, 0, 0, so the arrows stop at both ends.
		for (char c : "nnnnpppp".toCharArray()) {
			g.findViewById(c == 'n' ? R.id.arrow_next : R.id.arrow_prev).performClick();
			seen += pages.indexOf(share(g));
		}
		assertEquals("012221000", seen);
	}

	@Test
	public void aMissingOrEmptyFolderGivesNoPagesAndShareSendsNothing() {
		// Each test starts without the folder; the first pass checks a missing folder, the second
		// an empty one.
		assertFalse(dir.exists());
		for (int i = 0; i < 2; i++) {
			GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
			assertEquals(0, ((ViewPager) g.findViewById(R.id.pager)).getAdapter().getCount());
			// Next on zero pages must not fail, and share then starts nothing.
			g.findViewById(R.id.arrow_next).performClick();
			assertNull(share(g));
			dir.mkdirs(); // then the empty folder
		}
	}
}
