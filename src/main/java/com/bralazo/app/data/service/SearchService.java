package com.bralazo.app.data.service;

public interface SearchService {

    /**
     * Both country and searchTerm are required, and the method returns void.
     */
    void getCitiesByCountry(String country, String searchTerm);

    void getTopics();
}
