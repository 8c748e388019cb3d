/*
 * Holds a list of city names; the caller's list reference is stored as given and exposed only
 * through a getter.
 */
package com.bralazo.app.data.service.events;

import java.util.List;

public class OnCitySearch {

    private List<String> cities;

    public OnCitySearch(List<String> cities) {
        this.cities = cities;
    }

    public List<String> getCities() {
        return cities;
    }
}
