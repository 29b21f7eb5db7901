package com.wellerel.vim.mode.test;

import android.content.Context;
import android.content.res.Resources;
import android.view.DragEvent;
import android.view.View;

import com.wellerel.vim.EL;
import com.wellerel.vim.R;
import com.wellerel.vim.TestMode3DViewingParams;
import com.wellerel.vim.VimWorldElement;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimUiUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * Adds the dragged element to the world when a drag ends in a successful drop. A sticky element is
 * instead bound to an existing element it is dropped on.
 */
public class TestModeGLSurfaceDragListener implements View.OnDragListener {
	private ElementListModel mDragElementListModel = null;
	private EL mElToAdd = null;
	private VimWorldElement mBindingVimWorldElement = null;
	private Object3D mBindingObject3D = null;
	private SimpleVector mElementPositionVector;
	private Context mContext;
	private boolean mIsStickyElement = false;
	private TestMode3DViewingParams wp = null;
	
	public TestModeGLSurfaceDragListener(Context context) {
		mContext = context;
		wp = VimSingleton.getInstance().getTestMode3DViewingParams();
	}

	public boolean onDrag(View v, DragEvent event) {
		// Converts drop coordinates to untranslated view coordinates so they match the 3D picking.
		int x = (int)(event.getX() - v.getTranslationX());
		int y = (int)(event.getY() - v.getTranslationY());

		switch(event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// recovers the element being dragged from the drag local state
			DragNDropLocalState localState = (DragNDropLocalState) event.getLocalState();
			mDragElementListModel = localState.getVimElement();
			// Captured once at drag start, this flag decides the add path for the whole drag.
			mIsStickyElement = mDragElementListModel.getEL().isSticky();
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			if (!mIsStickyElement) // Nothing to do for normal elements
				break;

			// Checks if dragged element is over an existing one in virtual environment
			wp.setShowStickyIndicator(false);
			mBindingObject3D = Vim3DUtils.lookAtElementSelection(x, y);
			if (mBindingObject3D != null) {
				int id = mBindingObject3D.getID();
				// The board can never be a binding target.
				if (id != VimSingleton.getInstance().getBoardO3dId()) {
					// retrieve corresponding VimWorldElement
					ArrayList<VimWorldElement> vimWorldElementList =
							VimSingleton.getInstance().getVimWorldElementlist();
					int index = Vim3DUtils.findWorldElementIndexByObject3DId(vimWorldElementList, id);
					if (index >= 0) {
						mBindingVimWorldElement = vimWorldElementList.get(index);
						// Now sticky management
						mElToAdd = mBindingVimWorldElement.getCompatibleStickyEL(mDragElementListModel.getEL());
						if (mElToAdd != null 
								&& !mBindingVimWorldElement.containsStickyElement(mDragElementListModel.getEL())) {
							wp.setShowStickyIndicator(true);
						}
					}
				}
			}
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			break;
		case DragEvent.ACTION_DROP:
			mElementPositionVector = Vim3DUtils.getWorldPosition(x, y);
			// Returning false makes ACTION_DRAG_ENDED report a false result, so nothing is added
			// or recorded.
			if (mElementPositionVector == null)
				return false;

			break;
		case DragEvent.ACTION_DRAG_ENDED:
			if (event.getResult()) {
				if (mIsStickyElement) {
					addStickyElement();
				} else {
					addNormalElement();
				}
				// A world snapshot is recorded after every successful drop, even when
				// addStickyElement returns early.
				VimSingleton.getInstance().getTestRecorder().addCurrentVimWorld();
			}
			// A drag that ends without a drop leaves no sticky indicator behind.
			wp.setShowStickyIndicator(false);
			break;
		}
		return true;
	}

	private void addNormalElement() {
		World vimWorld = VimSingleton.getInstance().getVimWorld();

		// Create VimWorldElement and add it into VimSingleton
		Resources res = mContext.getResources();
		Object3D object3d = Vim3DUtils.loadVimElement3DModel(res, mDragElementListModel.get3DModelBaseName(), 1.0f);
		object3d.setTexture(mDragElementListModel.getTextureBaseName());
		// Normal elements collide with others; sticky ones at the end use COLLISION_CHECK_NONE
		// because they share their host's transform.
		object3d.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

		// position and rotation in 3D world
		object3d.clearTranslation();
		object3d.translate(mElementPositionVector);
		object3d.rotateY(1.5707964f); // +90° en angle

		// The GL thread renders the world and walks the list under the same lock.
		synchronized (vimWorld) {
			vimWorld.addObject(object3d);
			// create the Vim element and add it into list
			VimWorldElement vimWorldElement = new VimWorldElement(mDragElementListModel, object3d);
			VimSingleton.getInstance().getVimWorldElementlist().add(vimWorldElement);
		}
		
		// update listView quantities
		mDragElementListModel.decrCurrentCount();
		VimUiUtils.updateCurrentCategoryTabListView();
	}
	
	private void addStickyElement() {
		// Create VimWorldElement and add it into VimSingleton
		if (wp.isShowStickyIndicator() == false || mElToAdd == null) {
			// Remove sticky indicator
			wp.setShowStickyIndicator(false);
			// Display a toast to alert the player
			VimUiUtils.centeredToast(mContext, R.string.toast_no_compatible_element);
			return;
		}
		// Remove sticky indicator
		wp.setShowStickyIndicator(false);

		ElementListModel vimElementModel = new ElementListModel(mElToAdd);
		Resources res = mContext.getResources();
		Object3D object3d = Vim3DUtils.loadVimElement3DModel(res, vimElementModel.get3DModelBaseName(), 1.0f);
		object3d.setTexture(vimElementModel.getTextureBaseName());
		object3d.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		object3d.clearTranslation();
		// Copies the host's translation and rotation so the sticky element sits exactly on it.
		object3d.setTranslationMatrix(mBindingObject3D.getTranslationMatrix());
		object3d.clearRotation();
		object3d.setRotationMatrix(mBindingObject3D.getRotationMatrix());
		
		World world = VimSingleton.getInstance().getVimWorld();
		synchronized (world) {
			world.addObject(object3d);

			// create the Vim element and add it into list
			VimWorldElement vimWorldElement = new VimWorldElement(vimElementModel, object3d);

			// The binding is two-way; each element references the other.
			vimWorldElement.addBindedElement(mBindingVimWorldElement);
			mBindingVimWorldElement.addBindedElement(vimWorldElement);

			VimSingleton.getInstance().getVimWorldElementlist().add(vimWorldElement);
		}
		
		// update listView quantities if element count is limited
		if (mDragElementListModel.getMaxCount() > 0) {
			mDragElementListModel.decrCurrentCount();
			VimUiUtils.updateCurrentCategoryTabListView();
		}
	}
}
