/*
 * Abstract base for the game's scenes: it copies the shared engine, activity, vertex buffer
 * manager and camera out of the ResourcesManager singleton into protected fields, then builds
 * content through createScene. Subclasses supply scene building, back and key handling, scene
 * type, disposal and goAir.
 */
package xray.ruocco.base;

import android.app.Activity;
import android.view.KeyEvent;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

public abstract class BaseScene extends Scene
{
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
     
    protected ResourcesManager resourcesManager = ResourcesManager.getIstance();
    /**
     * These initializers run before the constructor body, so createScene can already use engine,
     * activity, vbom and camera, provided the ResourcesManager singleton was filled in before any
     * scene is built.
     */
    protected Engine engine = resourcesManager.engine;
    protected Activity activity = resourcesManager.activity;
    protected VertexBufferObjectManager vbom = resourcesManager.vbom;
    protected BoundCamera camera = resourcesManager.camera;
     
    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------
     
    public BaseScene()
    {
        // createScene runs inside the superclass constructor, before any field initializers of the
        // subclass run, so subclass fields it reads are still at their defaults.
        createScene();
    }
     /**
      * The int argument is not used; this constructor builds the scene just like the no-argument
      * one.
      */
     public BaseScene(int value)
    {
    	createScene();
    }
     
    //---------------------------------------------
    // ABSTRACTION
    //---------------------------------------------
     
    public abstract void createScene();     
    public abstract void onBackKeyPressed();
    public abstract SceneManager.SceneType getSceneType();
    public abstract void disposeScene();
    public abstract boolean onKeyPressed(int keyCode, KeyEvent event);
    public abstract void goAir();
    /**
     * Empty default, so subclasses override it only when needed.
     */
    protected void onSetContentView(){};
}
