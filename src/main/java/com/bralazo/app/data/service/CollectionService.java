package com.bralazo.app.data.service;

import com.bralazo.app.data.api.model.FollowingResponse;
import com.bralazo.app.data.model.MyCollection;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Collection ids are long. getCollections and getWallpapers take a topic name, search words and a
 * page instead of an id.
 */
public interface CollectionService {

    void getCollections(String topic, List<String> searchWords, int page);

    void getWallpapers(String topic, List<String> searchWords, int page);

    void getUserCollection(long collectionId);

    void getDefaultCollections();

    void getMemberCollection(long collectionId);

    /**
     * Callers holding a String id must convert it before using this and the other long-id methods.
     */
    void followCollection(long collectionId);

    void unfollowCollection(long collectionId, String source);

    void createCollection(MyCollection myCollection);

    void updateCollection(MyCollection myCollection);

    void deleteCollection(long collectionId);

    /**
     * These two return an Observable instead of void, so the caller has to subscribe to get the
     * result.
     */
    Observable<FollowingResponse> getFollowing();

    Observable<ResponseBody> followPrivateCollections(String memberName, String codeWord);
}
