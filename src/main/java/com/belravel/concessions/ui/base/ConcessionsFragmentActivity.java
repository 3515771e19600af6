/*
 * Hosts one fragment named by class in its intent. buildIntent copies a screen's extras and adds
 * the fragment class name. onCreate instantiates that class and passes all of the intent's extras,
 * the class name included, as its arguments.
 */
package com.belravel.concessions.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts one concessions screen: the fragment named in its intent, with the intent's extras as
 * the fragment's arguments.
 */
public class ConcessionsFragmentActivity extends AppCompatActivity {

    private static final String FRAGMENT_CLASS_KEY = "com.belravel.concessions.fragment-class";

    public static Intent buildIntent(Context context, Intent extras, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, ConcessionsFragmentActivity.class);
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass.getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // FragmentFactory needs the class to have a public no-argument constructor, which the
            // concessions fragments have.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT_CLASS_KEY));
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commitNow();
        }
    }
}
