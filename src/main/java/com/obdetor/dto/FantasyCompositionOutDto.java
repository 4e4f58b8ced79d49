/*
 * Wraps one FantasySelectionOutDto, which holds a match id and the user's picks, as an outbound
 * body.
 */
package com.obdetor.dto;

import com.obdetor.dto.out.FantasySelectionOutDto;

public class FantasyCompositionOutDto {
    FantasySelectionOutDto selections;

    public FantasyCompositionOutDto(FantasySelectionOutDto selections) {
        this.selections = selections;
    }

    public FantasySelectionOutDto getSelections(){
        return selections;
    }
}
