package com.obdetor.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of a 412 reply; error names a string resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidationError {
    String error;

    public String getError() {
        return error;
    }
}
