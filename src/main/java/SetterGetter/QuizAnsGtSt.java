/*
 * Pairs one answer option's text with a flower id, both strings, in a serializable holder.
 */
package SetterGetter;

import java.io.Serializable;

public class QuizAnsGtSt implements Serializable {

    private String ans;
    /**
     * Kept as a string, matching the FlowerId type in QuizQuestionGtSt.
     */
    private String flowerid;

    public String getAns () {
        return ans;
    }

    public void setAns (String ans) {
        this.ans = ans;
    }

    public String getFlowerid () {
        return flowerid;
    }

    public void setFlowerid (String flowerid) {
        this.flowerid = flowerid;
    }
}
