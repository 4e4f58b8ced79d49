/*
 * Turns a question payload and four numeric answer ranges into a PredictionOutDto ready to send.
 * Each range becomes an AnswerOutDto whose title is the range's readable text and whose data is
 * the range as JSON, so each answer carries both a display form and a machine form.
 */
package com.obdetor.dto;

import com.obdetor.dto.out.AnswerNumberRangeOutDto;
import com.obdetor.dto.out.AnswerOutDto;
import com.obdetor.dto.out.NumberRangeOutDto;
import com.obdetor.dto.out.PredictionDuration;
import com.obdetor.dto.out.PredictionOutDto;
import com.obdetor.dto.out.QuestionOutDto;

import java.util.Arrays;

public class PredictionDtoConstructor {

    /**
     * Builds exactly four answers with sequences 1 to 4, taken from range1 to range4. The question
     * data is the player or team DTO serialized to JSON.
     */
    public static PredictionOutDto constructPrediction(PredictionDuration predictionDuration, DataJson questionData, AnswerNumberRangeOutDto answerNumberRangeOutDto, String title, Integer predictionTypeId, Byte inningsNo) {
        return new PredictionOutDto(new QuestionOutDto(title, predictionTypeId, questionData.jsonAsString()),
                Arrays.asList(constructAnswerOutDto(answerNumberRangeOutDto.getRange1(), 1),
                        constructAnswerOutDto(answerNumberRangeOutDto.getRange2(), 2),
                        constructAnswerOutDto(answerNumberRangeOutDto.getRange3(), 3),
                        constructAnswerOutDto(answerNumberRangeOutDto.getRange4(), 4)), predictionDuration, inningsNo);
    }

    public static AnswerOutDto constructAnswerOutDto(NumberRangeOutDto numberRangeOutDto, Integer sequence){
        // For min 10 and max 20 the title is "10 to 20", and the data holds only min and max
        // because getTitle is excluded from JSON.
        return new AnswerOutDto(numberRangeOutDto.getTitle(), sequence, numberRangeOutDto.jsonAsString());
    }
}
