package com.obdetor.internal.components;

import android.content.Context;

import com.obdetor.activity.BaseActivity;
import com.obdetor.domain.executor.PostExecutionThread;
import com.obdetor.domain.executor.ThreadExecutor;
import com.obdetor.internal.modules.ApplicationModule;
import com.obdetor.repository.UserRepository;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A component whose lifetime is the life of the application.
 */
@Singleton // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {

    // Injects BaseActivity's members from this component's bindings.
    void inject(BaseActivity baseActivity);

    // These provision methods let dependent components obtain the application-wide instances.
    Context context();
    ThreadExecutor threadExecutor();
    PostExecutionThread postExecutionThread();
    UserRepository userRepository();
}
