package com.obdetor;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.google.android.gms.analytics.Tracker;
import com.obdetor.api.API;
import com.obdetor.db.ObdeTorDbHelper;
import com.obdetor.internal.components.ApplicationComponent;
import com.obdetor.internal.components.DaggerApplicationComponent;
import com.obdetor.internal.modules.ApplicationModule;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Holds the app-wide context, database helper, JSON mapper, API client, tracker and Dagger
 * component. The static members are set in onCreate, before any activity starts.
 */
public class AndroidApplication extends Application {

    public static Context context;
    public static ObdeTorDbHelper dbHelper;
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .registerModule(new JodaModule())
            .setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    private static API api;
    private ApplicationComponent applicationComponent;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        dbHelper = new ObdeTorDbHelper(this);
        api = new RestAdapter.Builder().setConverter(new JacksonConverter(objectMapper))
                .setEndpoint(getString(R.string.base_url)).build().create(API.class);
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    /**
     * Joda date/time types supported; field names snake_case in both directions.
     */
    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public static API getAPI() {
        return api;
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * One tracker for the whole application, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
