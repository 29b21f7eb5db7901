package com.wellerel.vim.mode.interpretation;

import android.content.Context;

import com.wellerel.vim.CL;
import com.wellerel.vim.EL;
import com.wellerel.vim.ElementRecord;
import com.wellerel.vim.VimWorldElement;
import com.wellerel.vim.mode.test.TestRecorder;
import com.wellerel.vim.utils.VimSingleton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Builds the label/value rows from the last world record once, in the constructor. Later recorder
 * changes are not reflected.
 */
public class NumericDataBuilder {
    /**
     * Field initializers run before the constructor body, so the recorder is available when it is
     * used there.
     */
    TestRecorder mTestRecorder = VimSingleton.getInstance().getTestRecorder();
    private ArrayList<ElementRecord> mElementRecordList;
    private ArrayList<NumericDataModel> mNumericDataModelList;
    private DecimalFormat df = new DecimalFormat("#.##");


    class ElCountResult {
        private int mSticky;
        private int mNormal;

        ElCountResult(int normal, int sticky) {
            mSticky = sticky;
            mNormal = normal;
        }

        public int getSticky() {
            return mSticky;
        }

        public void setSticky(int sticky) {
            mSticky = sticky;
        }

        public int getNormal() {
            return mNormal;
        }

        public void setNormal(int normal) {
            mNormal = normal;
        }
    }

    public NumericDataBuilder(Context context) {
        // get the last used WorldRecord (a list of used elements by the patient) in current patient test
        int size = mTestRecorder.getWorldRecords().size();
        // With no world record the list stays empty, so every used count is 0.
        if (size > 0)
            // get actual elements used by the patient in the data acquistion mode
            mElementRecordList = mTestRecorder.getWorldRecordAt(size - 1).getElementRecordList();
        else
            // create a new empty list
            mElementRecordList = new ArrayList<>();

        // create a new empty list
        mNumericDataModelList = new ArrayList<>();

        // operate the list building
        buildNumericDataList();
    }

    private void buildNumericDataList() {
        // Id of the test
        mNumericDataModelList.add(new NumericDataModel("Identification du test:", mTestRecorder.getPatientId()));

        // birth date of the subject
        mNumericDataModelList.add(new NumericDataModel("Date de naissance du sujet:", mTestRecorder.getBirthDate()));

        // realization date of the test
        mNumericDataModelList.add(new NumericDataModel("Date de réalisation du test:", mTestRecorder.getTestDate()));

        // total time spent
        String elapsed = getHhMmSsFormattedTime(mTestRecorder.getTotalTimeSpent());
        mNumericDataModelList.add(new NumericDataModel("Durée totale de la construction:", elapsed));

        // number of records (steps)
        mNumericDataModelList.add(new NumericDataModel("Nombre d'étapes:", String.valueOf(mTestRecorder.getNumberOfRecords())));

        // total percentage of elements used
        ElCountResult elCountResult = getTotalNumberOfElementActuallyUsed();
        // Sticky elements are added to both used and available. E.g. 3 normal, 2 sticky and 20
        // available give 5 / 22 = 22.73 %.
        float totalUsed = elCountResult.getNormal() + elCountResult.getSticky();
        float totalAvailable = EL.getTotalNumberOfAvailableElements() + elCountResult.getSticky();
        float totalPourcentage = getPercentage(totalUsed, totalAvailable);
        mNumericDataModelList.add(new NumericDataModel("Pourcentage total d'éléments utilisés:" + df.format(totalPourcentage) + " %",
                "[ " + (int) totalUsed + " / " + (int) totalAvailable + " ]"));

        // get list of all categories
        CL[] elCatArray = CL.values();
        // loop on all categories to create values
        for (CL elementCategory : elCatArray) {
            // total percentage of elements used for a given category
            elCountResult = getNumberOfElementsUsedInCategory(elementCategory);
            float categoryUsed = elCountResult.getNormal() + elCountResult.getSticky();
            // Same rule per category: stickies found are added to the category's available count.
            float categoryAvailable = elementCategory.getTotalNumberOfAvailableElements() + elCountResult.getSticky();
            float categoryPourcentage = getPercentage(categoryUsed, categoryAvailable);
            mNumericDataModelList.add(new NumericDataModel(elementCategory.getName() + ": " + df.format(categoryPourcentage) + " %",
                    "[ " + (int) categoryUsed + " / " + (int) categoryAvailable + " ]"));
        }
    }

    private ElCountResult getTotalNumberOfElementActuallyUsed() {
        int elCountNormal = 0;
        int elCountSticky = 0;

        // count sticky and normal elements found in world record
        EL usedElement;
        for (ElementRecord elementRecord : mElementRecordList) {
            usedElement = elementRecord.getElement();
            // Sticky is tested first, so a sticky element never counts as normal here. A
            // non-sticky element with max count 0 or less counts as neither.
            if (usedElement.isSticky())
                elCountSticky++;
            else if (usedElement.getMaxCount() > 0)
                elCountNormal++;
        }

        return new ElCountResult(elCountNormal, elCountSticky);
    }

    private ElCountResult getNumberOfElementsUsedInCategory(CL category) {
        int elCountNormal = 0;
        int elCountSticky = 0;

        // get the list of elements for this category, and compare it to the elements used by the patient
        ArrayList<EL> elementList = category.getElementList();
        // A null element list leaves both counts 0, which gives 0 %.
        if (elementList != null) {
            EL usedElement;
            // Every record matching a category element is counted, so duplicate records count more
            // than once.
            for (EL element : elementList) {
                for (ElementRecord elementRecord : mElementRecordList) {
                    usedElement = elementRecord.getElement();
                    if (VimWorldElement.compareFakeElements(element, usedElement)) {
                        // As in the total count, a sticky element never counts as normal.
                        if (usedElement.isSticky())
                            elCountSticky++;
                        else if (usedElement.getMaxCount() > 0)
                            elCountNormal++;
                    }
                }
            }
        }

        return new ElCountResult(elCountNormal, elCountSticky);
    }

    public ArrayList<NumericDataModel> getNumericDataModelList() {
        return mNumericDataModelList;
    }


    public static String getHhMmSsFormattedTime(long timeInMillis) {
        // Hours do not wrap: 3723000 ms gives "1:02:03" and 90000000 ms gives "25:00:00".
        return String.format("%d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeInMillis),
                TimeUnit.MILLISECONDS.toMinutes(timeInMillis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(timeInMillis) % 60);
    }

    public static float getPercentage(float numerator, float denominator) {
        // A zero denominator returns 0 instead of the Infinity or NaN that float division would
        // give.
        if (denominator != 0)
            return (numerator * 100) / denominator;

        return 0.0f;
    }
}
