/*
 * Holds one shared instance of the 3D and test state: the jPCT World, the frame buffer and its
 * size, the element list, test timing info and recorders, the two mode activities and renderers,
 * and settings such as light intensity, timeouts, the north-indicator flag and background colour.
 * The instance is built on the first getInstance call through the nested holder class. Vim3DUtils
 * reads the world, frame buffer, board id and light intensity from here, and writes back the board
 * id and light intensity. Getters return the held objects themselves, so every caller shares and
 * changes the same world, lists and recorders.
 */
package com.wellerel.vim.utils;

import com.wellerel.vim.CL;
import com.wellerel.vim.InterpMode3DViewingParams;
import com.wellerel.vim.TestMode3DViewingParams;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.VimWorldElement;
import com.wellerel.vim.mode.interpretation.InterpModeActivity;
import com.wellerel.vim.mode.interpretation.InterpModeGLRenderer;
import com.wellerel.vim.mode.test.ElementListModel;
import com.wellerel.vim.mode.test.TestModeGLRenderer;
import com.wellerel.vim.mode.test.TestRecorder;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * Singleton class to hold the instance of the GLSurface
 * 
 */
public class VimSingleton {

	private static final String LOG_TAG = VimSingleton.class.getSimpleName();

	// Private Ctor
	private VimSingleton() {
		super();
		sVimWorld = new World();
		sVimWorldElementList = new ArrayList<VimWorldElement>();
		sGLSurfWidth = 0;
		sGLSurfHeight = 0;
		sFrameBuffer = null;
		sTestInfo = new VimTestInfo();
		sTestRecorder = new TestRecorder();
		sSavedTestRecorder = null;
		
		sTestModeActivity = null;
		sInterpModeActivity = null;
		
		aCategoryElementList = new ArrayList<ArrayList<ElementListModel>>();
		BbLog.d(LOG_TAG, "Ctor");
		// One empty list is added per CL constant, so getCategoryElementList accepts indexes 0 to
		// CL.values().length - 1; any other index makes ArrayList.get throw
		// IndexOutOfBoundsException.
		for (int i = 0; i < CL.values().length; i++) {
			aCategoryElementList.add(new ArrayList<ElementListModel>());

		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			BbLog.d(LOG_TAG, "finalizing " + VimSingleton.class.getSimpleName());
		}

		finally {
			super.finalize();
		}
	}

	/**
	 * The nested class is initialised only when instance is first read, so the constructor runs at
	 * the first getInstance call, and the JVM's class-initialisation locking keeps it to a single
	 * instance even with concurrent callers.
	 */
	private static class SingletonHolder {
		private static final VimSingleton instance = new VimSingleton();
	}

	public static VimSingleton getInstance() {
		return SingletonHolder.instance;
	}

	private World sVimWorld;

	public World getVimWorld() {
		return sVimWorld;
	}

	private int sGLSurfWidth;

	private int sGLSurfHeight;

	private FrameBuffer sFrameBuffer = null;

	public FrameBuffer getFrameBuffer() {
		return sFrameBuffer;
	}

	/**
	 * The previous buffer is disposed before it is replaced, and width and height are stored so
	 * getGLSurfWidth and getGLSurfHeight report the current buffer's size. Example: creating
	 * 800x480 and then 1280x720 disposes the first buffer, and both getters then return 1280 and
	 * 720.
	 */
	public FrameBuffer createFrameBuffer(int width, int height) {
		BbLog.d(LOG_TAG, "CreateFrameBuffer w=" + width + " h=" + height);

		if (sFrameBuffer != null) {
			sFrameBuffer.dispose();
		}

		this.sGLSurfWidth = width;
		this.sGLSurfHeight = height;

		sFrameBuffer = new FrameBuffer(width, height);

		return sFrameBuffer;

	}

	public int getGLSurfWidth() {
		return sGLSurfWidth;
	}

	public int getGLSurfHeight() {
		return sGLSurfHeight;
	}

	private VimMainActivity sTestModeActivity;
	
	private InterpModeActivity sInterpModeActivity;
	
	/**
	 * Defaults to false, so createFrameVectors in Vim3DUtils draws no axes until setDebug(true) is
	 * called.
	 */
	private boolean sDebug;

	private TestMode3DViewingParams sTestMode3DViewingParams = new TestMode3DViewingParams();

	private InterpMode3DViewingParams sInterpMode3DViewingParams = new InterpMode3DViewingParams();
	
	private ArrayList<VimWorldElement> sVimWorldElementList;

	TestModeGLRenderer sTestGLRenderer = null;
	
	InterpModeGLRenderer sInterpGLRenderer = null;
	
	private VimTestInfo sTestInfo;

	private TestRecorder sTestRecorder;

	private TestRecorder sSavedTestRecorder;

	/**
	 * Stays 0 until set; createLights in Vim3DUtils applies whatever value is held here, and
	 * updateLightsIntensity stores each value it applies.
	 */
	private int sLightIntensity;

	private int sReplayTimeout;
	
	private int sSelectionTimeout;

	private boolean sShowNorthIndicator;

	private int s3DBackColor;

	public VimMainActivity getTestModeActivity() {
		return sTestModeActivity;
	}
	
	public InterpModeActivity getInterpModeActivity() {
		return sInterpModeActivity;
	}

	
	public void setInterpModeActivity(InterpModeActivity interpModeActivity) {
		this.sInterpModeActivity = interpModeActivity;
	}

	public void setTestModeActivity(VimMainActivity mainActivity) {
		this.sTestModeActivity = mainActivity;
	}

	public boolean isDebug() {
		return sDebug;
	}

	public void setDebug(boolean debugFlag) {
		this.sDebug = debugFlag;
	}

	public TestMode3DViewingParams getTestMode3DViewingParams() {
		return sTestMode3DViewingParams;
	}
	
	public InterpMode3DViewingParams getInterpMode3DViewingParams() {
		return sInterpMode3DViewingParams;
	}


	public ArrayList<VimWorldElement> getVimWorldElementlist() {
		return sVimWorldElementList;
	}

	public VimTestInfo getTestInfo() {
		return sTestInfo;
	}

	public TestRecorder getTestRecorder() {
		return sTestRecorder;
	}

	public void setTestRecorder(TestRecorder sTestRecorder) {
		this.sTestRecorder = sTestRecorder;
	}

	public TestRecorder getSavedTestRecorder() {
		return sSavedTestRecorder;
	}

	public void setSavedTestRecorder(TestRecorder sSavedTestRecorder) {
		this.sSavedTestRecorder = sSavedTestRecorder;
	}
	

	public boolean isShowNorthIndicator() {
		return sShowNorthIndicator;
	}

	public void setShowNorthIndicator(boolean sShowNorthIndicator) {
		this.sShowNorthIndicator = sShowNorthIndicator;
	}

	public int getSelectionTimeout() {
		return sSelectionTimeout;
	}

	public void setSelectionTimeout(int sSelectionTimeout) {
		this.sSelectionTimeout = sSelectionTimeout;
	}

	public int getLightIntensity() {
		return sLightIntensity;
	}

	public void setLightIntensity(int sLightIntensity) {
		this.sLightIntensity = sLightIntensity;
	}

	public int getReplayTimeout() {
		return sReplayTimeout;
	}

	public void setReplayTimeout(int sReplayTimeout) {
		this.sReplayTimeout = sReplayTimeout;
	}
	
	public int get3DBackColor() {
		return s3DBackColor;
	}
	
	public void set3DBackColor(int color ) {
		s3DBackColor = color;
	}



	/**
	 * Holds 1 until createBoard stores the real id of the board plane; makeAll3DObjectsInvisible
	 * leaves the object with this id visible.
	 */
	private int mBoardO3dId = 1;

	public int getBoardO3dId() {
		return mBoardO3dId;
	}

	public void setBoardO3dId(int boardO3dId) {
		this.mBoardO3dId = boardO3dId;
	}

	private ArrayList<ArrayList<ElementListModel>> aCategoryElementList;

	/**
	 * The renderer is built only on the first call; later calls return that same renderer and
	 * ignore the activity passed in. createInterpGLRenderer follows the same rule.
	 */
	public TestModeGLRenderer createTestGLRenderer(VimMainActivity mainActivity ) {
		if (null == sTestGLRenderer) {
			sTestGLRenderer = new TestModeGLRenderer(mainActivity);
		}
		
		return sTestGLRenderer;
	}

	public InterpModeGLRenderer createInterpGLRenderer(InterpModeActivity interpModeActivity) {
		if (null == sInterpGLRenderer) {
			sInterpGLRenderer = new InterpModeGLRenderer(interpModeActivity);
		}
		return sInterpGLRenderer;
	}
	
	public InterpModeGLRenderer getInterpGLRenderer() {
		return sInterpGLRenderer;
	}
	
	
	public ArrayList<ElementListModel> getCategoryElementList(int listIndex) {
		return aCategoryElementList.get(listIndex);
	}

}
