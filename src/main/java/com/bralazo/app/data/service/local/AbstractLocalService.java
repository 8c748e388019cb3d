/*
 * Base for local services that keeps the context and preferences for subclasses and returns
 * Realm's default instance on each getRealm call.
 */
package com.bralazo.app.data.service.local;

import android.content.Context;

import com.bralazo.app.data.AppPreferences;

import io.realm.Realm;

public class AbstractLocalService {
	protected Context context;
	protected AppPreferences appPreferences;

	public AbstractLocalService(Context context, AppPreferences appPreferences) {
		this.context = context;
		this.appPreferences = appPreferences;
	}

	public Realm getRealm() {
		return Realm.getDefaultInstance();
	}
}
