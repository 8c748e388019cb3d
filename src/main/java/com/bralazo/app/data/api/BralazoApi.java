/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps to a path relative to a base
 * URL, and its inputs travel as @Query, @Field, @Part or a JSON @Body. Methods returning Call run
 * when the caller executes or enqueues them, and those returning an RxJava Observable run on
 * subscription; several paths appear twice, once in each style. Sign-in, sign-up and Google
 * sign-in answer with a TokenResponse, and most other endpoints take a token string, either as a
 * query parameter or inside their request body. The string constants give fixed addresses for
 * avatar, photo and audio lookups.
 */
package com.bralazo.app.data.api;

import com.bralazo.app.data.api.model.BraintreeTokenResponce;
import com.bralazo.app.data.api.model.CollectionFollowResponse;
import com.bralazo.app.data.api.model.CreateCollectionRequest;
import com.bralazo.app.data.api.model.DeleteCollectionRequest;
import com.bralazo.app.data.api.model.FollowingResponse;
import com.bralazo.app.data.api.model.GoogleSignInRequest;
import com.bralazo.app.data.api.model.MemberFollowResponse;
import com.bralazo.app.data.api.model.PaymentMethodRequest;
import com.bralazo.app.data.api.model.ReportUserRequest;
import com.bralazo.app.data.api.model.ReportWallpaperRequest;
import com.bralazo.app.data.api.model.SignUpRequest;
import com.bralazo.app.data.api.model.StatisticsRequest;
import com.bralazo.app.data.api.model.TokenResponse;
import com.bralazo.app.data.api.model.UpdateCollectionRequest;
import com.bralazo.app.data.api.model.UpdateProfileRequest;
import com.bralazo.app.data.api.model.WallpaperRequest;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.model.MemberCollectionFull;
import com.bralazo.app.data.model.MemberCollectionShort;
import com.bralazo.app.data.model.MemberProfileFull;
import com.bralazo.app.data.model.MemberProfileShort;
import com.bralazo.app.data.model.MyCollection;
import com.bralazo.app.data.model.MyProfile;
import com.bralazo.app.data.model.PhotoMetadata;
import com.bralazo.app.data.model.Plan;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.model.Wallpaper;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface BralazoApi {

    /**
     * Ends with a slash, so a relative path appended to it, as in BASE_AUDIO_URL, keeps its
     * separator.
     */
    String API_URL = "https://app.wallsync.example/webservice/api/";
    String BASE_AVATAR_URL = "https://cdn.wallsync.example/webservice/api/V1_UserProfile/getlogo_by_uuid";
    String BASE_IMAGE_URL = "https://cdn.wallsync.example/webservice/api/v1_photo/getphoto_by_uuid";
    /**
     * Built from API_URL rather than written out, so it follows API_URL while the other constants
     * here stay fixed.
     */
    String BASE_AUDIO_URL = API_URL + "V1_Audio/getaudio_by_uuid";
    String IMAGES_URL = "https://cdn.wallsync.example/webservice/api/";
    /**
     * Uses the same photo path as BASE_IMAGE_URL, but on the API_URL host instead of the host
     * BASE_IMAGE_URL uses.
     */
    String BASE_APP_IMAGE_URL = "https://app.wallsync.example/webservice/api/v1_photo/getphoto_by_uuid";

    /**
     * Form-encoded: email, password and firebaseId go as url-encoded body fields, and Retrofit
     * leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("v1_signiN")
    Call<TokenResponse> signIn(@Field("email") String email, @Field("password") String password, @Field("firebaseId") String firebaseId);

    /**
     * The SignUpRequest is written as a JSON body by the converter Retrofit is built with.
     */
    @POST("v2_signUp")
    Call<TokenResponse> signUp(@Body SignUpRequest request);

    /**
     * Every argument is a query parameter; the excluded ids travel as one string that the caller
     * must format, since Retrofit sends it as given.
     */
    @GET("V1_SyncDB/getNextWallpaper")
    Observable<List<LiveWallpaperInfo>> getNextLiveWallpaper(@Query("token") String token,
                                                             @Query("latitude") double latitude,
                                                             @Query("longitude") double longitude,
                                                             @Query("wallpapersCount") int wallpapersCount,
                                                             @Query("listExcludeUUID") String excludeUuids);
    /**
     * Looks up one wallpaper by its id and emits a single LiveWallpaperInfo.
     */
    @GET("V1_SyncDB/getWallpaperByUUID")
    Observable<LiveWallpaperInfo> getLiveWallpaperInfo(@Query("token") String token,
                                                       @Query("wallpaperUUID") String wallpaperUuid);

    /**
     * The page is sent under the key numberOfHundreds, the same name WallpaperRequest gives its
     * page field.
     */
    @GET("V1_SyncDB/getAllWallpaper")
    Observable<List<Wallpaper>> getFollowedWallpapers(@Query("token") String token,
                                                      @Query("numberOfHundreds") int page);

    /**
     * The reply is parsed into PaymentMethodRequest, whose only content is a message string; a
     * null promoCode is left out of the query.
     */
    @GET("V1_Payment/subscribeUser")
    Observable<PaymentMethodRequest> subscribeUser(@Query("token") String token,
                                                   @Query("nonce") String nonce,
                                                   @Query("planName") String planName,
                                                   @Query("promoCode") String promoCode);

    /**
     * The raw body is emitted; a non-2xx status reaches the subscriber as an error, not as an
     * item.
     */
    @GET("V1_Payment/unsubscribeUser")
    Observable<ResponseBody> unsubscribeUser(@Query("token") String  token);

    @GET("V1_Payment/getBraintreeToken")
    Observable<BraintreeTokenResponce> getBrainTreeToken(@Query("token") String token);

    /**
     * Sends no token or other parameter.
     */
    @GET("V1_Plan/getAllPlans")
    Observable<List<Plan>> getPlans();

    /**
     * Sends the id token and firebaseId as a JSON body and answers with the same TokenResponse
     * type as email sign-in.
     */
    @POST("v1_googlelogin")
    Call<TokenResponse> googleSignIn(@Body GoogleSignInRequest request);

    /**
     * Call form of the profile read; getMyProfileObservable hits the same GET path for callers
     * using RxJava.
     */
    @GET("v1_userprofile")
    Call<MyProfile> getMyProfile(@Query("token") String token);

    @GET("v1_userprofile")
    Observable<MyProfile> getMyProfileObservable(@Query("token") String token);

    /**
     * POSTs to the same path the profile is read from; here the token travels inside
     * UpdateProfileRequest rather than as a query parameter.
     */
    @POST("v1_userprofile")
    Call<ResponseBody> saveProfile(@Body UpdateProfileRequest body);

    /**
     * Wrapping the body in Response makes a non-2xx status arrive as an item the caller must
     * check, instead of as an onError signal.
     */
    @POST("v1_userprofile")
    Observable<Response<ResponseBody>> saveProfileObservable(@Body UpdateProfileRequest body);

    /**
     * The argument named id is sent as the token query parameter; the Observable variant below
     * uses the same path.
     */
    @GET("v1_userprofile/addInstagrammURL")
    Call<ResponseBody> addInstagramUrlToUser(@Query("token") String id, @Query("instagrammURL") String instaUrl);

    @GET("v1_userprofile/addInstagrammURL")
    Observable<Response<ResponseBody>> addInstagramUrlToUserObservable(@Query("token") String id, @Query("instagrammURL") String instaUrl);

    /**
     * Follows the same pattern as the Instagram call: id goes out as token, and the link goes out
     * as fbURL.
     */
    @GET("v1_userprofile/addFBURL")
    Call<ResponseBody> addFBurlToUser(@Query("token") String id, @Query("fbURL") String facebookURL);

    @GET("v1_userprofile/addFBURL")
    Observable<Response<ResponseBody>> addFBurlToUserObservable(@Query("token") String id, @Query("fbURL") String facebookURL);

    /**
     * The reply echoes the member id in a MemberFollowResponse.
     */
    @GET("v1_memberprofile/followMember")
    Call<MemberFollowResponse> followMember(@Query("token") String token, @Query("memberUUID") String memberUuid);

    /**
     * Follows by display name plus code word at the followPrivateMember path, without any id;
     * codeWord is also a field of UpdateProfileRequest.
     */
    @GET("v1_memberprofile/followPrivateMember")
    Observable<ResponseBody> followPrivateCollection(@Query("token") String token,@Query("memberDisplayName") String memberName,@Query("codeWord") String codeWord);

    /**
     * Unfollow sits under v3_Collection while followCollection sits under v1_Collection; both
     * answer with a CollectionFollowResponse carrying the id.
     */
    @GET("v3_Collection/unfollowCollection")
    Call<CollectionFollowResponse> unfollowCollection(@Query("token") String token, @Query("collectionID") long collectionId);

    @GET("v1_Collection/followCollection")
    Call<CollectionFollowResponse> followCollection(@Query("token") String token, @Query("collectionID") long collectionId);

    /**
     * Counterpart of followMember, answering with the same MemberFollowResponse type.
     */
    @GET("v1_memberprofile/unfollowMember")
    Call<MemberFollowResponse> unfollowMember(@Query("token") String token, @Query("memberUUID") String memberUuid);

    /**
     * Reads a collection as MyCollection, while getMemberCollection reads by id through a
     * different path into MemberCollectionFull.
     */
    @GET("v1_Collection/getCollectionByID")
    Call<MyCollection> getUserCollection(@Query("token") String token, @Query("collectionID") long collectionId);

    @GET("v1_Collection/getMemberCollectionByID")
    Call<MemberCollectionFull> getMemberCollection(@Query("token") String token, @Query("collectionID") long collectionId);

    @GET("v1_memberprofile")
    Call<MemberProfileFull> getUserProfile(@Query("token") String token, @Query("memberUUID") String memberUuid);


    @GET("v1_topic")
    Call<List<Topic>> getTopics();

    /**
     * Multipart upload: the token goes as a text part named token. The photo part must carry its
     * own name and file name, because Retrofit forbids a name on a MultipartBody.Part parameter.
     */
    @Multipart
    @POST("v1_userprofile/logoupload")
    Call<ResponseBody> uploadAvatar(@Part("token") RequestBody token, @Part MultipartBody.Part photo);

    /**
     * Takes only an email address; no token is sent.
     */
    @GET("v1_passrecover")
    Call<ResponseBody> recoveryPassword(@Query("email") String eMail);

    /**
     * The country and the leading letters of a city name both go as query parameters.
     */
    @GET("v1_geolocation/getCities")
    Call<List<String>> getCitiesByCountry(@Query("countryName") String country,@Query("cityFirstLetters") String letters);

    /**
     * Search criteria go as a JSON WallpaperRequest; the same body type drives the collection and
     * member searches below.
     */
    @POST("v1_wallpaper/search_wallpapers")
    Call<List<Wallpaper>> getWallpapers(@Body WallpaperRequest wallpaperRequest);

    @POST("v1_wallpaper/search_wallpapers")
    Observable<List<Wallpaper>> getWallpapersObservable(@Body WallpaperRequest wallpaperRequest);

    @POST("V1_SearchCollections/searchCollections")
    Call<List<MemberCollectionShort>> getCollections(@Body WallpaperRequest wallpaperRequest);

    @POST("V1_SearchCollections/searchCollections")
    Observable<List<MemberCollectionShort>> getCollectionsObservable(@Body WallpaperRequest wallpaperRequest);

    /**
     * Takes only the token, unlike getCollections, which takes a full WallpaperRequest.
     */
    @GET("V1_DefaultCollections/defaultCollections")
    Call<List<MemberCollectionShort>> getDefaultCollections(@Query("token") String token);

    /**
     * searchMembers and searchTopMembers share the WallpaperRequest body and differ only in path.
     */
    @POST("v1_searchmembers/searchMembers")
    Call<List<MemberProfileShort>> getMembersList(@Body WallpaperRequest request);

    @POST("v1_searchmembers/searchTopMembers")
    Call<List<MemberProfileShort>> getMembersTop(@Body WallpaperRequest request);

    /**
     * One reply holds both the followed members and the followed collections.
     */
    @GET("v1_following/getMyFollowing")
    Observable<FollowingResponse> getFollowing(@Query("token") String token);

    /**
     * The photo description goes as a part named add_new_photo_json, followed by up to six images.
     * Retrofit skips a null MultipartBody.Part, so unused slots can be passed as null.
     */
    @Multipart
    @POST("v1_photo/uploadphoto")
    Call<ResponseBody> uploadPhotoToCollection(
            @Part("add_new_photo_json") RequestBody requestBody,
            @Part MultipartBody.Part image1,
            @Part MultipartBody.Part image2,
            @Part MultipartBody.Part image3,
            @Part MultipartBody.Part image4,
            @Part MultipartBody.Part image5,
            @Part MultipartBody.Part image6);

    @GET("v1_photo/getPhotoMetadataByUUID")
    Call<PhotoMetadata> getPhotoMetadata(@Query("token") String token, @Query("photoUUID") String photoUuid);

    /**
     * Uses the same part name as the upload, but with a single image part.
     */
    @Multipart
    @POST("v1_photo/updatePhotoMetadata")
    Call<ResponseBody> updatePhotoMetadata(@Part("add_new_photo_json") RequestBody requestBody, @Part MultipartBody.Part image);

    /**
     * Removes by photo id alone, while removeOtherPhotoFromCollection also needs the collection
     * id.
     */
    @GET("v1_photo/removeOwnersPhoto")
    Call<ResponseBody> removeMyPhotoFromCollection(@Query("token")String token, @Query("photoUUID")String photoID );

    @GET("v1_Collection/removePhotoFromCollection")
    Call<ResponseBody> removeOtherPhotoFromCollection(@Query("token")String token, @Query("photoUUID")String photoID,
                                                 @Query("collectionID")long collectionID);
    /**
     * Argument order is collection id before photo id, the reverse of
     * removeOtherPhotoFromCollection.
     */
    @GET("v1_Collection/addPhotoToCollection")
    Call<ResponseBody> addPhotoToCollection(@Query("token") String token, @Query("collectionID") long collectionId, @Query("photoUUID") String photoUuid);

    /**
     * These three collection calls carry the token inside their JSON body. Create sends no id,
     * while update and remove name the collection by id.
     */
    @POST("v1_collection/reg")
    Call<ResponseBody> createCollection(@Body CreateCollectionRequest collectionRequest);

    @POST("v1_collection/update")
    Call<ResponseBody> updateCollection(@Body UpdateCollectionRequest collection);

    @POST("v1_collection/remove")
    Call<ResponseBody> removeCollection(@Body DeleteCollectionRequest collection);

    /**
     * Liking and unliking share one path; isLiked is sent as true or false.
     */
    @GET("v1_photo/likePhoto")
    Observable<ResponseBody> likePhoto(@Query("token") String token, @Query("photoUUID") String photoUUID, @Query("isLike") boolean isLiked);

    @POST("v1_reportwallpaper/reportWallpaper")
    Call<ResponseBody> reportWallpaper(@Body ReportWallpaperRequest body);

    @POST("v1_reportUser/reportUser")
    Call<ResponseBody> reportUser(@Body ReportUserRequest body);

    /**
     * The batched event lists go as one JSON StatisticsRequest, and the raw reply body is emitted.
     */
    @POST("v2_Statistics/addStatistics")
    Observable<ResponseBody> sendStatistics(@Body StatisticsRequest statisticsRequest);

}
