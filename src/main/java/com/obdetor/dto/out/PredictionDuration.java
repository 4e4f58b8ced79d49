/*
 * Describes when a prediction opens and closes: a start amount and an end amount, each paired with
 * a type string, plus a flag for locking it once the match starts. All five values are stored
 * exactly as given and read back through getters.
 */
package com.obdetor.dto.out;

public class PredictionDuration {

    Boolean lockWhenMatchStarts;
    Integer startDuration;
    String startDurationType;
    Integer endDuration;
    String endDurationType;

    /**
     * There are no checks here, so nulls and any type strings pass through to whoever reads them.
     */
    public PredictionDuration(Boolean lockWhenMatchStarts, Integer startDuration, String startDurationType, Integer endDuration, String endDurationType) {
        this.lockWhenMatchStarts = lockWhenMatchStarts;
        this.startDuration = startDuration;
        this.startDurationType = startDurationType;
        this.endDuration = endDuration;
        this.endDurationType = endDurationType;
    }

    public Boolean getLockWhenMatchStarts() {
        return lockWhenMatchStarts;
    }

    public Integer getStartDuration() {
        return startDuration;
    }

    public String getStartDurationType() {
        return startDurationType;
    }

    public Integer getEndDuration() {
        return endDuration;
    }

    public String getEndDurationType() {
        return endDurationType;
    }
}
