/*
 * Builds the Retrofit client for the data-layer API interface. A Jackson mapper with Joda date
 * support and snake_case naming becomes the converter, and the endpoint comes from the base_url
 * string resource.
 */
package com.obdetor.data;

import com.obdetor.AndroidApplication;
import com.obdetor.data.api.API;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

@Singleton
public class DataSource {

    /**
     * Each call constructs a new mapper, adapter and proxy with nothing cached, and
     * AndroidApplication.context must already be set.
     */
    public static API getAPI() {
        ObjectMapper mapper = new ObjectMapper();

        // Support Joda date/time types
        mapper.registerModule(new JodaModule());
        // Maps camelCase names to snake_case JSON keys, so authenticationToken is read from
        // authentication_token.
        mapper = mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);

        RestAdapter restAdapter = new RestAdapter.Builder().setConverter(new JacksonConverter(mapper))
                .setEndpoint(AndroidApplication.context.getString(com.obdetor.R.string.base_url)).build();

        return restAdapter.create(API.class);
    }
}
