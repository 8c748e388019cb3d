/*
 * Declares photo operations: fetching and updating metadata, and adding, uploading and removing
 * photos in a collection. These methods return void. Followed wallpapers and likes come back as
 * RxJava Observables.
 */
package com.bralazo.app.data.service;

import com.bralazo.app.data.model.PhotoMetadata;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.tools.ProgressRequestBody;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public interface PhotoService {

    void getPhotoMetadata(String photoId);

    void updatePhotoMetadata(PhotoMetadata photoMetadata, String audioPath);

    void addPhotoToCollection(long collectionId, String photoId);

    /**
     * Takes the original image, a small one and three aspect-ratio variants as separate paths,
     * plus a listener for upload progress.
     */
    void uploadPhotoToCollection(long collectionId, PhotoMetadata photoMetadata, String audioPath, String imagePathOrig,
                                 String imagePathSm, String imagePath16_10, String imagePath4_3, String imagePath3_2, ProgressRequestBody.UploadCallbacks listener);

    /**
     * Argument order is photo id then collection id, the reverse of addPhotoToCollection.
     */
    void removePhotoFromCollection(String photoId, long collectionId);

    Observable<List<Wallpaper>> getFollowedWallpapers();

    Observable<ResponseBody> likePhoto(String wallpaperId, boolean isLiked);
}
