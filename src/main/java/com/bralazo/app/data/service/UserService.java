/*
 * Declares member operations: loading one's own or another profile, following and unfollowing, and
 * paged member lists and tops by topic and search words. Users and wallpapers can be reported, and
 * profile data and the avatar can be edited. All of them return void.
 */
package com.bralazo.app.data.service;

import java.util.List;

public interface UserService {

    void getMyProfile();

    void getUserProfile(String userId);

    void followMember(String memberId);

    void unfollowMember(String memberId);

    /**
     * searchWords and page follow the same order as in getMembersTop.
     */
    void getMembersList(String topic, List<String> searchWords, int page);

    void getMembersTop(String topic, List<String> searchWords, int page);

    void reportUser(String userId, String reason, String comment);

    void reportWallpaper(String wallpaperId, String reason, String comment);

    /**
     * Takes six strings in a fixed order; tags arrive as a single string, not as a list.
     */
    void saveProfile(String codeWord, String fullName, String description, String tags, String fbProfileUrl, String instagramUrl);

    void addFBurlToUser(String fbProfileUrl);

    void uploadAvatar(String avatar);


}
