/*
 * Pairs an element's placement data (ElementListModel) with its jPCT Object3D, and keeps the
 * elements bound on top of it, such as roofs and chimneys. The three fake roofs and the chimney
 * are the sticky elements resolved against this list and this element's own type.
 * getCompatibleStickyEL turns a fake roof into the concrete roof sized for this house. It accepts
 * a chimney only once a roof is bound. compareStickyElements accepts any concrete roof for any
 * fake roof, while compareFakeElements also requires the colours to agree.
 */
package com.wellerel.vim;

import com.wellerel.vim.mode.test.ElementListModel;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

public class VimWorldElement {
	// Data part of the element
	/**
	 *	Element list model describing the placement of the element in the world
	 */
	private ElementListModel mElementListModel;
	// Elements placed on this element (roofs, chimney ...)
	private ArrayList<VimWorldElement> aBindedElementList;

	/**
	 * Marked transient so serialization skips the 3D object; an element restored that way has no
	 * Object3D until setObject3D is called.
	 */
	private transient Object3D mObject3D;
	
	public VimWorldElement(ElementListModel elementListModel, Object3D object3D) {
		mElementListModel = elementListModel;
		mObject3D = object3D;
		aBindedElementList = new ArrayList<VimWorldElement>();
	}
	
	public void addBindedElement(VimWorldElement vimWorldElement) {
		aBindedElementList.add(vimWorldElement);
	}
	
	/**
	 * Bounds-checked, so an out-of-range index yields null instead of an exception: with two bound
	 * elements, index 2 or -1 returns null.
	 */
	public VimWorldElement getBindedElementAt(int index) {
		if (index >= 0 && index < aBindedElementList.size()) {
			return aBindedElementList.get(index);
		} else {
			return null;
		}
	}
	
	public int getNbBindedElements() {
	return aBindedElementList.size();	
	}
	
	/**
	 * Stops at the first bound element that compareStickyElements accepts, so a fake roof of any
	 * colour matches a bound concrete roof of any colour; an empty list gives false.
	 */
	public boolean containsStickyElement(EL townElement) {
		for(int index = 0; index < aBindedElementList.size(); index++) {
			if(compareStickyElements(townElement, aBindedElementList.get(index).getElementListModel().getEL())) {
				// One element is involved if the roof is present
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the elementListModel
	 */
	public ElementListModel getElementListModel() {
		return mElementListModel;
	}

	/**
	 * @param elementListModel the elementListModel to set
	 */
	public void setElementListModel(ElementListModel elementListModel) {
		this.mElementListModel = elementListModel;
	}

	/**
	 * @return the object3D
	 */
	public Object3D getObject3D() {
		return mObject3D;
	}

	/**
	 * @param object3D the object3D to set
	 */
	public void setObject3D(Object3D object3D) {
		this.mObject3D = object3D;
	}
	
	/*
	 * Returns the concrete element matching a sticky element (fake roof or chimney)
	 * for this element, or null if incompatible with dest element
	 */
	public EL getCompatibleStickyEL(EL deltaEl) {
		// For a chimney the result depends only on the bound elements: any bound roof of any size
		// or colour gives CHEMINEE. For a fake roof, the size comes from this element's house and
		// the colour from the fake roof. For example, FAKE_RED_ROOF on MAISON_MOYENNE_JAUNE gives
		// TOIT_MOYEN_ROUGE. A non-house element, or any other deltaEl, gives null.
		switch(deltaEl) {
		case CHEMINEE:
			for(int index = 0; index < aBindedElementList.size(); index++) {
				// One element is involved if the roof is present
				switch(aBindedElementList.get(index).getElementListModel().getEL()) {
				case TOIT_GRAND_BLEU:
				case TOIT_GRAND_ROUGE:
				case TOIT_GRAND_JAUNE:
				case TOIT_MOYEN_BLEU:
				case TOIT_MOYEN_JAUNE:
				case TOIT_MOYEN_ROUGE:
				case TOIT_PETIT_BLEU:
				case TOIT_PETIT_JAUNE:
				case TOIT_PETIT_ROUGE:
					return EL.CHEMINEE;
				default:
					break;
				}
			}
			return null;
		case FAKE_BLUE_ROOF:
			switch(getElementListModel().getEL()) {
			case MAISON_GRANDE_BLANCHE:
			case MAISON_GRANDE_JAUNE:
			case MAISON_GRANDE_ROUGE:
			case MAISON_GRANDE_BLEUE:
			case MAISON_GRANDE_NOIRE:
				return EL.TOIT_GRAND_BLEU;
			case MAISON_MOYENNE_BLANCHE:
			case MAISON_MOYENNE_ROUGE:
			case MAISON_MOYENNE_JAUNE:
				return EL.TOIT_MOYEN_BLEU;
			case MAISON_PETITE_BLANCHE:
			case MAISON_PETITE_JAUNE:
			case MAISON_PETITE_ROUGE:
			case MAISON_PETITE_VIOLETTE:
				return EL.TOIT_PETIT_BLEU;
			default:
				return null;
			}
		case FAKE_RED_ROOF:
			switch(getElementListModel().getEL()) {
			case MAISON_GRANDE_BLANCHE:
			case MAISON_GRANDE_JAUNE:
			case MAISON_GRANDE_ROUGE:
			case MAISON_GRANDE_BLEUE:
			case MAISON_GRANDE_NOIRE:
				return EL.TOIT_GRAND_ROUGE;
			case MAISON_MOYENNE_BLANCHE:
			case MAISON_MOYENNE_ROUGE:
			case MAISON_MOYENNE_JAUNE:
				return EL.TOIT_MOYEN_ROUGE;
			case MAISON_PETITE_BLANCHE:
			case MAISON_PETITE_JAUNE:
			case MAISON_PETITE_ROUGE:
			case MAISON_PETITE_VIOLETTE:
				return EL.TOIT_PETIT_ROUGE;
			default:
				return null;
			}
		case FAKE_YELLOW_ROOF:
			switch(getElementListModel().getEL()) {
			case MAISON_GRANDE_BLANCHE:
			case MAISON_GRANDE_JAUNE:
			case MAISON_GRANDE_ROUGE:
			case MAISON_GRANDE_BLEUE:
			case MAISON_GRANDE_NOIRE:
				return EL.TOIT_GRAND_JAUNE;
			case MAISON_MOYENNE_BLANCHE:
			case MAISON_MOYENNE_ROUGE:
			case MAISON_MOYENNE_JAUNE:
				return EL.TOIT_MOYEN_JAUNE;
			case MAISON_PETITE_BLANCHE:
			case MAISON_PETITE_JAUNE:
			case MAISON_PETITE_ROUGE:
			case MAISON_PETITE_VIOLETTE:
				return EL.TOIT_PETIT_JAUNE;
			default:
				return null;
			}
		default:
			return null;
		
		}
	}
	
	/**
	 * Equal values match first, so CHEMINEE against CHEMINEE is true; beyond that, only a fake
	 * roof against one of the nine concrete roofs matches, whatever the colours.
	 */
	public static boolean compareStickyElements(EL stickyElement, EL refElement) {
		if(stickyElement == refElement) {
			return true;
		}
		switch(stickyElement) {
		case FAKE_BLUE_ROOF:
		case FAKE_RED_ROOF:
		case FAKE_YELLOW_ROOF:
			
			switch(refElement) {
			case TOIT_GRAND_BLEU:
			case TOIT_MOYEN_BLEU:
			case TOIT_PETIT_BLEU:
			case TOIT_GRAND_ROUGE:
			case TOIT_MOYEN_ROUGE:
			case TOIT_PETIT_ROUGE:
			case TOIT_GRAND_JAUNE:
			case TOIT_MOYEN_JAUNE:
			case TOIT_PETIT_JAUNE:
				break;
			default:
				return false;
			}
			break;

		default:
			return false;
		}

		return true;
	}

	/**
	 * Like compareStickyElements, but the roof colour must agree: FAKE_BLUE_ROOF matches
	 * TOIT_PETIT_BLEU and rejects TOIT_PETIT_ROUGE.
	 */
	public static boolean compareFakeElements(EL fakeElement, EL refElement) {
		if(fakeElement == refElement) {
			return true;
		}
		switch(fakeElement) {
		case FAKE_BLUE_ROOF:
			switch(refElement) {
			case TOIT_GRAND_BLEU:
			case TOIT_MOYEN_BLEU:
			case TOIT_PETIT_BLEU:
				break;
			default:
				return false;
			}
			break;
			case FAKE_RED_ROOF:
				switch(refElement) {
				case TOIT_GRAND_ROUGE:
				case TOIT_MOYEN_ROUGE:
				case TOIT_PETIT_ROUGE:
					break;
				default:
					return false;
				}
				break;
				case FAKE_YELLOW_ROOF:
					switch(refElement) {
					case TOIT_GRAND_JAUNE:
					case TOIT_MOYEN_JAUNE:
					case TOIT_PETIT_JAUNE:
						break;
					default:
						return false;
					}
					break;
		
		default:
			return false;
		}

		return true;
	}
}
