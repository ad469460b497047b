/*
 * Holds one quiz answer record: the question text, the correct answer, the answer given and a
 * correctness flag, all stored through plain getters and setters.
 */
package SetterGetter;

import java.io.Serializable;

public class AnsGtSt implements Serializable {

    private String Answer;
    private String Question;
    private String YourAnswer;
    private boolean isCorrect;

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getYourAnswer() {
        return YourAnswer;
    }

    public void setYourAnswer(String yourAnswer) {
        YourAnswer = yourAnswer;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    /**
     * The flag is stored as given; nothing here compares YourAnswer with Answer to work it out.
     */
    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

}
