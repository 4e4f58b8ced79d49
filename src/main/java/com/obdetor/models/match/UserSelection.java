package com.obdetor.models.match;

import com.obdetor.dto.out.UserSelectionDto;

/**
 * The role flags the user gave a selected player.
 */
public class UserSelection extends UserSelectionDto {
}
