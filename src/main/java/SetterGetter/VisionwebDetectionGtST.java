/*
 * Collects four lists of web detection results: full matching images, pages with matching images,
 * visually similar images and partial matching images. Each list has its own getter and setter,
 * with no link between them and no default, so a list that is never set reads back as null. The
 * class implements Serializable.
 */
package SetterGetter;

import java.io.Serializable;
import java.util.ArrayList;

public class VisionwebDetectionGtST implements Serializable {
    /**
     * The field name drops the ArrayList suffix the other three use, so its accessors are
     * getVisionfullMatchingImagesGtSts and setVisionfullMatchingImagesGtSts. All four fields are
     * package-private, so same-package code can read or replace them without the accessors.
     */
    ArrayList<VisionfullMatchingImagesGtSt> visionfullMatchingImagesGtSts;
    ArrayList<VisionpagesWithMatchingImagesGtST> visionpagesWithMatchingImagesGtSTArrayList;
    ArrayList<VisionvisuallySimilarImagesGtST> visionvisuallySimilarImagesGtSTArrayList;
    ArrayList<VisionpartialMatchingImagesGtSt> visionpartialMatchingImagesGtStArrayList;

    public ArrayList<VisionpartialMatchingImagesGtSt> getVisionpartialMatchingImagesGtStArrayList() {
        return visionpartialMatchingImagesGtStArrayList;
    }

    /**
     * Each setter keeps the caller's list instance rather than copying it, so the holder and the
     * caller share one list.
     */
    public void setVisionpartialMatchingImagesGtStArrayList(ArrayList<VisionpartialMatchingImagesGtSt> visionpartialMatchingImagesGtStArrayList) {
        this.visionpartialMatchingImagesGtStArrayList = visionpartialMatchingImagesGtStArrayList;
    }

    public ArrayList<VisionfullMatchingImagesGtSt> getVisionfullMatchingImagesGtSts() {
        return visionfullMatchingImagesGtSts;
    }

    public void setVisionfullMatchingImagesGtSts(ArrayList<VisionfullMatchingImagesGtSt> visionfullMatchingImagesGtSts) {
        this.visionfullMatchingImagesGtSts = visionfullMatchingImagesGtSts;
    }

    public ArrayList<VisionpagesWithMatchingImagesGtST> getVisionpagesWithMatchingImagesGtSTArrayList() {
        return visionpagesWithMatchingImagesGtSTArrayList;
    }

    public void setVisionpagesWithMatchingImagesGtSTArrayList(ArrayList<VisionpagesWithMatchingImagesGtST> visionpagesWithMatchingImagesGtSTArrayList) {
        this.visionpagesWithMatchingImagesGtSTArrayList = visionpagesWithMatchingImagesGtSTArrayList;
    }

    public ArrayList<VisionvisuallySimilarImagesGtST> getVisionvisuallySimilarImagesGtSTArrayList() {
        return visionvisuallySimilarImagesGtSTArrayList;
    }

    public void setVisionvisuallySimilarImagesGtSTArrayList(ArrayList<VisionvisuallySimilarImagesGtST> visionvisuallySimilarImagesGtSTArrayList) {
        this.visionvisuallySimilarImagesGtSTArrayList = visionvisuallySimilarImagesGtSTArrayList;
    }
}
