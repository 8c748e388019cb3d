/*
 * Fetches the topic list and the city names matching a search term, and reports each result as a
 * bus event rather than a return value. getTopics also stores the topics in appPreferences before
 * posting OnTopicsLoaded, so code that reads preferences after the event sees the new list.
 */
package com.bralazo.app.data.service.impl;

import android.content.Context;

import com.bralazo.app.data.AppPreferences;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.service.SearchService;
import com.bralazo.app.data.service.events.OnCitySearch;
import com.bralazo.app.data.service.events.OnTopicsLoaded;
import com.squareup.otto.Bus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Search endpoints. Calls go through the injected BralazoApi rather than createRestService().
 * Results are posted on eventBus, and failures go to handleFailureResponse.
 */
public class RestSearchServiceImpl extends AbstractRestService implements SearchService {

    /**
     * Retrofit interface supplied by the caller; both methods below issue their requests through
     * it.
     */
    private final BralazoApi api;

    public RestSearchServiceImpl(final Context context, final AppPreferences appPreferences, Bus eventBus, BralazoApi api) {
        super(context, appPreferences, eventBus);
        this.api = api;
    }

    @Override
    public void getTopics() {
        Timber.d("getTopics...");

        // Neither request in this class sends the auth token.
        Call<List<Topic>> getTopicsCall = api.getTopics();

        getTopicsCall.enqueue(new Callback<List<Topic>>() {
            @Override
            public void onResponse(Call<List<Topic>> call, Response<List<Topic>> response) {
                // Only a 200 is treated as success. Any other status, including another 2xx, goes
                // to handleFailureResponse with the error body.
                if (response.code() == 200) {
                    Timber.d("getTopics...done");
                    appPreferences.setTopics(response.body());
                    eventBus.post(new OnTopicsLoaded(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<Topic>> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }

    @Override
    public void getCitiesByCountry(String country, String searchTerm) {
        Timber.d("getCitiesByCountry...");
        // country and searchTerm go to the server unchanged. The matching city names come back as
        // plain strings and reach subscribers through OnCitySearch, and nothing is cached.
        api.getCitiesByCountry(country, searchTerm).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.code() == 200) {
                    Timber.d("getCitiesByCountry...done");
                    eventBus.post(new OnCitySearch(response.body()));
                } else {
                    handleFailureResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                handleFailureResponse(t);
            }
        });
    }
}
