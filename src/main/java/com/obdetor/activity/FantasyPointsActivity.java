package com.obdetor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdetor.fragment.FantasyPointsFragment;

/**
 * Another user's fantasy points for one match. The extras ("match_id", "user_id", "user_name",
 * "match") become the fragment's arguments; the title is the user's name.
 */
public class FantasyPointsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("user_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            FantasyPointsFragment fragment = new FantasyPointsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
