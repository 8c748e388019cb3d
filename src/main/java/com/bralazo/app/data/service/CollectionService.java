package com.bralazo.app.data.service;

import com.bralazo.app.data.api.model.FollowingResponse;
import com.bralazo.app.data.model.MyCollection;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Ids are String in getCollections, getWallpapers and followPrivateCollections but long elsewhere.
 */
public interface CollectionService {

    void getCollections(String authorId, List<String> excludeIds, int qty);

    void getWallpapers(String collectionId, List<String> excludeIds, int qty);

    void getUserCollection(long collectionId);

    void getDefaultCollections();

    void getMemberCollection(long collectionId);

    /**
     * Callers holding a String id must convert it before using this and the other long-id methods.
     */
    void followCollection(long collectionId);

    void unfollowCollection(long collectionId, String login);

    void createCollection(MyCollection myCollection);

    void updateCollection(MyCollection myCollection);

    void deleteCollection(long collectionId);

    /**
     * These two return an Observable instead of void, so the caller has to subscribe to get the
     * result.
     */
    Observable<FollowingResponse> getFollowing();

    Observable<ResponseBody> followPrivateCollections(String collectionId, String password);
}
