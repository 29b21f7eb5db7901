package com.wellerel.vim.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.wellerel.vim.VimWorldElement;
import com.wellerel.vim.mode.interpretation.InterpGrid;
import com.wellerel.vim.mode.interpretation.NorthIndicator;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Useful functions for 3D JPCT library
 * 
 */
public class Vim3DUtils {
	/**
	 * Tag used for every log line written by this class.
	 */
	private static final String LOG_TAG = Vim3DUtils.class.getSimpleName();

	private static final String MODEL3D_DIR = "3DModels";

	public static final String TEXTURE_DIR = "textures";

	public static final String TEXTURE_FILE_EXTENSION = ".png";

	private static final String MODEL3D_MESH_FILE_EXTENSION = ".obj";

	private static final String MODEL3D_MATERIAL_FILE_EXTENSION = ".mtl";

	public static final float VIM_BOARD_SCALE = 100f;

	/**
	 * Integer division, so the ambient level is 85 on each of the red, green and blue channels.
	 */
	public static final int VIM_AMBIENT_LIGHT = 0xFF /3 ; 
	 
	public static final int VIM_NB_LIGHTS = 4;


	/**
	 * Filled only by createLights(); updateLightsIntensity() reads every slot, so it must not run
	 * before createLights().
	 */
	public static Light[] aLights = new Light[VIM_NB_LIGHTS];
	
	private static final String BORD_TEXTURE_NAME = "bord-texture";

	private static final File BORD_TEXTURE_FILE = new File(TEXTURE_DIR,
			"ardoisine_512tex" + TEXTURE_FILE_EXTENSION);

	private static final File FIXED_2D_FONT_TEXTURE_FILE = new File(
			TEXTURE_DIR, "fixed_2D_font_128tex" + TEXTURE_FILE_EXTENSION);

	/**
	 * Shared instance; createInterpGrid() adds its polylines to the world and
	 * setInterpGridPattern() later toggles them.
	 */
	public static InterpGrid sInterpGrid = new InterpGrid(RGBColor.WHITE);

	public static NorthIndicator sNorthIndicator = new NorthIndicator(RGBColor.WHITE);

	/**
	 * Private Ctor
	 */
	private Vim3DUtils() {
	}

	/**
	 * Load 3D model for the requested element
	 * 
	 * @param baseName The base name of the 3D model to load (same base name for
	 *            both OBJ and MTL file)
	 * @param scale The scaling factor applied to the model
	 * @return The loaded 3D object
	 */
	public static Object3D loadVimElement3DModel(Resources aResources,
			String baseName, float scale) {
		// Load the OBJ mesh and its MTL material file from the assets "3DModels" folder, both
		// named after baseName.
		InputStream objStream = null;
		InputStream mtlStream = null;

		try {
			objStream = aResources.getAssets().open(
					MODEL3D_DIR + "/" + baseName + MODEL3D_MESH_FILE_EXTENSION,
					AssetManager.ACCESS_RANDOM);
			mtlStream = aResources.getAssets().open(
					MODEL3D_DIR + "/" + baseName + MODEL3D_MATERIAL_FILE_EXTENSION,
					AssetManager.ACCESS_RANDOM);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Every part of the model is merged into one Object3D, so callers see a single object. An
		// empty part array returns the empty, unbuilt Object3D(0).
		Object3D[] modelArray = Loader.loadOBJ(objStream, mtlStream, scale);
		// Both streams have been read; a part that failed to open is null.
		try {
			if (objStream != null) {
				objStream.close();
			}
			if (mtlStream != null) {
				mtlStream.close();
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		// need to build the object in order to collide so...
		Object3D result = new Object3D(0);
		for (int i = 0; i < modelArray.length; i++) {
			Object3D jpctObj = modelArray[i];

			jpctObj.setCenter(SimpleVector.ORIGIN);

			// flip it
			jpctObj.rotateX((float) Math.PI);
			// rotateMesh() bakes the flip into the vertices. The rotation matrix is then reset so
			// the flip is not applied a second time at render time.
			jpctObj.rotateMesh();
			jpctObj.setRotationMatrix(new Matrix());

			// create the result object
			result = Object3D.mergeObjects(result, jpctObj);
			// Built after each merge, so the returned object is always built whenever at least one
			// part was merged.
			result.build();

		}

		return result;
	}

	/**
	 * Create lights for the 3D world
	 */
	public static void createLights() {
		// Creates the lights, applies the stored intensity, then sets a fixed ambient level of 85
		// per channel.
		World vimWorld = VimSingleton.getInstance().getVimWorld();

		SimpleVector lightPosArray[] = new SimpleVector[VIM_NB_LIGHTS];
		lightPosArray[0] = SimpleVector.create(0, -50, -100);
		lightPosArray[1] = SimpleVector.create(0, -50, 100);
		lightPosArray[2] = SimpleVector.create(-100, -50, 0f);
		lightPosArray[3] = SimpleVector.create(100, -50, 0f);

		// The slots must be filled before the intensity update below, which dereferences each one.
		for (int i = 0; i < VIM_NB_LIGHTS; i++) {
			aLights[i] = new Light(vimWorld);
			aLights[i].setPosition(lightPosArray[i]);
		}

		updateLightsIntensity(VimSingleton.getInstance().getLightIntensity());
		
		vimWorld.setAmbientLight(VIM_AMBIENT_LIGHT, VIM_AMBIENT_LIGHT, VIM_AMBIENT_LIGHT);
	}

	/**
	 * Applies the same value to all three channels of every light and stores it in the singleton,
	 * so it can be applied again on the next createLights().
	 */
	public static void updateLightsIntensity(int intensity) {
		for (int i = 0; i < VIM_NB_LIGHTS; i++) {
			aLights[i].setIntensity(intensity, intensity, intensity);
		}

		VimSingleton.getInstance().setLightIntensity(intensity);

	}

	/**
	 * Create the 3D board
	 */
	public static void createBoard() {
		World vimWorld = VimSingleton.getInstance().getVimWorld();
		Config.defaultCameraFOV = 1f;
		// create board as a big 2D texture
		Object3D boardObj = Primitives.getPlane(1, VIM_BOARD_SCALE);
		boardObj.rotateX((float) (Math.PI / 2));
		boardObj.setTexture(BORD_TEXTURE_NAME);
		// Makes the board a target for the ray casts in getWorldPosition() and
		// lookAtElementSelection().
		boardObj.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		vimWorld.addObject(boardObj);

		// The ID is stored so makeAll3DObjectsInvisible() can leave the board visible.
		// clearAll3DObjects() refreshes it with the new board's ID.
		VimSingleton.getInstance().setBoardO3dId(boardObj.getID());
		BbLog.d(LOG_TAG, "VIM board created with Id=" + boardObj.getID());
	}

	/**
	 * Get the position in world coordinates that corresponds to the given
	 * screen position
	 * 
	 * @param screenX X screen position
	 * @param screenY Y screen position
	 * 
	 * @return The corresponding world position (null if no intersection point
	 *         found)
	 */
	public static SimpleVector getWorldPosition(int screenX, int screenY) {
		// Casts a ray from the camera through the screen point. It returns the hit point with y
		// forced to 0 (board level), or null if nothing collidable is hit within 1000 units.
		FrameBuffer frameBuffer = VimSingleton.getInstance().getFrameBuffer();
		World vimWorld = VimSingleton.getInstance().getVimWorld();
		Camera cam = vimWorld.getCamera();
		SimpleVector vPos = Interact2D.reproject2D3DWS(cam, frameBuffer,
				screenX, screenY);

		if (null == vPos) {
			return null;
		}

		vPos = vPos.normalize();

		float dist = vimWorld.calcMinDistance(cam.getPosition(), vPos, 1000f);
		SimpleVector vIntersection;
		// 1e12f is what calcMinDistance() returns when nothing is hit.
		if (dist != 1e12f) {
			vIntersection = new SimpleVector(vPos);
			vPos.scalarMul(dist);
			// Gives direction * (dist - 1), one unit short of the hit. With dist = 10, the point
			// lies 9 units from the camera along the ray.
			vIntersection = vPos.calcSub(vIntersection);
		} else {
			return null;
		}

		vPos = new SimpleVector(vIntersection);
		vPos.add(vimWorld.getCamera().getPosition());
		vPos.y = 0;
		return vPos;
	}

	/**
	 * Returns the nearest collidable Object3D under the screen point, which may be the board
	 * itself, or null if none is hit within 1000 units.
	 */
	public static Object3D lookAtElementSelection(int xScreen, int yScreen) {
		World vimWorld = VimSingleton.getInstance().getVimWorld();
		Camera cam = vimWorld.getCamera();

		// Temp variable
		SimpleVector vTemp = SimpleVector.create();

		Interact2D.reproject2D3DWS(cam,
				VimSingleton
						.getInstance().getFrameBuffer(), xScreen, yScreen, vTemp);
		// As in getWorldPosition(), the ray's direction must be a unit vector for the distances.
		vTemp = vTemp.normalize();

		SimpleVector org = SimpleVector.create();
		cam.getPosition(org);

		// Detect Selection
		Object detectedObj[] = vimWorld.calcMinDistanceAndObject3D(org, vTemp,
				1000f);
		// Index 1 of the returned array holds the hit object; index 0 holds the distance.
		return (Object3D) detectedObj[1];
	}

	/**
	 * Returns the index of the first element whose Object3D has this ID, or -1 if there is none.
	 */
	public static int findWorldElementIndexByObject3DId(
			ArrayList<VimWorldElement> aVimWorldElementList, int id) {
		for (int i = 0; i < aVimWorldElementList.size(); i++) {
			if (aVimWorldElementList.get(i).getObject3D().getID() == id) {
				return i;
			}
		}

		return -1;
	}

	public static void loadBasicTextures(Resources aResources) {
		load3DTexture(aResources, BORD_TEXTURE_NAME, BORD_TEXTURE_FILE);
		load3DTexture(aResources, Vim2DUtils.FIXED_2D_FONT_TEXTURE_NAME,
				FIXED_2D_FONT_TEXTURE_FILE);
	}

	public static void load3DTexture(Resources aResources, String id, File file) {
		TextureManager tm = TextureManager.getInstance();
		try {
			tm.addTexture(id,
					new Texture(aResources.getAssets().open(file.getPath()),
							true));
			BbLog.d(LOG_TAG, "Added texture '" + id + "'");
		} catch (IOException e1) {
			BbLog.e(LOG_TAG, "Unable to load texture " + id);
			e1.printStackTrace();
		}
	}

	/**
	 * Remove all 3D object from the world
	 */
	public static void clearAll3DObjects() {
		BbLog.d(LOG_TAG, "clearAll3DObjects");
		// This also removes the board, so a new one is created and its new ID is stored.
		VimSingleton.getInstance().getVimWorld().removeAllObjects();
		createBoard();
	}

	/**
	 * Make all the 3D object from the world invisible
	 */
	public static void makeAll3DObjectsInvisible() {
		World vimWorld = VimSingleton.getInstance().getVimWorld();
		int boardId = VimSingleton.getInstance().getBoardO3dId();
		// Copies the enumeration into a list first, so the loop works on a snapshot of the world's
		// objects.
		List<Object3D> aO3d = Collections.list(vimWorld.getObjects());
		for (Object3D o3d : aO3d) {
			if (o3d.getID() != boardId) {
				o3d.setVisibility(false);
			}
		}
	}

	/**
	 * Create the x, y, z vectors
	 */
	public static void createFrameVectors() {
		// The axis lines are drawn only in debug mode.
		if (!VimSingleton.getInstance().isDebug()) {
			return;
		}

		World vimWorld = VimSingleton.getInstance().getVimWorld();

		SimpleVector[] vXaxis = new SimpleVector[2];
		vXaxis[0] = SimpleVector.ORIGIN;
		vXaxis[1] = new SimpleVector(5f, 0f, 0f);
		SimpleVector[] vYaxis = new SimpleVector[2];
		vYaxis[0] = SimpleVector.ORIGIN;
		// Negative Y, because jPCT's Y axis points down; the line therefore points up on screen.
		vYaxis[1] = new SimpleVector(0f, -5f, 0f);
		SimpleVector[] vZaxis = new SimpleVector[2];
		vZaxis[0] = SimpleVector.ORIGIN;
		vZaxis[1] = new SimpleVector(0f, 0f, 5f);

		Polyline pLine = new Polyline(vXaxis, RGBColor.RED);
		pLine.setWidth(2);
		vimWorld.addPolyline(pLine);
		pLine = new Polyline(vYaxis, RGBColor.BLUE);
		pLine.setWidth(2);
		vimWorld.addPolyline(pLine);
		pLine = new Polyline(vZaxis, RGBColor.WHITE);
		pLine.setWidth(2);
		vimWorld.addPolyline(pLine);

	}

	/**
	 * Create VIM 3D interpretation mode grid
	 */
	public static void createInterpGrid() {
		World vimWorld = VimSingleton.getInstance().getVimWorld();

		// Five lines, the same count that setInterpGridPattern() walks. They stay hidden until a
		// pattern is set.
		for (int i = 0; i < InterpGrid.MAX_INTERP_GRID_LINES; i++) {
			Polyline pLine = sInterpGrid.getPolyline(i);
			pLine.setWidth(InterpGrid.INTERP_GRID_LINE_WIDTH);
			pLine.setVisible(false);
			vimWorld.addPolyline(pLine);
		}

	}

	/**
	 * Set the value for the VIM 3D interpretation mode grid
	 * @param patternValue
	 */
	public static void setInterpGridPattern(int patternValue) {
		// Bit i of patternValue shows line i. The mask stays at 1 while the value shifts right.
		// Example: 21 (binary 10101) shows lines 0, 2 and 4. Bits above bit 4 are ignored.
		int lineMask = 1;
		for (int i = 0; i < InterpGrid.MAX_INTERP_GRID_LINES; i++) {
			sInterpGrid.getPolyline(i).setVisible ((patternValue & lineMask) != 0);
			patternValue >>= 1;
		}
	}

	/**
	 * Create VIM 3D North indicator
	 */
	public static void createNorthIndicator() {
		World vimWorld = VimSingleton.getInstance().getVimWorld();

		for (int i = 0; i < NorthIndicator.MAX_NORTH_INDICATOR_LINES; i++) {
			Polyline pLine = sNorthIndicator.getPolyline(i);
			pLine.setWidth(NorthIndicator.NORTH_INDICATOR_LINE_WIDTH);
			// Initial visibility follows the stored user setting.
			pLine.setVisible((VimSingleton.getInstance().isShowNorthIndicator()));
			vimWorld.addPolyline(pLine);
		}
	}

	/**
	 * Show / hide VIM North indicator
	 * @param flag
	 */
	public static void showNorthIndicator(boolean flag ) {
		for (int i = 0; i < NorthIndicator.MAX_NORTH_INDICATOR_LINES; i++) {
			Polyline pLine = sNorthIndicator.getPolyline(i);
			pLine.setVisible(flag);
		}
	}
}
