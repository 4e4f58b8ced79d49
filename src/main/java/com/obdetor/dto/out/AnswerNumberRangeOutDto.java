/*
 * Groups the four numeric ranges that PredictionDtoConstructor turns into a prediction's answers,
 * with range1 becoming sequence 1 and so on through range4 as sequence 4.
 */
package com.obdetor.dto.out;

public class AnswerNumberRangeOutDto {
    NumberRangeOutDto range1;
    NumberRangeOutDto range2;
    NumberRangeOutDto range3;
    NumberRangeOutDto range4;

    /**
     * All four ranges must be non-null for constructPrediction, which reads each one's title.
     */
    public AnswerNumberRangeOutDto(NumberRangeOutDto range1, NumberRangeOutDto range2, NumberRangeOutDto range3, NumberRangeOutDto range4) {
        this.range1 = range1;
        this.range2 = range2;
        this.range3 = range3;
        this.range4 = range4;
    }

    public NumberRangeOutDto getRange1() {
        return range1;
    }

    public NumberRangeOutDto getRange2() {
        return range2;
    }

    public NumberRangeOutDto getRange3() {
        return range3;
    }

    public NumberRangeOutDto getRange4() {
        return range4;
    }
}
