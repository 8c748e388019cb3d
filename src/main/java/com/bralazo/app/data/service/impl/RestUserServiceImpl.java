/*
 * Reads and changes the signed-in user's profile, follows and unfollows members, lists members and
 * files reports. Each request carries appPreferences.getAuthToken(), either as an argument, as a
 * multipart body or inside a request object. getMyProfile is the hub: it caches the profile in
 * appPreferences and posts OnMyProfileLoaded. saveProfile and uploadAvatar call it after success
 * instead of posting their own event, so listeners see a freshly loaded profile after either
 * change. Most calls use Retrofit Callbacks, while saveProfile combines three RxJava Observables.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;
import android.util.Log;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.api.model.MemberFollowResponse;
import com.bralazo.app.data.api.model.ReportUserRequest;
import com.bralazo.app.data.api.model.ReportWallpaperRequest;
import com.bralazo.app.data.api.model.UpdateProfileRequest;
import com.bralazo.app.data.api.model.WallpaperRequest;
import com.bralazo.app.data.model.MemberProfileFull;
import com.bralazo.app.data.model.MemberProfileShort;
import com.bralazo.app.data.model.MyProfile;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.data.service.events.OnFbAccountLinked;
import com.bralazo.app.data.service.events.OnMemberFollowChanged;
import com.bralazo.app.data.service.events.OnMemberProfileLoaded;
import com.bralazo.app.data.service.events.OnMembersListLoaded;
import com.bralazo.app.data.service.events.OnMembersTopLoaded;
import com.bralazo.app.data.service.events.OnMyProfileLoaded;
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

/**
 * Profile and member endpoints on the injected BralazoApi. Each call posts an event on a 200
 * response and sends everything else to handleFailureResponse. The report methods are the
 * exception, since they ignore every outcome.
 */
public class RestUserServiceImpl extends AbstractRestService implements UserService {

    /**
     * Retrofit interface supplied by the caller and used for every request in this class.
     */
    private final BralazoApi api;

    public RestUserServiceImpl(final Context context, final AppPreferences appPreferences, Bus eventBus, BralazoApi api) {
        super(context, appPreferences, eventBus);
        this.api = api;
    }

    @Override
    public void getMyProfile() {
        Log.d(getClass().getSimpleName(), "getMyProfile...");

        Call<MyProfile> getProfileCall = api.getMyProfile(appPreferences.getAuthToken());
        getProfileCall.enqueue(new Callback<MyProfile>() {
            @Override
            public void onResponse(Call<MyProfile> call, Response<MyProfile> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "getMyProfile...done");
                    // The profile is cached before the event is posted. A subscriber that reads
                    // appPreferences while handling OnMyProfileLoaded therefore gets the new
                    // value.
                    appPreferences.setProfile(response.body());
                    eventBus.post(new OnMyProfileLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MyProfile> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void saveProfile(String codeWord, String fullName, String description,
                            String tags, String fbProfileUrl, String instagramUrl) {
        // The token is read once and shared by all three requests below.
        String token = appPreferences.getAuthToken();

        UpdateProfileRequest profile = new UpdateProfileRequest(token, codeWord, fullName, description, tags);

        Log.d(getClass().getSimpleName(), "saveProfile...");

        // zip subscribes to all three requests and waits for one result from each before combining
        // them. The profile, Facebook URL and Instagram URL saves therefore go out side by side,
        // not one after another. If any of them ends with an error instead of a response, the
        // combiner never runs and the error goes to the Throwable handler at the end.
        Observable.zip(api.saveProfileObservable(profile),
                api.addFBurlToUserObservable(token, fbProfileUrl),
                api.addInstagramUrlToUserObservable(token, instagramUrl),
                (saveProfileResponse, saveFbUrlResponse, saveInstaUrlResponse) -> {
                    // The combiner reduces three responses to one, checking Instagram first, then
                    // Facebook, then the profile. For example, profile 500 with Facebook 200 and
                    // Instagram 200 returns the profile response. Instagram 400 with Facebook 500
                    // returns the Instagram response, so only one failure code is reported.
                    if (saveInstaUrlResponse.code() != 200) {
                        return saveInstaUrlResponse;
                    } else if (saveFbUrlResponse.code() != 200) {
                        return saveFbUrlResponse;
                    } else {
                        return saveProfileResponse;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On full success the profile is reloaded with getMyProfile, which posts
                    // OnMyProfileLoaded; saveProfile posts no event of its own.
                    if (result.code() == 200) {
                        getMyProfile();
                        Log.d(getClass().getSimpleName(), "saveProfile...done");
                    } else {
                        handleFailureResponse(result.code(), result.errorBody());
                    }
                }, this::handleFailureResponse);
    }

    @Override
    public void addFBurlToUser(String fbProfileUrl) {
        Log.d(getClass().getSimpleName(), "addFBurlToUser...");

        // Saves just the Facebook URL, outside saveProfile. On success it posts OnFbAccountLinked
        // instead of reloading the profile.
        api.addFBurlToUser(appPreferences.getAuthToken(), fbProfileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "addFBurlToUser...done");
                    eventBus.post(new OnFbAccountLinked());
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
    public void uploadAvatar(String imagePath) {
        Log.d(getClass().getSimpleName(), "uploadAvatar...");

        // The token travels as its own multipart body next to the file part.
        RequestBody token = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                appPreferences.getAuthToken());
        File imageFile = new File(imagePath);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", imageFile.getName(), RequestBody.create(
                MediaType.parse("multipart/form-data"), imageFile));

        api.uploadAvatar(token, filePart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // A successful upload triggers a profile reload, so listeners get the
                    // refreshed profile through OnMyProfileLoaded rather than through a separate
                    // event.
                    getMyProfile();
                    Log.d(getClass().getSimpleName(), "uploadAvatar...done");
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
    public void getUserProfile(String memberID) {
        Log.d(getClass().getSimpleName(), "getUserProfile...");

        api.getUserProfile(appPreferences.getAuthToken(), memberID).enqueue(new Callback<MemberProfileFull>() {
            @Override
            public void onResponse(Call<MemberProfileFull> call, Response<MemberProfileFull> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "getUserProfile...done");
                    // The loaded member profile is only posted as OnMemberProfileLoaded; unlike
                    // getMyProfile, nothing is cached.
                    eventBus.post(new OnMemberProfileLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MemberProfileFull> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void followMember(String memberID) {
        Log.d(getClass().getSimpleName(), "followMember...");

        api.followMember(appPreferences.getAuthToken(), memberID).enqueue(new Callback<MemberFollowResponse>() {
            @Override
            public void onResponse(Call<MemberFollowResponse> call, Response<MemberFollowResponse> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "followMember...done");
                    // The member id in the event comes from the response body, not from the
                    // memberID argument. true marks the member as followed.
                    eventBus.post(new OnMemberFollowChanged(response.body().getMemberUUID(), true));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MemberFollowResponse> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void unfollowMember(String memberID) {
        Log.d(getClass().getSimpleName(), "unfollowMember...");

        api.unfollowMember(appPreferences.getAuthToken(), memberID).enqueue(new Callback<MemberFollowResponse>() {
            @Override
            public void onResponse(Call<MemberFollowResponse> call, Response<MemberFollowResponse> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "unfollowMember...done");
                    // Mirrors followMember but puts false in the event, so one
                    // OnMemberFollowChanged listener can handle both directions.
                    eventBus.post(new OnMemberFollowChanged(response.body().getMemberUUID(), false));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MemberFollowResponse> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void getMembersTop(String topic, List<String> searchWords, int page) {
        Log.d(getClass().getSimpleName(), "getMembersTop...");

        // The WallpaperRequest constructor takes page before searchWords, the reverse of this
        // method's parameter order.
        WallpaperRequest request = new WallpaperRequest(appPreferences.getAuthToken(), topic, page, searchWords);
        // Results reach subscribers as OnMembersTopLoaded. page and searchWords are passed to the
        // request as given.
        api.getMembersTop(request).enqueue(new Callback<List<MemberProfileShort>>() {
            @Override
            public void onResponse(Call<List<MemberProfileShort>> call, Response<List<MemberProfileShort>> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "getMembersTop...done");
                    eventBus.post(new OnMembersTopLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<MemberProfileShort>> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void getMembersList(String topic, List<String> searchWords, int page) {
        Log.d(getClass().getSimpleName(), "getMembersList...");

        // Same argument order as in getMembersTop: page comes before searchWords.
        WallpaperRequest request = new WallpaperRequest(appPreferences.getAuthToken(), topic, page, searchWords);
        // Builds the same request as getMembersTop but calls a different endpoint and posts a
        // different event, OnMembersListLoaded, so listeners can tell the two result lists apart.
        api.getMembersList(request).enqueue(new Callback<List<MemberProfileShort>>() {
            @Override
            public void onResponse(Call<List<MemberProfileShort>> call, Response<List<MemberProfileShort>> response) {
                if (response.code() == 200) {
                    Log.d(getClass().getSimpleName(), "getMembersList...done");
                    eventBus.post(new OnMembersListLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<MemberProfileShort>> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void reportUser(String userId, String reason, String comment) {
        // The comment argument is stored in the request's body field, and the token is read from
        // appPreferences at call time.
        ReportUserRequest request = new ReportUserRequest();
        request.setToken(appPreferences.getAuthToken());
        request.setUserId(userId);
        request.setReason(reason);
        request.setBody(comment);

        api.reportUser(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //we don't care about the server reaction here
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //we don't care about the server reaction here
            }
        });
    }

    @Override
    public void reportWallpaper(String wallpaperId, String reason, String comment) {
        // Builds the same request as reportUser, with a wallpaper id in place of the user id.
        ReportWallpaperRequest request = new ReportWallpaperRequest();
        request.setToken(appPreferences.getAuthToken());
        request.setWallpaperId(wallpaperId);
        request.setReason(reason);
        request.setBody(comment);

        api.reportWallpaper(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //we don't care about the server reaction here
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //we don't care about the server reaction here
            }
        });
    }
}
