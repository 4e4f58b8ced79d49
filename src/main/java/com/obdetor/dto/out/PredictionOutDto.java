/*
 * Holds an outbound prediction built by PredictionDtoConstructor: the question, its ordered
 * answers, the open and close timing, and the innings number, each read back through its getter.
 */
package com.obdetor.dto.out;

import java.util.List;

public class PredictionOutDto {
    QuestionOutDto question;
    List<AnswerOutDto> answers;
    PredictionDuration predictionDuration;
    /**
     * The innings number is taken unchanged from constructPrediction's inningsNo argument.
     */
    Byte inningsNo;

    public PredictionOutDto(QuestionOutDto question, List<AnswerOutDto> answers, PredictionDuration predictionDuration, Byte inningsNo) {
        this.question = question;
        this.answers = answers;
        this.predictionDuration = predictionDuration;
        this.inningsNo = inningsNo;
    }

    public QuestionOutDto getQuestion() {
        return question;
    }

    public List<AnswerOutDto> getAnswers() {
        return answers;
    }

    public PredictionDuration getPredictionDuration(){
        return predictionDuration;
    }

    public Byte getInningsNo() {
        return inningsNo;
    }
}
