package SetterGetter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this object also serializes everything these fields reach, so each element type must
 * itself be Serializable or writing fails with NotSerializableException.
 */
public class VisionGtST implements Serializable {

    /**
     * This field holds one VisionwebDetectionGtST, not a list; its getter and setter take and
     * return that single object.
     */
    VisionwebDetectionGtST visionwebDetectionGtSTArrayList;
    ArrayList<VisionlabelAnnotationsGtSt> visionlabelAnnotationsGtStArrayList;
    ArrayList<VisionimagePropertiesAnnotationGtST> visionimagePropertiesAnnotationGtSTArrayList;


    public VisionwebDetectionGtST getVisionwebDetectionGtSTArrayList () {
        return visionwebDetectionGtSTArrayList;
    }

    public void setVisionwebDetectionGtSTArrayList (VisionwebDetectionGtST visionwebDetectionGtSTArrayList) {
        this.visionwebDetectionGtSTArrayList = visionwebDetectionGtSTArrayList;
    }

    public ArrayList<VisionlabelAnnotationsGtSt> getVisionlabelAnnotationsGtStArrayList () {
        return visionlabelAnnotationsGtStArrayList;
    }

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
