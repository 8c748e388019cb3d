package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.MyProfile;

/**
 * Wraps one MyProfile, fixed at construction because no setter exists.
 */
public class OnMyProfileLoaded {

    private MyProfile profile;

    public OnMyProfileLoaded(MyProfile profile) {
        this.profile = profile;
    }

    public MyProfile getProfile() {
        return profile;
    }
}
