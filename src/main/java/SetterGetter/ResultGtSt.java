/*
 * Holds quiz result data in one type: overall counts of questions, right, wrong and unanswered
 * answers, plus one question's text, correct answer, given answer, image and correctness flag. All
 * values are stored as given through getters and setters.
 */
package SetterGetter;

import java.io.Serializable;

public class ResultGtSt implements Serializable {

    /**
     * No check ties the counts together; setting 10 questions with 6 right, 3 wrong and 2
     * unanswered is accepted even though 6 + 3 + 2 is 11.
     */
    private int totalQuestions;
    private int totalRight;
    private int totalWrong;
    private int unans;
    private String Question;
    private String Answer;
    private String YourAnswer;
    private String Image;
    /**
     * Set directly through setCorrect; it is not computed from Answer and YourAnswer.
     */
    private boolean isCorrect;

    public String getImage () {
        return Image;
    }

    public void setImage (String image) {
        Image = image;
    }

    public int getUnans () {
        return unans;
    }

    public void setUnans (int unans) {
        this.unans = unans;
    }

    public int getTotalWrong () {
        return totalWrong;
    }

    public void setTotalWrong (int totalWrong) {
        this.totalWrong = totalWrong;
    }

    public int getTotalRight () {
        return totalRight;
    }

    public void setTotalRight (int totalRight) {
        this.totalRight = totalRight;
    }

    public int getTotalQuestions () {
        return totalQuestions;
    }

    public void setTotalQuestions (int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public String getQuestion () {
        return Question;
    }

    public void setQuestion (String question) {
        Question = question;
    }

    public String getAnswer () {
        return Answer;
    }

    public void setAnswer (String answer) {
        Answer = answer;
    }

    public String getYourAnswer () {
        return YourAnswer;
    }

    public void setYourAnswer (String yourAnswer) {
        YourAnswer = yourAnswer;
    }

    public boolean isCorrect () {
        return isCorrect;
    }

    public void setCorrect (boolean correct) {
        isCorrect = correct;
    }
}
