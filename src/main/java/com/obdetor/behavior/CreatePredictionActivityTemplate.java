/*
 * Holds two strings pairing a question fragment with an answer fragment, set once in the
 * constructor and read only through getters.
 */
package com.obdetor.behavior;

public class CreatePredictionActivityTemplate {

    private String questionFragment;
    private String answerFragment;

    public String getQuestionFragment() {
        return this.questionFragment;
    }

    public String getAnswerFragment() {
        return this.answerFragment;
    }

    public CreatePredictionActivityTemplate(String questionFragment, String answerFragment) {
        this.questionFragment = questionFragment;
        this.answerFragment = answerFragment;
    }
}
