/*
 * Sends photo and collection requests to the REST backend and turns their results into bus events.
 * Each Callback-based method builds a Call from createRestService() with the saved auth token,
 * passed either as an argument or inside the JSON part. It enqueues that Call, posts an event on
 * HTTP 200 and hands any other code or thrown error to the inherited handleFailureResponse.
 * Callers therefore learn results only by listening on eventBus. likePhoto and
 * getFollowedWallpapers instead return Observables that run on a new thread and deliver on the
 * Android main thread.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;
import android.util.Log;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.model.CreatePhotoRequest;
import com.bralazo.app.data.model.PhotoMetadata;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.events.OnPhotoAdded;
import com.bralazo.app.data.service.events.OnPhotoMetadataLoaded;
import com.bralazo.app.data.service.events.OnPhotoRemoved;
import com.bralazo.app.data.service.events.OnPhotoUpdated;
import com.bralazo.app.data.service.events.OnPhotoUploaded;
import com.bralazo.app.data.service.tools.ProgressRequestBody;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestPhotoServiceImpl extends AbstractRestService implements PhotoService {

    /**
     * appPreferences, eventBus, createRestService and handleFailureResponse are not declared here;
     * all of them come from AbstractRestService through this constructor.
     */
    public RestPhotoServiceImpl(final Context context, final AppPreferences appPreferences, Bus eventBus) {
        super(context, appPreferences, eventBus);
    }

    @Override
    public void removePhotoFromCollection(String wallpaperId, long collectionId) {
        Log.d(getClass().getSimpleName(), "removePhotoFromCollection...");

        // A collectionId of exactly 0 selects the endpoint that takes no collection id. Any other
        // value, such as 42, goes to removeOtherPhotoFromCollection with that id.
        Call<ResponseBody> removePhotoCall =
                collectionId == 0 ?
                createRestService().removeMyPhotoFromCollection(appPreferences.getAuthToken(), wallpaperId)
                :
                createRestService().removeOtherPhotoFromCollection(appPreferences.getAuthToken(), wallpaperId, collectionId);

        removePhotoCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a status of exactly 200 counts as success. Any other code, including
                // another 2xx such as 204, goes to handleFailureResponse with the error body.
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "removePhotoFromCollection...done");
                    eventBus.post(new OnPhotoRemoved());
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Errors that produce no HTTP response, such as a network failure, arrive here
                // instead of onResponse and carry no status code.
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void uploadPhotoToCollection(long collectionId, PhotoMetadata photoMetadata, String audioPath, String imagePathOrig, String imagePathSm,
                                        String imagePath16_10, String imagePath4_3, String imagePath3_2, ProgressRequestBody.UploadCallbacks progressNotifier) {
        Log.d(getClass().getSimpleName(), "uploadPhotoToCollection...");

        // The metadata, token and collection id travel together in a single JSON part rather than
        // as separate form fields.
        CreatePhotoRequest createPhotoRequest = new CreatePhotoRequest();
        createPhotoRequest.setMetadata(photoMetadata);
        createPhotoRequest.setToken(appPreferences.getAuthToken());
        createPhotoRequest.setCollectionID(collectionId);

        // Gson turns the request object into a JSON string, which becomes the first body of the
        // multipart call.
        RequestBody jsonPart = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                (new Gson()).toJson(createPhotoRequest));

        // The audio part stays null when audioPath is null or empty. Retrofit leaves a null part
        // argument out of the request, so the upload then carries no audio.
        MultipartBody.Part audioPart = null;
        if(audioPath != null && !audioPath.isEmpty()) {
            File audioFile = new File(audioPath);
            audioPart = MultipartBody.Part.createFormData("file_audio", audioPath, RequestBody.create(
                    MediaType.parse("multipart/form-data"), audioFile));
        }
        // add another part within the multipart request
        long filesSize = (new File(imagePathOrig)).length() + (new File(imagePathSm)).length() + (new File(imagePath16_10)).length() + (new File(imagePath4_3)).length() + (new File(imagePath3_2)).length();
        // filesSize, summed just above, is the combined byte count of all five images;
        // File.length() gives 0 for a path that does not exist. Every ProgressRequestBody gets
        // this same total and the shared progressNotifier instead of its own file's size. For
        // example, files of 400, 50, 150, 120 and 130 bytes give each part a total of 850.
        File imageFileOrig = new File(imagePathOrig);
        // The form file name is the path string exactly as passed in, not just the file's name.
        MultipartBody.Part filePartOrig = MultipartBody.Part.createFormData("file_original", imagePathOrig,
                new ProgressRequestBody(imageFileOrig, filesSize, progressNotifier));
        File imageFileSm = new File(imagePathSm);
        MultipartBody.Part filePartSm = MultipartBody.Part.createFormData("file_thumb", imagePathSm,
                new ProgressRequestBody(imageFileSm, filesSize, progressNotifier));
        File imageFile16_10 = new File(imagePath16_10);
        MultipartBody.Part filePart16_10 = MultipartBody.Part.createFormData("file_16_10", imagePath16_10,
                new ProgressRequestBody(imageFile16_10, filesSize, progressNotifier));
        File imageFile4_3 = new File(imagePath4_3);
        MultipartBody.Part filePart4_3 = MultipartBody.Part.createFormData("file_4_3", imagePath4_3,
                new ProgressRequestBody(imageFile4_3, filesSize, progressNotifier));
        File imageFile3_2 = new File(imagePath3_2);
        MultipartBody.Part filePart3_2 = MultipartBody.Part.createFormData("file_3_2", imagePath3_2,
                new ProgressRequestBody(imageFile3_2, filesSize, progressNotifier));

        // On success OnPhotoUploaded is posted with no data, so this method gives the caller
        // nothing that identifies the new photo.
        createRestService().uploadPhotoToCollection(jsonPart, audioPart, filePartOrig, filePartSm, filePart16_10, filePart4_3, filePart3_2)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "uploadPhotoToCollection...done");
                    eventBus.post(new OnPhotoUploaded());
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void addPhotoToCollection(long collectionId, String wallpaperId) {
        Log.d(getClass().getSimpleName(), "addPhotoToCollection...");

        // Unlike removal, adding has no special case for a collectionId of 0; the id is passed
        // through as given.
        Call<ResponseBody> createAddToCollectionCall = createRestService().addPhotoToCollection(appPreferences.getAuthToken(), collectionId, wallpaperId);

        createAddToCollectionCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "addPhotoToCollection...done");
                    eventBus.post(new OnPhotoAdded());
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void getPhotoMetadata(String wallpaperId) {
        Log.d(getClass().getSimpleName(), "getPhotoMetadata...");

        Call<PhotoMetadata> createPhotoMetadataCall = createRestService().getPhotoMetadata(appPreferences.getAuthToken(), wallpaperId);

        createPhotoMetadataCall.enqueue(new Callback<PhotoMetadata>() {
            @Override
            public void onResponse(Call<PhotoMetadata> call, Response<PhotoMetadata> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "getPhotoMetadata...done");
                    // Subscribers receive the parsed PhotoMetadata wrapped in
                    // OnPhotoMetadataLoaded.
                    eventBus.post(new OnPhotoMetadataLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PhotoMetadata> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void updatePhotoMetadata(PhotoMetadata photoMetadata, String audioPath) {
        Log.d(getClass().getSimpleName(), "updatePhotoMetadata...");

        // The token is written onto the caller's own PhotoMetadata object. That object keeps the
        // token after this call, and the token is serialised into the JSON part along with the
        // metadata.
        photoMetadata.setToken(appPreferences.getAuthToken());

        RequestBody jsonPart = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                (new Gson()).toJson(photoMetadata));

        MultipartBody.Part audioPart = null;
        if(audioPath != null && !audioPath.isEmpty()) {
            File audioFile = new File(audioPath);
            audioPart = MultipartBody.Part.createFormData("file_audio", audioPath, RequestBody.create(
                    MediaType.parse("multipart/form-data"), audioFile));
        }

        // Unlike the upload, this sends no image parts and reports no progress; only the JSON part
        // and the optional audio part go out.
        createRestService().updatePhotoMetadata(jsonPart, audioPart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "updatePhotoMetadata...done");
                    eventBus.post(new OnPhotoUpdated());
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }
    
    @Override
    public Observable<ResponseBody> likePhoto(String wallpaperId, boolean like) {
        Log.d(getClass().getSimpleName(), "likePhoto...");

        // Nothing is sent until the caller subscribes. The request then runs on a fresh thread,
        // and results and errors arrive on the Android main thread. Errors do not pass through
        // handleFailureResponse here, so the subscriber must handle them itself.
        return createRestService().likePhoto(appPreferences.getAuthToken(), wallpaperId, like)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Wallpaper>> getFollowedWallpapers() {
        Log.d(getClass().getSimpleName(), "getFollowedWallpapers...");

        // Uses the same threading as likePhoto, and passes a fixed 0 as the second argument.
        return createRestService().getFollowedWallpapers(appPreferences.getAuthToken(), 0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
