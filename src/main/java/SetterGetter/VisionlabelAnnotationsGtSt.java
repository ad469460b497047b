/*
 * Serialisable holder for one label entry: the description is the found label text, and the score
 * is a double that reads 0.0 until set.
 */
package SetterGetter;

import java.io.Serializable;

/**
 * One entry of the vision reply's "labelAnnotations": the name found and its score.
 */
public class VisionlabelAnnotationsGtSt implements Serializable {
    private String description;
    private double score;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
