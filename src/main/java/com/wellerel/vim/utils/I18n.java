/*
 * Holds the French user-facing text as constants. These are labels for a test summary
 * (identification, date, step count, build time, share of elements used, subject birth date), a
 * placeholder for unknown values, and progress messages for rebuilding, saving and loading the
 * village and for loading textures. The private constructor blocks instantiation.
 */
package com.wellerel.vim.utils;

public class I18n {
	public static final String TEST_IDENTIFICATOR = "Identification du test:";
	public static final String TEST_DATE_TIME = "Date de réalisation du test:";
	public static final String NUMBER_OF_STEPS = "Nombre d'étapes:";
	public static final String TOTAL_BUILD_TIME = "Durée totale de la construction:";
	public static final String TOTAL_PERCENTAGE_OF_USED_ELEMENTS = "Pourcentage total d'éléments utilisés:";
	public static final String PATIENT_BIRTH_DATE = "Date de naissance du sujet:";
	
	public static final String UNKNOWN = "<inconnu>";
	
	public static final String WORLD_BUILDING_IN_PROGRESS = "Village en cours de reconstruction ...";
	public static final String SAVING_IN_PROGRESS = "Village en cours de sauvegarde ...";
	public static final String LOADING_IN_PROGRESS = "Village en cours de chargement ...";
	public static final String LOADING_3D_TEXTURES = "Chargement des textures ...";
	
	private I18n(){
		/*
		 * This class can't be instanciated
		 */
	}

}
