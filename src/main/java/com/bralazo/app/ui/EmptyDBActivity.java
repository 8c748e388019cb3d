/*
 * Screen that lets the user allow downloads over any network or over Wi-Fi only. Pressing its
 * button starts the wallpaper download and closes the screen.
 */
package com.bralazo.app.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;

import com.bralazo.app.R;
import com.bralazo.app.data.service.impl.WallpaperDownloader;

@Deprecated
public final class EmptyDBActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty_db);

		SwitchCompat mSwitch = findViewById(R.id.emptydb_internet);
		// The switch shows the inverse of the Wi-Fi-only preference, so checked means any network
		// is allowed; the listener inverts it back when saving.
		mSwitch.setChecked(!appPreferences.isWiFiOnly());
		mSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
            appPreferences.setWiFiOnly(!isChecked));

		final Button ok = findViewById(R.id.emptydb_ok);
		ok.setOnClickListener(v -> {
            WallpaperDownloader.getInstance(cacheService, this, appPreferences)
                    .startDownloading(false);
            finish();
        });
	}
}
