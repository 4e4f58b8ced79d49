/*
 * Each provider method creates the app-wide object for one binding: the application as Context, a
 * thread-pool executor, a main-thread scheduler holder and a user repository. The methods make a
 * new object on every call; the single instance comes from the component caching each result.
 */
package com.obdetor.internal.modules;

import android.content.Context;

import com.obdetor.AndroidApplication;
import com.obdetor.domain.executor.PostExecutionThread;
import com.obdetor.domain.executor.ThreadExecutor;
import com.obdetor.executor.JobExecutor;
import com.obdetor.executor.UIThread;
import com.obdetor.repository.UserRepository;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that provides objects which will live during the application lifecycle.
 */
@Module
public class ApplicationModule {
    private final AndroidApplication application;

    public ApplicationModule(AndroidApplication application) {
        this.application = application;
    }

    @Provides @Singleton Context provideApplicationContext() {
        // Hands out the application itself, so holders of this Context never keep an activity
        // alive.
        return application;
    }

    @Provides @Singleton ThreadExecutor provideThreadExecutor() {
        return new JobExecutor();
    }

    @Provides @Singleton PostExecutionThread providePostExecutionThread() {
        return new UIThread();
    }

    @Provides @Singleton UserRepository provideUserRepository() {
        return new UserRepository();
    }
}
