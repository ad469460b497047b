/*
 * Serialisable holder for one colour entry: the colour is kept as the given text, and the score is
 * a double that reads 0.0 until set.
 */
package SetterGetter;

import java.io.Serializable;

/**
 * One entry of the vision reply's "imagePropertiesAnnotation": a colour of the image and its score.
 */
public class VisionimagePropertiesAnnotationGtST implements Serializable {
    private String color;
    private double score;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
