/*
 * Form for creating or editing a collection. Fields are filled from an optional serialized
 * MyCollection argument, and the public and location controls are shown or hidden according to the
 * profile's payment plan. Every user edit sets wasChanged, which the back handler uses to offer
 * discard or save. Save validates the name and topic, copies the fields into the collection and
 * calls update or create while a loading indicator shows. Results arrive as bus events only while
 * the fragment is resumed: created, deleted and updated each reload the profile, and the loaded
 * profile hides the indicator and finishes the activity.
 */
package com.bralazo.app.ui.collection;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.data.model.MyCollection;
import com.bralazo.app.data.model.Plan;
import com.bralazo.app.data.service.events.OnCollectionCreated;
import com.bralazo.app.data.service.events.OnCollectionDeleted;
import com.bralazo.app.data.service.events.OnCollectionUpdated;
import com.bralazo.app.data.service.events.OnError;
import com.bralazo.app.data.service.events.OnMyProfileLoaded;
import com.bralazo.app.ui.BaseFragment;
import com.bralazo.app.ui.customViews.LoadingIndicator;
import com.bralazo.app.ui.customViews.LocationDialog;
import com.bralazo.app.ui.customViews.OnBackPressedListener;
import com.bralazo.app.ui.customViews.ResultHandler;
import com.bralazo.app.ui.customViews.TopicsView;
import com.bralazo.app.ui.events.OnTopicItemClick;
import com.bralazo.app.utils.MessageUtils;
import com.squareup.otto.Subscribe;

public class CollectionDetailsFragment extends BaseFragment implements View.OnClickListener, OnBackPressedListener {

    /**
     * Argument key for a Serializable MyCollection. Without it the form starts empty in create
     * mode and the delete button is hidden.
     */
    public static final String ARG_COLLECTION = "collection";

    private MyCollection collection;

    private EditText etName;
    private EditText etDescription;
    private SwitchCompat publicSwitch;
    private CheckBox cbFollow;
    private EditText etTags;
    private TextView tvTopic;
    private ViewGroup locationContainer;
    private TextView tvCountry;
    private TextView tvCity;
    private Button btnSave;
    private TopicsView topics;
    private LoadingIndicator loadingIndicator;

    /**
     * Set to true by text edits, the public switch, country and city picks and topic picks; the
     * shown code never sets it back to false.
     */
    private boolean wasChanged = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup parent, @Nullable final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_collection_details, null, false);

        loadingIndicator = new LoadingIndicator(getContext());
        // TopicsView wraps the R.id.filter view and is toggled from the topic field. The chosen
        // topic comes back as an OnTopicItemClick event.
        topics = new TopicsView(getContext(), rootView.findViewById(R.id.filter));
        etName = rootView.findViewById(R.id.collection_details_name);
        etDescription = rootView.findViewById(R.id.collection_details_description);
        publicSwitch = rootView.findViewById(R.id.collection_details_public_switch);
        cbFollow = rootView.findViewById(R.id.collection_details_follow_checkbox);
        etTags = rootView.findViewById(R.id.collection_details_tags);
        tvTopic = rootView.findViewById(R.id.collection_details_topic);
        tvCountry = rootView.findViewById(R.id.collection_details_country);
        tvCity = rootView.findViewById(R.id.collection_details_city);
        locationContainer = rootView.findViewById(R.id.collection_details_location_container);
        final ImageButton followHint = rootView.findViewById(R.id.collection_details_follow_hint);
        final ImageButton locationHint = rootView.findViewById(R.id.collection_details_location_hint);
        final View publicLabel = rootView.findViewById(R.id.collection_details_public_label);
        final ImageButton publicHint = rootView.findViewById(R.id.collection_details_public_hint);
        btnSave = rootView.findViewById(R.id.collection_details_save);
        final TextView btnDelete = rootView.findViewById(R.id.collection_details_delete);

        followHint.setOnClickListener(this);
        locationHint.setOnClickListener(this);
        publicHint.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        tvTopic.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvCity.setOnClickListener(this);

        // The plan decides whether the public switch, its label and hint, and the location
        // container are shown at all.
        final Plan paymentPlan = appPreferences.getProfile().getPaymentPlan();
        if (!paymentPlan.isCollectionPublic()) {
            publicSwitch.setVisibility(View.GONE);
            publicLabel.setVisibility(View.GONE);
            publicHint.setVisibility(View.GONE);
        } else {
            publicSwitch.setVisibility(View.VISIBLE);
            publicLabel.setVisibility(View.VISIBLE);
            publicHint.setVisibility(View.VISIBLE);
        }

        if (!paymentPlan.isGeoLocationEnable()) {
            locationContainer.setVisibility(View.GONE);
        } else {
            locationContainer.setVisibility(View.VISIBLE);
        }

        if (getArguments() != null) {
            collection = (MyCollection) getArguments().getSerializable(ARG_COLLECTION);
        }

        if (collection == null) {
            btnDelete.setVisibility(View.GONE);
        } else {
            etName.setText(collection.getName());
            etDescription.setText(collection.getDesc());
            publicSwitch.setChecked(collection.is_public());
            // An already public collection gets a disabled switch, so this form cannot turn it
            // back to private.
            if (collection.is_public()) {
                publicSwitch.setEnabled(false);
            }
            cbFollow.setChecked(collection.isCreatorFollower());
            etTags.setText(collection.getTagsAsString());
            tvTopic.setText(collection.getTopicName());
            tvCountry.setText(collection.getCountryToDisplay());
            tvCity.setText(collection.getCityToDisplay());

            btnDelete.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only after the stored values are written into the fields above,
        // so filling the form does not mark it as changed.
        publicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            wasChanged = true;

            // Only switching to public shows the non-cancelable notice; switching off just marks
            // the form changed.
            if (isChecked) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.dialog_hint_collection_public_message);
                builder.setPositiveButton(R.string.button_ok, null);
                builder.setCancelable(false);
                builder.show();
            }
        });

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wasChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        etName.addTextChangedListener(watcher);
        etDescription.addTextChangedListener(watcher);
        etTags.addTextChangedListener(watcher);

        // The location views are also disabled when the plan lacks geolocation, on top of hiding
        // their container.
        tvCountry.setEnabled(appPreferences.getProfile().getPaymentPlan().isGeoLocationEnable());
        tvCity.setEnabled(appPreferences.getProfile().getPaymentPlan().isGeoLocationEnable());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        eventBus.register(this);

        // The title depends on whether a collection argument was supplied. The cast assumes the
        // host is CollectionActivity.
        if (collection == null)
            ((CollectionActivity) getActivity()).setToolbarTitle(R.string.toolbar_collection_new);
        else
            ((CollectionActivity) getActivity()).setToolbarTitle(R.string.toolbar_collection_edit);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onClick(final View v) {
        // Two switches split the ids: this one handles the location pickers and the second handles
        // the rest. No id appears in both, so each click runs at most one case.
        switch (v.getId()) {
            case R.id.collection_details_country:
                final LocationDialog countryDialog = new LocationDialog();
                final Bundle countryArgs = new Bundle();
                // Type 0 lists countries
                countryArgs.putInt(LocationDialog.KEY_TYPE, 0);
                countryDialog.setArguments(countryArgs);
                countryDialog.setResultHandler(new ResultHandler<String>() {
                    @Override
                    public void failure(String reason) {

                    }

                    @Override
                    public void ok(String country) {
                        wasChanged = true;
                        tvCountry.setText(country);
                        // Picking a country resets the city to the all-cities placeholder, so a
                        // city from the previous country is not kept.
                        tvCity.setText(R.string.placeholder_all_cities);
                    }
                });

                countryDialog.show(getActivity().getSupportFragmentManager(), "");
                break;

            case R.id.collection_details_city:
                // The city picker needs a country. While the country view still shows the
                // all-countries placeholder, a popup appears and no dialog opens.
                if (tvCountry.getText().toString().equals(getString(R.string.placeholder_all_countries))) {
                    MessageUtils.showPopupMessage(getContext(), getString(R.string.error_select_country));
                    break;
                }

                final LocationDialog cityDialog = new LocationDialog();
                final Bundle cityArgs = new Bundle();
                // Type 1 lists the cities of the given country
                cityArgs.putInt(LocationDialog.KEY_TYPE, 1);
                // The displayed country text is passed as the country whose cities are listed.
                cityArgs.putString(LocationDialog.KEY_COUNTRY, tvCountry.getText().toString());
                cityDialog.setArguments(cityArgs);
                cityDialog.setResultHandler(new ResultHandler<String>() {
                    @Override
                    public void failure(String reason) {

                    }

                    @Override
                    public void ok(String city) {
                        wasChanged = true;
                        tvCity.setText(city);
                    }
                });

                cityDialog.show(getActivity().getSupportFragmentManager(), "");
                break;
        }

        switch (v.getId()) {
            case R.id.collection_details_topic:
                if (topics.isVisible())
                    topics.hide();
                else
                    topics.show();
                break;

            case R.id.collection_details_follow_hint:
                MessageUtils.showHintDialog(getContext(), R.string.dialog_hint_follow);
                break;

            case R.id.collection_details_location_hint:
                MessageUtils.showHintDialog(getContext(), R.string.dialog_hint_location);
                break;

            case R.id.collection_details_public_hint:
                MessageUtils.showHintDialog(getContext(), R.string.dialog_hint_public);
                break;

            case R.id.collection_details_save:
                // Old errors are cleared first, so fields the user has fixed lose their previous
                // error marker.
                etName.setError(null);
                tvTopic.setError(null);

                if (etName.getText().toString().trim().isEmpty()) {
                    etName.setError(getString(R.string.error_empty));
                    break;
                }

                // The topic counts as empty while it shows the placeholder text; onFilterItemClick
                // writes that placeholder when the "*" topic is picked.
                if (tvTopic.getText().toString().equals(getString(R.string.placeholder_topic))) {
                    tvTopic.setError(getString(R.string.error_empty));
                    break;
                }

                // A new object is created only when there is none yet, so repeated save taps write
                // into the same instance.
                if (collection == null)
                    collection = new MyCollection();

                collection.setName(etName.getText().toString().trim());
                collection.setDesc(etDescription.getText().toString().trim());
                collection.setIs_public(publicSwitch.isChecked());
                collection.setCreatorFollower(cbFollow.isChecked());
                collection.setTags(etTags.getText().toString().trim());
                collection.setTopicName(tvTopic.getText().toString());
                collection.setCountryToDisplay(tvCountry.getText().toString());
                collection.setCityToDisplay(tvCity.getText().toString());

                // A positive id selects update; any other id selects create.
                if (collection.getId() > 0)
                    collectionService.updateCollection(collection);
                else
                    collectionService.createCollection(collection);

                // The indicator stays visible until onCollectionUpdated, onProfileLoaded or
                // onError hides it.
                loadingIndicator.show();
                break;

            case R.id.collection_details_delete:
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.dialog_collection_delete);
                builder.setPositiveButton(R.string.button_delete, (dialog, which) -> {
                    // Delete is visible only when a collection argument was given, so collection
                    // is non-null here.
                    collectionService.deleteCollection(collection.getId());
                    loadingIndicator.show();
                });
                builder.setNegativeButton(R.string.button_cancel, null);
                builder.show();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Order of back handling: an open topics panel closes first, then unsaved changes prompt
        // discard or save. Returning false lets the activity run its default back.
        if (topics.isVisible()) {
            topics.hide();
            return true;
        } else if (wasChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_discard_title);
            builder.setMessage(R.string.dialog_discard_message);
            builder.setPositiveButton(R.string.button_discard, (dialog, which) -> {
                // Discarding an existing collection (positive id) pops the back stack; otherwise
                // the whole activity finishes.
                if (collection != null && collection.getId() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    getActivity().finish();
                }
            });
            builder.setNegativeButton(R.string.button_save, (dialog, which) -> {
                // The save button of the dialog reuses the full save path. If validation fails,
                // the form stays open with its errors shown.
                btnSave.performClick();
            });
            builder.show();
            return true;
        }

        return false;
    }

    @Subscribe
    public void onFilterItemClick(final OnTopicItemClick event) {
        wasChanged = true;
        final String topicName = event.getTopic().getName();
        // The "*" topic is mapped back to the placeholder, which the save validation then treats
        // as no topic.
        tvTopic.setText(topicName.equals("*") ? getString(R.string.placeholder_topic) : topicName);

        topics.hide();
    }

    @Subscribe
    public void onCollectionCreated(OnCollectionCreated event) {
        // Created and deleted keep the indicator visible; it is hidden in onProfileLoaded, which
        // then finishes the activity.
        userService.getMyProfile();

        MessageUtils.showPopupMessage(getContext(), getString(R.string.message_collection_created));
    }

    @Subscribe
    public void onCollectionDeleted(OnCollectionDeleted event) {
        userService.getMyProfile();

        MessageUtils.showPopupMessage(getContext(), getString(R.string.message_collection_deleted));
    }

    @Subscribe
    public void onCollectionUpdated(OnCollectionUpdated event) {
        userService.getMyProfile();

        loadingIndicator.hide();

        MessageUtils.showPopupMessage(getContext(), getString(R.string.message_collection_updated));
        // After an update the fragment pops the back stack right away instead of waiting for the
        // profile reload.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Subscribe
    public void onProfileLoaded(OnMyProfileLoaded event) {
        loadingIndicator.hide();
        getActivity().finish();
    }

    @Subscribe public void onError(OnError event) {
        loadingIndicator.hide();

        // Only codes 401 and 405 are shown as a duplicate-name error on the name field; any other
        // error just hides the indicator.
        if (event.getCode() == 401 || event.getCode() == 405) {
            etName.setError(getString(R.string.error_name_exist));
        }
    }

}
