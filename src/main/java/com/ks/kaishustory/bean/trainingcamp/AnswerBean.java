package com.ks.kaishustory.bean.trainingcamp;

/**
 * An answer option of a lesson question; isRight is 1 for the right answer.
 */
public class AnswerBean implements java.io.Serializable {
    private String optionImg;
    private int isRight;

    public String getOptionImg() {
        return optionImg;
    }

    public void setOptionImg(String optionImg) {
        this.optionImg = optionImg;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }
}
