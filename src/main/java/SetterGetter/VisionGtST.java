/*
 * Groups image analysis results into one holder that implements Serializable: a single web
 * detection object, a list of label annotations and a list of image property annotations. Each
 * part is set and read on its own, and none is created by default.
 */
package SetterGetter;

import java.io.Serializable;
import java.util.ArrayList;

public class VisionGtST implements Serializable {

    /**
     * All three fields are package-private and null until their setters run, so a getter called
     * first returns null.
     */
    VisionwebDetectionGtST visionwebDetectionGtST;
    ArrayList<VisionlabelAnnotationsGtSt> visionlabelAnnotationsGtStArrayList;
    ArrayList<VisionimagePropertiesAnnotationGtST> visionimagePropertiesAnnotationGtSTArrayList;


    public VisionwebDetectionGtST getVisionwebDetectionGtST () {
        return visionwebDetectionGtST;
    }

    public void setVisionwebDetectionGtST (VisionwebDetectionGtST visionwebDetectionGtST) {
        this.visionwebDetectionGtST = visionwebDetectionGtST;
    }

    public ArrayList<VisionlabelAnnotationsGtSt> getVisionlabelAnnotationsGtStArrayList () {
        return visionlabelAnnotationsGtStArrayList;
    }

    /**
     * Stores the caller's list itself; later changes to that list show through the getter.
     */
    public void setVisionlabelAnnotationsGtStArrayList (ArrayList<VisionlabelAnnotationsGtSt> visionlabelAnnotationsGtStArrayList) {
        this.visionlabelAnnotationsGtStArrayList = visionlabelAnnotationsGtStArrayList;
    }

    public ArrayList<VisionimagePropertiesAnnotationGtST> getVisionimagePropertiesAnnotationGtSTArrayList () {
        return visionimagePropertiesAnnotationGtSTArrayList;
    }

    public void setVisionimagePropertiesAnnotationGtSTArrayList (ArrayList<VisionimagePropertiesAnnotationGtST> visionimagePropertiesAnnotationGtSTArrayList) {
        this.visionimagePropertiesAnnotationGtSTArrayList = visionimagePropertiesAnnotationGtSTArrayList;
    }

}
