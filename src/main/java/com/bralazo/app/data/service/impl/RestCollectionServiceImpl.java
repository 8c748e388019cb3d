/*
 * Wraps the remote API's collection endpoints. Most methods build a request that carries the
 * stored auth token and enqueue it asynchronously. They report the result on the Otto event bus
 * instead of returning it: a 200 posts a typed success event, a few chosen codes post OnError or a
 * restricted follow event, and every other outcome goes to the inherited handleFailureResponse.
 * getFollowing and followPrivateCollections instead return an Observable for the caller to
 * subscribe to. A successful follow or unfollow also drives the shared WallpaperDownloader and the
 * wallpaper cache.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.api.model.CollectionFollowResponse;
import com.bralazo.app.data.api.model.CreateCollectionRequest;
import com.bralazo.app.data.api.model.DeleteCollectionRequest;
import com.bralazo.app.data.api.model.FollowingResponse;
import com.bralazo.app.data.api.model.UpdateCollectionRequest;
import com.bralazo.app.data.api.model.WallpaperRequest;
import com.bralazo.app.data.model.MemberCollectionFull;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.model.MyCollection;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.CollectionService;
import com.bralazo.app.data.service.events.OnCollectionCreated;
import com.bralazo.app.data.service.events.OnCollectionDeleted;
import com.bralazo.app.data.service.events.OnCollectionFollowChanged;
import com.bralazo.app.data.service.events.OnCollectionUpdated;
import com.bralazo.app.data.service.events.OnCollectionsLoaded;
import com.bralazo.app.data.service.events.OnDefaultCollectionsLoaded;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMemberCollectionLoaded;
import com.bralazo.app.data.service.events.OnUserCollectionLoaded;
import com.bralazo.app.data.service.events.OnWallpapersLoaded;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The void methods return nothing, so callers must be registered on the bus before calling them to
 * receive the result events.
 */
public class RestCollectionServiceImpl extends AbstractRestService implements CollectionService{

    /**
     * Used only after a successful follow or unfollow: it is passed to the downloader, and an
     * unfollowed collection's wallpapers are removed from it.
     */
    private final CacheService cacheService;
    /**
     * Retrofit interface: its Call methods are enqueued here, and its Observable methods are
     * returned with schedulers applied.
     */
    private final BralazoApi api;

    /**
     * Context, preferences and bus are kept by the parent class and read here through its fields.
     */
    public RestCollectionServiceImpl(Context context, AppPreferences appPreferences, Bus eventBus, CacheService cacheService, BralazoApi api) {
        super(context, appPreferences, eventBus);
        this.cacheService = cacheService;
        this.api = api;
    }

    /**
     * Loads one page of wallpapers filtered by topic and search words; getCollections sends the
     * same WallpaperRequest shape.
     */
    @Override
    public void getWallpapers(String topic, List<String> searchWords, int page) {
        Timber.d("getWallpapers...");

        // Execute the service call
        WallpaperRequest request =  new WallpaperRequest(appPreferences.getAuthToken(), topic, page, searchWords);
        api.getWallpapers(request).enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                // Only exactly 200 counts as success, so any other code, including another 2xx
                // such as 204, goes to handleFailureResponse with the error body.
                if (response.code() == 200) {
                    Timber.d("getWallpapers...done");
                    eventBus.post(new OnWallpapersLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<Wallpaper>> call, Throwable t) {
                // Network or conversion failures that produce no HTTP response arrive here and go
                // to the throwable overload.
                handleFailureResponse(t);
            }
        });
    }

    /**
     * Unlike the bus-based methods, the request runs on a fresh thread for each subscription, and
     * results and errors reach the subscriber on the Android main thread; nothing is posted to the
     * bus.
     */
    @Override
    public Observable<FollowingResponse> getFollowing() {
        Timber.d("getFollowing...");

        // Execute the service call
        return api.getFollowing(appPreferences.getAuthToken())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same paging and filter request as getWallpapers, but the reply is a list of short collection
     * summaries, posted as OnCollectionsLoaded.
     */
    @Override
    public void getCollections(String topic, List<String> searchWords, int page) {
        Timber.d("getCollections...");

        // Execute the service call
        WallpaperRequest request =  new WallpaperRequest(appPreferences.getAuthToken(), topic, page, searchWords);
        api.getCollections(request).enqueue(new Callback<List<MemberCollectionShort>>() {
            @Override
            public void onResponse(Call<List<MemberCollectionShort>> call, Response<List<MemberCollectionShort>> response) {
                if (response.code() == 200) {
                    Timber.d("getCollections...done");
                    eventBus.post(new OnCollectionsLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<MemberCollectionShort>> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    /**
     * Needs only the auth token; the result is posted as a different event type from
     * getCollections, so subscribers to one do not receive the other.
     */
    @Override
    public void getDefaultCollections() {
        Timber.d("getDefaultCollections...");

        // Execute the service call
        api.getDefaultCollections(appPreferences.getAuthToken()).enqueue(new Callback<List<MemberCollectionShort>>() {
            @Override
            public void onResponse(Call<List<MemberCollectionShort>> call, Response<List<MemberCollectionShort>> response) {
                if (response.code() == 200) {
                    Timber.d("getDefaultCollections...done");
                    eventBus.post(new OnDefaultCollectionsLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<MemberCollectionShort>> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    /**
     * Fetches one of the current user's collections by id as a MyCollection, while
     * getMemberCollection fetches another member's collection as a MemberCollectionFull.
     */
    @Override
    public void getUserCollection(long id) {
        Timber.d("getUserCollection...");

        // Execute the service call
        api.getUserCollection(appPreferences.getAuthToken(), id).enqueue(new Callback<MyCollection>() {
            @Override
            public void onResponse(Call<MyCollection> call, Response<MyCollection> response) {
                if (response.code() == 200) {
                    Timber.d("getUserCollection...done");
                    eventBus.post(new OnUserCollectionLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MyCollection> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void getMemberCollection(long id) {
        Timber.d("getMemberCollection...");

        // Execute the service call
        api.getMemberCollection(appPreferences.getAuthToken(), id).enqueue(new Callback<MemberCollectionFull>() {
            @Override
            public void onResponse(Call<MemberCollectionFull> call, Response<MemberCollectionFull> response) {
                if (response.code() == 200) {
                    Timber.d("getMemberCollection...done");
                    eventBus.post(new OnMemberCollectionLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MemberCollectionFull> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    /**
     * On success the response body is not read, and OnCollectionCreated carries no payload.
     */
    @Override
    public void createCollection(MyCollection myCollection) {
        Timber.d("createCollection...");

        // Execute the service call
        CreateCollectionRequest request = new CreateCollectionRequest(appPreferences.getAuthToken(), myCollection);
        api.createCollection(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Timber.d("createCollection...done");
                    eventBus.post(new OnCollectionCreated());
                } else if(response.code() == 401) {
                    Timber.d("createCollection...failed");
                    eventBus.post(new OnError(response.code()));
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

    /**
     * Sends the whole MyCollection together with the token, and success posts OnCollectionUpdated
     * with no payload.
     */
    @Override
    public void updateCollection(MyCollection myCollection) {
        Timber.d("updateCollection...");

        // Execute the service call
        UpdateCollectionRequest request = new UpdateCollectionRequest(appPreferences.getAuthToken(), myCollection);
        api.updateCollection(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Timber.d("updateCollection...done");
                    eventBus.post(new OnCollectionUpdated());
                } else if(response.code() == 405) {
                    Timber.d("createCollection...failed");
                    eventBus.post(new OnError(response.code()));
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

    /**
     * The id goes through api.removeCollection, and the OnCollectionDeleted posted on success does
     * not carry it.
     */
    @Override
    public void deleteCollection(long id) {
        Timber.d("deleteCollection...");

        // Execute the service call
        DeleteCollectionRequest request =  new DeleteCollectionRequest(appPreferences.getAuthToken(), id);
        api.removeCollection(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Timber.d("deleteCollection...done");
                    eventBus.post(new OnCollectionDeleted());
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
    public void followCollection(long collectionId) {
        Timber.d("followCollection...");

        // Execute the service call
        api.followCollection(appPreferences.getAuthToken(), collectionId).enqueue(new Callback<CollectionFollowResponse>() {
            @Override
            public void onResponse(Call<CollectionFollowResponse> call, Response<CollectionFollowResponse> response) {
                if (response.code() == 200) {
                    Timber.d("followCollection...done");
                    // The event takes the collection id from the response body, not from the
                    // argument, and marks the collection as followed.
                    eventBus.post(new OnCollectionFollowChanged(response.body().getCollectionID(), true));
                    // Runs only after a 200 and after the event is posted; the downloader is
                    // obtained through getInstance each time, using this service's cache, context
                    // and preferences.
                    WallpaperDownloader.getInstance(cacheService, context, appPreferences).startDownloading(false);
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CollectionFollowResponse> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    /**
     * source is used only in the 409 branch, where it is copied onto the posted event.
     */
    @Override
    public void unfollowCollection(long collectionId, String source) {
        Timber.d("unfollowCollection...");

        // Execute the service call
        api.unfollowCollection(appPreferences.getAuthToken(), collectionId).enqueue(new Callback<CollectionFollowResponse>() {
            @Override
            public void onResponse(Call<CollectionFollowResponse> call, Response<CollectionFollowResponse> response) {
                if (response.code() == 200) {
                    Timber.d("unfollowCollection...done");
                    eventBus.post(new OnCollectionFollowChanged(response.body().getCollectionID(), false));
                    // Running downloads are interrupted before the collection's cached wallpapers
                    // are removed; the id is narrowed to int for removeWallpapers.
                    WallpaperDownloader.getInstance(cacheService, context, appPreferences).interuptCurrentDownloads();
                    cacheService.removeWallpapers((int)collectionId);
                } else if(response.code() == 409){
                    OnCollectionFollowChanged event = new OnCollectionFollowChanged(collectionId, true);
                    event.setSource(source);
                    event.setRestricted(true);
                    eventBus.post(event);
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CollectionFollowResponse> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    /**
     * Follows a member's private collections by member name and code word; like getFollowing, it
     * returns an Observable that runs on a new thread, delivers on the main thread and posts
     * nothing to the bus.
     */
    @Override
    public Observable<ResponseBody> followPrivateCollections(String memberName, String codeWord) {
        Timber.d("getFollowing...");

        // Execute the service call
        return api.followPrivateCollection(appPreferences.getAuthToken(), memberName, codeWord)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
