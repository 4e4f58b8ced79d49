/*
 * Holds one prediction as received in JSON, with its answers, status, winnings and bet, ignoring
 * unknown properties. Only markedAnswer and bet can be changed after reading, and two getters
 * format text for display.
 */
package com.obdetor.dto.in;

import com.obdetor.models.BettingStrategy;
import com.obdetor.utils.ObjectUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PredictionInDto {
    Long id;
    String title;
    Integer predictionTypeId;
    Long correctAnswerId;
    Long markedAnswer;
    List<AnswerInDto> answers;
    /**
     * Jackson binds this enum by constant name, for example "not_open_yet".
     */
    PredictionStatus status;
    String displayStatus;
    Boolean canAnswer;
    Integer winningCredit;
    BettingStrategy bet;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPredictionTypeId() {
        return predictionTypeId;
    }

    public void setMarkedAnswer(Long markedAnswer) {
        this.markedAnswer = markedAnswer;
    }

    public Long getMarkedAnswer() {
        return markedAnswer;
    }

    public Long getCorrectAnswerId() {
        return correctAnswerId;
    }

    public List<AnswerInDto> getAnswers() {
        return answers;
    }

    public PredictionStatus getStatus(){
        return status;
    }

    public Boolean getCanAnswer(){
        return canAnswer;
    }

    public Integer getWinningCredit() {
        return winningCredit;
    }

    public void setBet(BettingStrategy bet) { this.bet = bet; }

    public BettingStrategy getBet() { return bet; }

    public String getDisplayStatus() {
        // displayStatus must be non-null; "open" becomes "OPEN".
        return displayStatus.toUpperCase();
    }

    public String getBetStatus() {
        // bet must be non-null; when ObjectUtils.isPresent accepts its id, a multiplier of 3 gives
        // "CHALLENGE FOR 3X", otherwise the result is null.
        return ObjectUtils.isPresent(bet.getId()) ? String.format("Challenge for %dx", bet.getMultiplier()).toUpperCase() : null;
    }
}
