/*
 * Sets up the shared HTTP and JSON machinery for REST services and gives subclasses common failure
 * handling. The constructor builds one Gson instance with Realm-aware field exclusion, a reader
 * for string arrays and custom adapters for the event proxy classes. It also builds one
 * OkHttpClient with fixed timeouts, and createRestService joins the two into a Retrofit-backed
 * BralazoApi. Subclasses keep the context, bus and preferences passed in and route non-success
 * results to one of the two handleFailureResponse overloads. Each overload shows a message and
 * then posts OnError on the bus.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;
import android.util.Log;

import com.bralazo.app.R;
import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.model.RealmString;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.tools.CustomButtonClickEventSerializer;
import com.bralazo.app.data.service.tools.DownloadEventSerializer;
import com.bralazo.app.data.service.tools.OpenInfoEventSerializer;
import com.bralazo.app.data.service.tools.OpenWWWLinkEventSerializer;
import com.bralazo.app.data.service.tools.PlayAudioEventSerializer;
import com.bralazo.app.data.service.tools.SharingEventSerializer;
import com.bralazo.app.data.service.tools.WallpaperDrawingEventSerializer;
import com.bralazo.app.utils.MessageUtils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.squareup.otto.Bus;

import io.realm.CustomButtonClickEventRealmProxy;
import io.realm.DownloadEventRealmProxy;
import io.realm.OpenInfoEventRealmProxy;
import io.realm.OpenWWWLinkEventRealmProxy;
import io.realm.PlayAudioEventRealmProxy;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SharingEventRealmProxy;
import io.realm.WallpaperDrawingEventRealmProxy;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbstractRestService {
    private final OkHttpClient okHttpClient;
    private final Gson gson;
    /**
     * Package-private so subclasses in this package can show messages, post results and store
     * tokens without accessors.
     */
    Context context;
    Bus eventBus;
    AppPreferences appPreferences;

    public AbstractRestService(Context context, AppPreferences appPreferences, Bus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
        this.appPreferences = appPreferences;

        // Captures the generic type RealmList<RealmString>. An anonymous TypeToken subclass is
        // needed because Java erases type arguments, and Gson applies the adapter below only to
        // this exact parameterized type.
        Type listType = new TypeToken<RealmList<RealmString>>() {
        }.getType();
        // serializeNulls writes null fields as JSON null instead of dropping them. The event
        // serializers are registered on the Realm proxy classes because managed Realm objects have
        // those proxies as their runtime class, and Gson looks adapters up by exact class.
        gson = new GsonBuilder()
                .serializeNulls()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips only fields declared on RealmObject itself, so a model's own
                        // fields are written but the base class's internal state is not.
                        return (f.getDeclaringClass() == RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapter(listType, new TypeAdapter<RealmList<RealmString>>() {
                    @Override
                    public void write(JsonWriter out, RealmList<RealmString> value) throws IOException {
                        //do nothing
                    }

                    @Override
                    public RealmList<RealmString> read(JsonReader in) throws IOException {
                        // Turns a JSON array of strings into wrapped elements, e.g. ["a","b"]
                        // becomes a two-element list of RealmString. nextString also accepts
                        // numbers as their text, while a null, nested array or object makes it
                        // throw.
                        RealmList<RealmString> list = new RealmList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            list.add(new RealmString(in.nextString()));
                        }
                        in.endArray();
                        return list;
                    }
                })
                .registerTypeAdapter(CustomButtonClickEventRealmProxy.class, new CustomButtonClickEventSerializer())
                .registerTypeAdapter(DownloadEventRealmProxy.class, new DownloadEventSerializer())
                .registerTypeAdapter(OpenInfoEventRealmProxy.class, new OpenInfoEventSerializer())
                .registerTypeAdapter(OpenWWWLinkEventRealmProxy.class, new OpenWWWLinkEventSerializer())
                .registerTypeAdapter(PlayAudioEventRealmProxy.class, new PlayAudioEventSerializer())
                .registerTypeAdapter(SharingEventRealmProxy.class, new SharingEventSerializer())
                .registerTypeAdapter(WallpaperDrawingEventRealmProxy.class, new WallpaperDrawingEventSerializer())
                .create();

        // Connect, read and write each get 50 seconds. Exceeding one surfaces as a
        // SocketTimeoutException, which handleFailureResponse(Throwable) reports as a connectivity
        // problem.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();
    }

    @Deprecated
    BralazoApi createRestService() {
        // Bodies are converted with the Gson instance above, and API methods may return RxJava 2
        // types as well as Call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app.service.example/webservice/api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit.create(BralazoApi.class);
    }

    void handleFailureResponse(Throwable t) {
        Log.d(this.getClass().getSimpleName(), "request...failed");
        // SocketTimeoutException is itself an IOException, so every I/O failure, timeouts
        // included, shows the no-internet message; anything else gets the generic popup.
        if (t instanceof SocketTimeoutException || t instanceof IOException) {
            MessageUtils.showNoInternetMessage(context);
        } else {
            MessageUtils.showPopupMessage(context, R.string.error_default_error);
        }
        // -1 marks a failure with no HTTP status, keeping it apart from the real codes the other
        // overload posts.
        eventBus.post(new OnError(-1));
    }

    void handleFailureResponse(int code, ResponseBody errorBody) {
        Log.d(this.getClass().getSimpleName(), "request...failed");

        // Codes 498 and 499 get the authentication-error message. Every other status gets the
        // generic one, e.g. 500 shows error_default_error and posts OnError(500).
        if (code == 498 || code == 499) {
            MessageUtils.showPopupMessage(context, R.string.error_auth);
        } else {
            MessageUtils.showPopupMessage(context, R.string.error_default_error);
        }

        eventBus.post(new OnError(code));
    }
}
