/*
 * Shows a level label between two black bars over a see-through white layer, then after 1.5
 * seconds slides the bars off the top and bottom of the view and hands control back to the game.
 * The constructor builds the entities once, and start fills in the parent scene, music and level
 * text and arms the timer. So start has to be called each time the overlay is shown. When the
 * slide ends, the music is rewound and played, the parent's child scene is cleared, the game scene
 * is flagged as started and the HUD is put back at y 0.
 */
package xray.ruocco.scene;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

import xray.ruocco.R;
import xray.ruocco.resources.ResourcesManager;

public class CountDownScene extends Scene {

	private int x = 3;
	private Scene parent;
	private Music music;
	private Text text;
	private Rectangle rect1;
	private Rectangle rect2;
	private CountDownScene thisScene = this;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public CountDownScene(final ResourcesManager resourcesManager,
			VertexBufferObjectManager vbom, Scene parentScene, Music music) {
		// With the background off, the parent scene stays visible behind the 0.3-alpha white
		// rectangle.
		this.setBackgroundEnabled(false);

		Rectangle backRect = new Rectangle(600f, 350f, 1200, 800, vbom);
		backRect.setColor(Color.WHITE);
		backRect.setAlpha(0.3f);
		thisScene.attachChild(backRect);

		// AndEngine positions by centre, so with height 200 the top bar spans y 504 to 704 and the
		// bottom bar spans 0 to 200.
		rect1 = new Rectangle(600f, 604f, 1200f, 200f, vbom);
		rect1.setColor(Color.BLACK);
		rect2 = new Rectangle(600f, 100f, 1200f, 200f, vbom);
		rect2.setColor(Color.BLACK);
		thisScene.attachChild(rect1);
		thisScene.attachChild(rect2);

		// The placeholder " 99999999" sizes the text buffer at construction, so later level
		// numbers set in start fit without overflowing it.
		text = new Text(600f, 352f,
				resourcesManager.font, resourcesManager.activity
						.getString(R.string.count_down_scene_text) + " 99999999", new TextOptions(
						HorizontalAlign.CENTER), vbom);

		thisScene.attachChild(text);

	}

	public void start(Scene parentScene, Music mus, int lvl) {

		parent = parentScene;
		music = mus;

		text.setText(ResourcesManager.getIstance().activity
				.getString(R.string.count_down_scene_text) + " " + lvl);
		// The bars are reset because a previous start moved them off screen.
		rect1.setY(604f);
		rect2.setY(100f);

		this.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {

				// Each bar moves by its own height over one second: the top bar from 604 to 804
				// and the bottom bar from 100 to -100.
				rect1.registerEntityModifier(new MoveYModifier(1f, rect1.getY(),
						rect1.getY() + rect1.getHeight()));

				rect2.registerEntityModifier(new MoveYModifier(1f, rect2.getY(),
						rect2.getY() - rect2.getHeight(),
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// Only the bottom bar's modifier has a listener; both bars start
								// at the same time with the same duration, so this marks the end
								// of the whole slide.
								if (music != null) {
									music.seekTo(0);
									music.play();
								}

								parent.clearChildScene();

								ResourcesManager.getIstance().gameScene.gameStarted = true;
								ResourcesManager.getIstance().camera.getHUD()
										.setY(0f);

							}
						}));

			}
		}));
	}

}
