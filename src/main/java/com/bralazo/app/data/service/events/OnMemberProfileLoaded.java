package com.bralazo.app.data.service.events;

import com.bralazo.app.data.model.MemberProfileFull;

/**
 * Wraps one MemberProfileFull, assigned in the constructor and read back unchanged through its
 * only getter.
 */
public class OnMemberProfileLoaded {

    private MemberProfileFull profile;

    public OnMemberProfileLoaded(MemberProfileFull profile) {
        this.profile = profile;
    }

    public MemberProfileFull getProfile() {
        return profile;
    }
}
