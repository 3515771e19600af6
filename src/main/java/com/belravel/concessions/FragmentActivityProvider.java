package com.belravel.concessions;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Builds the intent of the activity that hosts a concessions screen (a fragment).
 */
public interface FragmentActivityProvider {

    /**
     * @param extras the screen's own intent (from its buildIntent); its extras go to the host
     *               activity and become the fragment's arguments
     */
    Intent getFragmentActivityIntent(Context context, Intent extras, Class<? extends Fragment> fragmentClass);
}
