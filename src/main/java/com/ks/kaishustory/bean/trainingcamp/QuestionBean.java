/*
 * Carries one question as flat fields: an id, a numeric type, the text, a time point, an option
 * count, several media links, sample text and a list of answer options. It is a plain Serializable
 * bean, not a PublicUseBean, so FastJsonConverterFactory would parse it as plain JSON if a call
 * returned it directly. Nothing is derived or checked, and every value is stored as received.
 */
package com.ks.kaishustory.bean.trainingcamp;

import java.util.List;

/**
 * A question shown at a time point of a lesson video, with its answer options.
 */
public class QuestionBean implements java.io.Serializable {
    private String questionId;
    /**
     * Numeric code stored as received; no value is defined or checked here.
     */
    private int questionType;
    private String question;
    /**
     * Kept as a long, unlike the int fields; this class does not fix its unit, and it is 0 when
     * absent.
     */
    private long timePoint;
    /**
     * Given separately from answerList, not computed from the list size, so the two can differ.
     */
    private int optionNum;
    private String imgUrl;
    private String questionImgUrl;
    private String voiceUrl;
    private String sampleText;
    private String sampleVoiceUrl;
    /**
     * Java serialization of this bean succeeds only if this list object and each AnswerBean in it
     * are serializable; the list is null when absent.
     */
    private List<AnswerBean> answerList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getQuestionImgUrl() {
        return questionImgUrl;
    }

    public void setQuestionImgUrl(String questionImgUrl) {
        this.questionImgUrl = questionImgUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getSampleText() {
        return sampleText;
    }

    public void setSampleText(String sampleText) {
        this.sampleText = sampleText;
    }

    public String getSampleVoiceUrl() {
        return sampleVoiceUrl;
    }

    public void setSampleVoiceUrl(String sampleVoiceUrl) {
        this.sampleVoiceUrl = sampleVoiceUrl;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }
}
