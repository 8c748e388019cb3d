package com.bralazo.app.data.service;

import com.bralazo.app.data.model.PhotoMetadata;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.tools.ProgressRequestBody;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public interface PhotoService {

    void getPhotoMetadata(String photoId);

    void updatePhotoMetadata(PhotoMetadata photoMetadata, String photoId);

    void addPhotoToCollection(long collectionId, String photoId);

    /**
     * Nine parameters, six of them Strings in a row, so the argument order is not checked by the
     * compiler.
     */
    void uploadPhotoToCollection(long collectionId, PhotoMetadata photoMetadata, String photoId, String title,
                                 String description, String topics, String city, String country, ProgressRequestBody.UploadCallbacks listener);

    /**
     * The argument order here is photoId then collectionId, the reverse of addPhotoToCollection.
     */
    void removePhotoFromCollection(String photoId, long collectionId);

    Observable<List<Wallpaper>> getFollowedWallpapers();

    Observable<ResponseBody> likePhoto(String wallpaperId, boolean isLiked);
}
