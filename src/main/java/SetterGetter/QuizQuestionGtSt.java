/*
 * Describes one quiz question: a flower id and name, an image, and a list of QuizAnsGtSt answer
 * options.
 */
package SetterGetter;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizQuestionGtSt implements Serializable {

    private String FlowerId;
    private String FlowerName;
    private String Image;

    /**
     * Package-private and null until setAnsoptions runs; the getter hands back the same list
     * instance, so callers that edit it change this question's options.
     */
    ArrayList<QuizAnsGtSt>  ansoptions;

    public String getImage () {
        return Image;
    }

    public void setImage (String image) {
        Image = image;
    }

    public ArrayList<QuizAnsGtSt> getAnsoptions () {
        return ansoptions;
    }

    public void setAnsoptions (ArrayList<QuizAnsGtSt> ansoptions) {
        this.ansoptions = ansoptions;
    }

    public String getFlowerId () {
        return FlowerId;
    }

    public void setFlowerId (String flowerId) {
        FlowerId = flowerId;
    }

    public String getFlowerName () {
        return FlowerName;
    }

    public void setFlowerName (String flowerName) {
        FlowerName = flowerName;
    }
}
