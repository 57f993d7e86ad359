package xray.ruocco;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.augmentedreality.CameraPreviewSurfaceView;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;
import xray.ruocco.scene.GameScene;

/** Drives the app as a person would: starts it, lets the engine run, taps the view, presses back. */
public class AppRun {

	public final BaseGameActivity activity;

	public AppRun(BaseGameActivity activity) {
		this.activity = activity;
	}

	/** Starts GameActivity as in a new process and runs it until the main menu is shown. */
	public static AppRun start() {
		AppRun run = launch();
		// Three seconds of main-looper time. start() relies on this being enough for the main menu
		// to be shown.
		run.idle(3000);
		return run;
	}

	/** Builds GameActivity as Android does, as in a new process. */
	public static AppRun launch() {
		newProcess();
		// setup() takes the activity through create, start and resume, so the engine exists once
		// this returns.
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		try {
			// in a new process SceneManager is first used once the engine is handed over
			Field engine = SceneManager.class.getDeclaredField("engine");
			engine.setAccessible(true);
			engine.set(SceneManager.getIstance(), a.getEngine());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return new AppRun(a);
	}

	/** The singletons and static settings start over, as they do in a new process. */
	static void newProcess() {
		try {
			// A fresh instance's fields are copied onto the singleton, so the same object holds
			// the state of a new one.
			copyFields(new ResourcesManager(), ResourcesManager.getIstance());
			copyFields(new SceneManager(), SceneManager.getIstance());
			Field lives = GameScene.class.getDeclaredField("lives");
			lives.setAccessible(true);
			// lives is static and private, so it is reset by reflection.
			lives.setInt(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		GameActivity.isVerified = false;
		GameActivity.isPremium = false;
		GameActivity.isPauseOn = false;
		// These base paths are static in the factories, so they carry over from one run to the
		// next unless cleared here.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		SoundFactory.setAssetBasePath("");
		MusicFactory.setAssetBasePath("");
		FontFactory.setAssetBasePath("");
		// Static as well, so set to the same values on each run.
		CameraPreviewSurfaceView.sFrameWidth = 1600;
		CameraPreviewSurfaceView.sFrameHeight = 1200;
	}

	private static void copyFields(Object from, Object to) throws IllegalAccessException {
		for (Field f : from.getClass().getDeclaredFields()) {
			// Static fields are shared by all instances, so copying them would change nothing;
			// static final ones could not be set at all.
			if (Modifier.isStatic(f.getModifiers())) continue;
			f.setAccessible(true);
			f.set(to, f.get(from));
		}
	}

	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	public Camera camera() {
		return activity.getEngine().getCamera();
	}

	private View view() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The last child of the content view is taken to be the one the engine draws into and
		// takes touches on.
		return content.getChildAt(content.getChildCount() - 1);
	}

	/** A touch on the view at a point given in scene coordinates. */
	public void touch(int action, float x, float y) {
		Camera c = camera();
		View v = view();
		// Scene y grows upward and view y downward, so y is measured from the camera's top. With a
		// camera from 0 to 480 high on a view 414 px high, y = 340 gives (480 - 340) / 480 * 414 =
		// 120.75 px.
		float sx = (x - c.getXMin()) / c.getWidth() * v.getWidth();
		float sy = (c.getYMax() - y) / c.getHeight() * v.getHeight();
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, sx, sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap: down, a short wait, up; then a frame. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Each wait runs the looper, so the down and the up are handled before the next step.
		idle(50);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	public void back() {
		// Only the key down is sent, straight to the activity's onKeyDown and not through the
		// view.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
