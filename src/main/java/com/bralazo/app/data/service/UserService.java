package com.bralazo.app.data.service;

import java.util.List;

public interface UserService {

    void getMyProfile();

    void getUserProfile(String userId);

    void followMember(String memberId);

    void unfollowMember(String memberId);

    /**
     * excludeIds and qty follow the same order as in getMembersTop.
     */
    void getMembersList(String username, List<String> excludeIds, int qty);

    void getMembersTop(String category, List<String> excludeIds, int qty);

    void reportUser(String userId, String email, String message);

    void reportWallpaper(String wallpaperId, String email, String message);

    /**
     * Six String parameters in a fixed order, so passing them out of order still compiles.
     */
    void saveProfile(String firstName, String lastName, String about, String website, String location, String username);

    void addFBurlToUser(String token);

    void uploadAvatar(String avatar);


}
