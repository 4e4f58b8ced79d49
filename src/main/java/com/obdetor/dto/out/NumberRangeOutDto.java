/*
 * Describes a numeric answer range whose bounds may be absent, serializing min and max and
 * deriving a readable title that is kept out of the JSON.
 */
package com.obdetor.dto.out;

import com.obdetor.dto.DataJson;
import com.obdetor.utils.ObjectUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class NumberRangeOutDto extends DataJson {
    Integer min;
    Integer max;

    public NumberRangeOutDto(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    @JsonIgnore
    public String getTitle() {
        if (ObjectUtils.isPresent(min) && ObjectUtils.isPresent(max)) {
            // Both bounds set: min 6 and max 6 give "6", while 10 and 20 give "10 to 20".
            return min.equals(max) ? String.format("%d", min) : String.format("%d to %d", min, max);
        } else {
            // One bound set: only min 50 gives ">= 50", and only max 5 gives "<= 5".
            return ObjectUtils.isPresent(min) ? String.format(">= %d", min) : String.format("<= %d", max);
        }
    }
}
