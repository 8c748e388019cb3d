/*
 * Carries a collection id and its new follow state, plus an optional source string and a
 * restricted flag set after construction. The constructor sets only the id and the state. Source
 * therefore stays null and restricted stays false until their setters run.
 */
package com.bralazo.app.data.service.events;

public class OnCollectionFollowChanged {
    private long collectionId;
    private boolean isFollowing;
    private String source;
    private boolean restricted;

    public OnCollectionFollowChanged(long collectionId, boolean isFollowing) {
        this.collectionId = collectionId;
        this.isFollowing = isFollowing;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }

    public void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public boolean isFollowing() {
        return isFollowing;
    }
}
