package com.bralazo.app.data.service;

public interface SearchService {

    /**
     * Both country and city are required, and the method returns void.
     */
    void getCitiesByCountry(String country, String city);

    void getTopics();
}
