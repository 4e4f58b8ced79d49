/*
 * Lets any subclass turn itself into a JSON string through the application's shared Jackson object
 * mapper.
 */
package com.obdetor.dto;

import com.obdetor.AndroidApplication;
import com.fasterxml.jackson.core.JsonProcessingException;

public class DataJson {
    public String jsonAsString() {
        String dataJson = null;
        try {
            dataJson = AndroidApplication.getObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // On a serialization error the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return dataJson;
    }
}
