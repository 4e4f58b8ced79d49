package com.obdetor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdetor.AndroidApplication;
import com.obdetor.navigation.Navigator;
import com.obdetor.repository.UserRepository;

import javax.inject.Inject;

/**
 * Base activity: its navigator and user repository are injected by the application component in
 * onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Inject Navigator navigator;
    @Inject UserRepository userRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AndroidApplication) getApplication()).getApplicationComponent().inject(this);
    }
}
