/*
 * Carries a mobile number as a Long, with its country code kept separately as a string.
 */
package com.obdetor.dto.out;

public class UserMobileOutDto {
    Long mobile;
    String countryCode;

    public Long getMobile() {
        return mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public UserMobileOutDto(Long mobile, String countryCode) {
        this.mobile = mobile;
        this.countryCode = countryCode;
    }
}
