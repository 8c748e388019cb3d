/*
 * Dialog that lets the user pick either a country or a city, chosen by the type argument, and
 * passes the picked name to a ResultHandler before closing. Countries come from a string array
 * resource and are filtered locally as the user types. Cities are requested from SearchService for
 * the given country on open and on every text change, with results arriving as an OnCitySearch
 * event on the bus. Bus events reach the dialog only between onResume and onPause, and
 * setResultHandler must be called before any item is picked.
 */
package com.bralazo.app.ui.customViews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.service.SearchService;
import com.bralazo.app.data.service.events.OnCitySearch;
import com.bralazo.app.ui.adapters.LocationAdapter;
import com.bralazo.app.ui.events.OnLocationItemClick;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class LocationDialog extends DialogFragment {

  /**
   * Values for the KEY_TYPE argument; any value other than TYPE_VALUE_COUNTRY is handled as city
   * mode.
   */
  public static final int TYPE_VALUE_COUNTRY = 0;
  public static final int TYPE_VALUE_CITY = 1;

  public static String KEY_TYPE = "type";
  public static String KEY_COUNTRY = "country";

  @Inject Bus eventBus;
  @Inject SearchService searchService;

  private LocationAdapter locationAdapter;
  /**
   * Full, unfiltered country list. Filtering builds new lists and never changes this one.
   */
  private List<String> countries = new ArrayList<>();

  private ResultHandler<String> resultHandler;

  private LoadingIndicator loadingIndicator;

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Requested before any content is added, since window features can only be set before that.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_location, null, false);
    // Injection has to happen here, before searchService is used further down.
    BralazoApp.get(getContext()).getAppComponent().inject(LocationDialog.this);

    // Arguments must be set. A missing type reads as 0, which means country mode.
    int type = getArguments().getInt(KEY_TYPE);
    String country = getArguments().getString(KEY_COUNTRY);

    EditText etFilter = view.findViewById(R.id.dialog_location_search);
    etFilter.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Country mode: keeps every name that contains the typed text, ignoring case. An empty
        // filter keeps all of them.
        if (type == TYPE_VALUE_COUNTRY) {
          List<String> filteredCountries = new ArrayList<>();

          for (String c : countries) {
            if (c.toLowerCase().contains(etFilter.getText().toString().toLowerCase())) {
              filteredCountries.add(c);
            }
          }

          locationAdapter.setDataset(filteredCountries);
        } else {
          // City mode sends a new request per keystroke. The spinner appears after its one-second
          // delay unless a result arrives first and hides it.
          searchService.getCitiesByCountry(country, etFilter.getText().toString());
          loadingIndicator.show();
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    // Created after the watcher is attached but before any text change can fire it, since the
    // watcher reads this field.
    loadingIndicator = new LoadingIndicator((ProgressBar) view.findViewById(R.id.dialog_location_progress));

    // Tapping the "all" row sends its displayed text through the same path as a picked list item.
    final TextView tvAll = view.findViewById(R.id.dialog_location_all);
    tvAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onLocationItemClick(new OnLocationItemClick(tvAll.getText().toString()));
      }
    });

    RecyclerView recyclerView = view.findViewById(R.id.dialog_location_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    if (type == TYPE_VALUE_COUNTRY) {
      etFilter.setHint(R.string.placeholder_country);
      tvAll.setText(R.string.placeholder_all_countries);

      countries = Arrays.asList(getResources().getStringArray(R.array.countries));

      locationAdapter = new LocationAdapter(getContext(), countries);
    } else {
      etFilter.setHint(R.string.placeholder_city);
      tvAll.setText(R.string.placeholder_all_cities);

      List<String> citiesList = new ArrayList<>();

      locationAdapter = new LocationAdapter(getContext(), citiesList);

      // Initial city request, made with the current filter text.
      searchService.getCitiesByCountry(country, etFilter.getText().toString());

      loadingIndicator.show();
    }

    recyclerView.setAdapter(locationAdapter);

    return view;
  }

  @Override public void onResume() {
    super.onResume();
    eventBus.register(this);
  }

  @Override public void onPause() {
    super.onPause();
    eventBus.unregister(this);
  }

  /**
   * Hides the spinner and replaces the list with the returned cities.
   */
  @Subscribe public void onCitySearch(OnCitySearch data) {
    loadingIndicator.hide();
    locationAdapter.setDataset(data.getCities());
  }

  /**
   * Hands the location to resultHandler, then closes the dialog.
   */
  @Subscribe public void onLocationItemClick(OnLocationItemClick data) {
    resultHandler.ok(data.getLocation());
    dismiss();
  }

  public void setResultHandler(ResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }
}
