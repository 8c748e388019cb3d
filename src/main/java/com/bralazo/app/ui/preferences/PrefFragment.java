/*
 * Preference screen built from preferences_main with dividers hidden. It registers itself as the
 * click listener for the clear-cache preference; a matching click clears the app cache and shows a
 * confirmation popup.
 */
package com.bralazo.app.ui.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.bralazo.app.R;
import com.bralazo.app.utils.MessageUtils;
import com.bralazo.app.utils.MiscUtils;

public class PrefFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDividerHeight(0);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_main);

        Preference preferenceClearCache = findPreference(getString(R.string.preferences_main_clear_cache));
        preferenceClearCache.setOnPreferenceClickListener(this);

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Clearing runs only when the key equals the literal "preferences_main_cache"; any other
        // key does nothing but still returns true, reporting the click as handled.
        switch (preference.getKey()) {
            case "preferences_main_cache":
                MiscUtils.clearAllCache(getContext());
                MessageUtils.showPopupMessage(getContext(), getString(R.string.message_cache_cleared));
                break;
        }

        return true;
    }
}
