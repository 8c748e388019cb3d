/*
 * Shows one wallpaper's details screen: title, author, counters, tags, the image tinted by its own
 * palette, and toolbar actions to like, share, download, report, play audio or open links.
 * Arguments from newInstance are read in onCreate. onViewCreated binds the views and loads the
 * wallpaper from saved state, from cacheService for local items, or from wallpaperRepository. Each
 * of these paths ends in onWallpaperLoaded, which fills the views, builds the menu and starts the
 * image loads. The palette callback then recolours the toolbar, title and menu icons. Async work
 * goes into a shared CompositeDisposable that onDestroyView clears, and one progress dialog at a
 * time is shown or hidden around network work.
 */
package com.bralazo.app.ui.wallpaper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.glide.GlideApp;
import com.bralazo.app.data.glide.GlideRequest;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.PhotoService;
import com.bralazo.app.data.service.StatisticsService;
import com.bralazo.app.data.service.UserService;
import com.bralazo.app.ui.collection.CollectionActivity;
import com.bralazo.app.ui.collection.CollectionOpenMode;
import com.bralazo.app.ui.collection.CollectionViewActivity;
import com.bralazo.app.ui.collectionChooser.CollectionChooserDialog;
import com.bralazo.app.ui.collectionChooser.CollectionChooserOpenMode;
import com.bralazo.app.ui.customViews.AspectLockedImageView;
import com.bralazo.app.ui.customViews.ResultHandler;
import com.bralazo.app.ui.main.MainActivity;
import com.bralazo.app.ui.profile.ProfileMemberActivity;
import com.bralazo.app.utils.ConnectionUtils;
import com.bralazo.app.utils.FileUtils;
import com.bralazo.app.utils.ImageUtils;
import com.bralazo.app.utils.MessageUtils;
import com.github.florent37.glidepalette.GlidePalette;
import com.google.android.flexbox.FlexboxLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import fisk.chipcloud.ChipCloud;
import fisk.chipcloud.ChipCloudConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Fragment for a single wallpaper that also handles the toolbar's menu clicks through
 * onMenuItemClick.
 */
public final class WallpaperDetailsFragment extends Fragment implements Toolbar.OnMenuItemClickListener {
    /**
     * Argument keys are written by newInstance and read back in onCreate, so the two sides must
     * use the same constants.
     */
    private static final String ARG_WALLPAPER_ID = "wallpaper_id";
    private static final String ARG_WALLPAPER_IMAGE_ID = "wallpaper_image_id";
    /**
     * Bundle key under which the loaded LiveWallpaperInfo is saved, so a recreated view can skip
     * the fetch.
     */
    private static final String STATE_WALLPAPER = "state_wallpaper";
    private static final String ARG_IS_LOCAL = "is_local";
    private static final String ARG_SOURCE = "source";

    /**
     * Copies the item's id, image id and local flag, plus the caller's source label, into the
     * arguments bundle so they survive fragment recreation. The id must not be null, because
     * onCreate splits it to build the log tag.
     */
    public static WallpaperDetailsFragment newInstance(final WallpaperItem item, String source) {

        final Bundle args = new Bundle();
        args.putString(ARG_WALLPAPER_ID, item.getId());
        args.putString(ARG_WALLPAPER_IMAGE_ID, item.getImageId());
        args.putBoolean(ARG_IS_LOCAL, item.isLocal());
        args.putString(ARG_SOURCE, source);

        final WallpaperDetailsFragment fragment = new WallpaperDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_container)
    View titleContainer;
    @BindView(R.id.wallpaper_image)
    AspectLockedImageView imageView;
    @BindView(R.id.wallpaper_image_foreground)
    View imageForegroundView;
    @BindView(R.id.wallpaper_image_zoom_out)
    View zoomOutView;
    @BindView(R.id.wallpaper_author_container)
    ViewGroup authorContainerView;
    @BindView(R.id.wallpaper_author_name)
    TextView authorNameView;
    @BindView(R.id.wallpaper_author_avatar)
    ImageView authorAvatarView;
    @BindView(R.id.wallpaper_author_facebook)
    View authorFacebookView;
    @BindView(R.id.wallpaper_author_instagram)
    View authorInstagramView;
    @BindView(R.id.wallpaper_open_collection)
    View openCollectionView;
    @BindView(R.id.wallpaper_likes)
    TextView likesView;
    @BindView(R.id.wallpaper_attaches)
    TextView attachesView;
    @BindView(R.id.wallpaper_impressions)
    TextView impressionsView;
    @BindView(R.id.wallpaper_copyright_owner)
    TextView copyrightOwnerView;
    @BindView(R.id.wallpaper_tags)
    FlexboxLayout tagsView;
    @BindView(R.id.content_view)
    View contentView;
    @BindView(R.id.wallpaper_name)
    TextView nameView;
    @BindView(R.id.progress_view)
    ProgressBar progressBar;
    @BindView(R.id.wallpaper_description)
    TextView descriptionView;
    @BindView(R.id.wallpaper_learn_more)
    Button learnMoreView;
    @BindView(R.id.fab_add_to_collection)
    FloatingActionButton fab;

    /**
     * Services below are filled by the app component's inject call in onCreate, so they are null
     * before that point.
     */
    @Inject
    WallpaperRepository wallpaperRepository;
    @Inject
    PhotoService photoService;
    @Inject
    StatisticsService statisticsService;
    @Inject
    UserService userService;
    @Inject
    CacheService cacheService;

    private Unbinder unbinder;
    private String logTag;
    private Handler handler;
    /**
     * Collects the load, share, permission and download subscriptions so onDestroyView can cancel
     * them all at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String wallpaperId;
    private String wallpaperImageId;
    private boolean isLocal = false;
    private String source;
    private ProgressDialog progressDialog;
    /**
     * Null until onWallpaperLoaded runs. Click handlers that read it check it first, or they rely
     * on menu items that only become visible after loading.
     */
    private LiveWallpaperInfo wallpaperInfo;
    /**
     * Both colours start as white and are replaced by the vibrant swatch in handlePalette. The
     * like icon is tinted only once primaryTextColor differs from this white default.
     */
    private int primaryColor = Color.WHITE;
    private int primaryTextColor = Color.WHITE;
    private ChipCloud tagsChipCloud;
    /**
     * Starts as the no-op DUMMY and is reset to it on detach, so it is never null.
     */
    private Listener listener = Listener.DUMMY;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The host activity must implement Listener, or this cast throws a ClassCastException.
        listener = (Listener) getActivity();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before anything touches the injected services.
        BralazoApp.get(getContext()).getAppComponent().inject(this);

        if (getArguments() == null) {
            // Arguments are required because the wallpaper id and local flag come only from them.
            throw new IllegalArgumentException("getArguments() == null");
        }

        wallpaperId = getArguments().getString(ARG_WALLPAPER_ID);
        wallpaperImageId = getArguments().getString(ARG_WALLPAPER_IMAGE_ID);
        isLocal = getArguments().getBoolean(ARG_IS_LOCAL, false);
        source = getArguments().getString(ARG_SOURCE);

        // The tag holds the id's text before its first hyphen, so "ab12-cd34" gives
        // "WallpaperDetailsFragment(ab12)". An id with no hyphen keeps the whole id.
        logTag = WallpaperDetailsFragment.class.getSimpleName() + "(" + wallpaperId.split("-")[0] + ")";

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_wallpaper_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before any view field is used below. The returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // When this screen is the root of its task, the main screen is started before finishing,
        // so leaving this page does not also leave the app.
        toolbar.setNavigationOnClickListener((View v) -> {
            if (getActivity() != null && getActivity().isTaskRoot()) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            getActivity().finish();
        });

        toolbar.inflateMenu(R.menu.menu_wallpaper_details);
        toolbar.setOnMenuItemClickListener(this);

        handler = new Handler();

        final ChipCloudConfig config = new ChipCloudConfig()
                .selectMode(ChipCloud.SelectMode.single)
                .checkedChipColor(Color.parseColor("#ddaa00"))
                .checkedTextColor(Color.parseColor("#ffffff"))
                .uncheckedChipColor(Color.parseColor("#e0e0e0"))
                .uncheckedTextColor(Color.parseColor("#000000"));

        // Tags are single-select chips. Selecting one starts a tag search on the main screen.
        tagsChipCloud = new ChipCloud(getContext(), tagsView, config);
        tagsChipCloud.setListener((index, selected, userClick) -> {
            if (selected) {
                final String tag = tagsChipCloud.getLabel(index);
                // The chip is deselected 200 ms after the tap, so it can be chosen again when the
                // user comes back.
                handler.postDelayed(() -> tagsChipCloud.deselectIndex(index), 200L);
                final Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("com.facebook.drawee.backends.pipeline.extras.SEARCH_TAG", tag);
                startActivity(intent);
            }
        });

        // The author row opens the creator's profile, but only after the wallpaper is loaded and
        // its creator id is known.
        authorContainerView.setOnClickListener((View v) -> {
            if (wallpaperInfo != null) {

                Timber.d("User id: %s", wallpaperInfo.getCreator_uuid());
                final Intent intent = new Intent(getActivity(), ProfileMemberActivity.class);
                intent.putExtra("user_id", wallpaperInfo.getCreator_uuid());
                startActivity(intent);
            }
        });

        // These three buttons each build a helper from the current wallpaperInfo, which may still
        // be null if tapped before loading ends.
        learnMoreView.setOnClickListener((View v) -> new WallpaperDetailsHelper(getActivity(), wallpaperInfo).openCustomLink());

        authorFacebookView.setOnClickListener((View v) -> new WallpaperDetailsHelper(getActivity(), wallpaperInfo).openFacebookLink());

        authorInstagramView.setOnClickListener((View v) -> new WallpaperDetailsHelper(getActivity(), wallpaperInfo).openInstagramLink());

        openCollectionView.setOnClickListener((View v) -> {
            if (wallpaperInfo != null) {
                final Intent intent = new Intent(getActivity(), CollectionViewActivity.class);
                intent.putExtra("com.facebook.drawee.backends.pipeline.extras.COLLECTION_ID", wallpaperInfo.getCollectionID());
                startActivity(intent);
            }
        });

        // Load order: saved state wins and needs no I/O. Otherwise a local item comes from the
        // cache, and any other item is fetched by id from the repository.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_WALLPAPER)) {
            final LiveWallpaperInfo wallpaper = savedInstanceState.getParcelable(STATE_WALLPAPER);
            onWallpaperLoaded(wallpaper);
        } else {
            if (isLocal) {
                // A local wallpaper is read from the cache's current entry. If the cache has none,
                // there is nothing to show and the activity closes.
                wallpaperInfo = cacheService.getCurrent();
                if (wallpaperInfo != null) {
                    onWallpaperLoaded(wallpaperInfo);
                } else {
                    Timber.w("wallpaperInfo != null");
                    getActivity().finish();
                }
            } else {
                // The subscription is kept in disposables so that leaving the view cancels it
                // before its callbacks reach unbound views.
                disposables.add(
                        wallpaperRepository.getWallpaperDetails(wallpaperId)
                                .subscribe(
                                        this::onWallpaperLoaded,
                                        throwable -> {
                                            Timber.e(throwable);
                                            // On failure the spinner is hidden and a popup is
                                            // shown, and the content stays hidden.
                                            progressBar.setVisibility(View.GONE);
                                            MessageUtils.showPopupMessage(getActivity(), "Failed to load wallpaper");
                                        }
                                )
                );
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only once loaded. Before that, a recreated view fetches again by the argument id.
        if (wallpaperInfo != null) {
            outState.putParcelable(STATE_WALLPAPER, wallpaperInfo);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed first so it does not outlive the view. The image click listener
        // is cleared because its lambda holds the image URL and this fragment.
        hideProgressDialog();
        imageForegroundView.setOnClickListener(null);

        // Clearing the disposables cancels pending loads, shares and downloads, so their callbacks
        // cannot touch views that unbind is about to release.
        disposables.clear();

        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        // The activity reference is replaced with the no-op listener so the fragment holds no
        // detached activity.
        listener = Listener.DUMMY;
        super.onDetach();
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Each handled action returns true to consume the click. Unknown ids return false so other
        // handlers can take them.
        switch (item.getItemId()) {
            case R.id.action_audio:
                new WallpaperDetailsHelper(getActivity(), wallpaperInfo).playAudio();
                return true;
            case R.id.action_download:
                onDownloadClicked();
                return true;
            case R.id.action_like:
                onLikeClicked();
                return true;
            case R.id.action_link:
                new WallpaperDetailsHelper(getActivity(), wallpaperInfo).openLink();
                return true;
            case R.id.action_report:
                showReportDialog();
                return true;
            case R.id.action_share:
                share();
                return true;
            default:
                return false;
        }
    }

    @OnClick(R.id.fab_add_to_collection)
    protected void addToCollection() {
        // Opens the collection chooser in add mode for this wallpaper's id. Its listener lets the
        // user jump to creating a new collection.
        final CollectionChooserDialog dialog = new CollectionChooserDialog();
        dialog.setWallpaperId(wallpaperId);
        dialog.setOpenMode(CollectionChooserOpenMode.ADD_PHOTO);
        dialog.setListener(this::openCreateCollection);
        dialog.setResultHandler(new ResultHandler<String>() {
            // Success needs no action here; only failures are logged, with the wallpaper id and
            // the error.
            @Override
            public void ok(String data) {

            }

            @Override
            public void failure(String error) {
                Timber.e("Failed to add to collection, id=%s, error=%s", wallpaperId, error);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void openCreateCollection() {
        // Opens the collection screen in create mode.
        final Intent intent = new Intent(getActivity(), CollectionActivity.class);
        intent.putExtra("com.facebook.drawee.backends.pipelineextras.EXTRA_OPEN_MODE", CollectionOpenMode.CREATE_COLLECTION);
        startActivity(intent);
    }

    // region Methods

    private void onWallpaperLoaded(final LiveWallpaperInfo wallpaperInfo) {
        this.wallpaperInfo = wallpaperInfo;

        progressBar.setVisibility(View.GONE);

        nameView.setText(wallpaperInfo.getTitle());
        // An empty or null description falls back to the fixed placeholder text.
        final String description = !TextUtils.isEmpty(wallpaperInfo.getDesc())
                ? wallpaperInfo.getDesc()
                : "No description";
        descriptionView.setText(description);
        authorNameView.setText(wallpaperInfo.getCreator_name());
        likesView.setText(String.valueOf(wallpaperInfo.getCountLikes()));
        attachesView.setText(String.valueOf(wallpaperInfo.getCountCollection()));
        impressionsView.setText(String.valueOf(wallpaperInfo.getCountImpressions()));
        // Each social-link view is hidden when its URL is null or empty.
        authorFacebookView.setVisibility(TextUtils.isEmpty(wallpaperInfo.getFacebookURL())
                ? View.GONE
                : View.VISIBLE);
        authorInstagramView.setVisibility(TextUtils.isEmpty(wallpaperInfo.getInstagramURL())
                ? View.GONE
                : View.VISIBLE);

        final String copyRightOwnerName = wallpaperInfo.getCopyRightOwnerName();
        if (copyRightOwnerName != null && copyRightOwnerName.length() > 0) {
            copyrightOwnerView.setText(getString(R.string.wallpaper_copyright_owner, copyRightOwnerName));
            copyrightOwnerView.setVisibility(View.VISIBLE);
        } else {
            copyrightOwnerView.setVisibility(View.GONE);
        }

        // Each tag becomes one chip. A null tag list leaves the chip area empty.
        if (wallpaperInfo.getTags() != null) {
            for (final String tag : wallpaperInfo.getTags()) {
                tagsChipCloud.addChip(tag);
            }
        }

        // Share, report and like are made visible only here, once there is data for them to act
        // on.
        final Menu menu = toolbar.getMenu();
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_report).setVisible(true);

        final MenuItem likeItem = menu.findItem(R.id.action_like);
        likeItem.setVisible(true);
        // Filled heart when liked, outline otherwise. It is tinted again if a palette has already
        // changed the text colour.
        likeItem.setIcon(wallpaperInfo.isLiked()
                ? R.drawable.ic_favorite_white_24dp
                : R.drawable.ic_favorite_border_white_24dp);
        if (primaryTextColor != Color.WHITE) {
            tintMenuIcon(likeItem, primaryTextColor);
        }

        // Download, audio and link items appear only when the data allows them: the downloadable
        // flag, an audio id, or a web link.
        menu.findItem(R.id.action_download).setVisible(wallpaperInfo.isDownloadable());
        menu.findItem(R.id.action_audio).setVisible(wallpaperInfo.getAudioUUID() != null);
        menu.findItem(R.id.action_link).setVisible(wallpaperInfo.getWwwLink() != null);

        // Learn more needs both a label and a target link. If either is missing the button is
        // hidden.
        if (wallpaperInfo.getCustomButtonText() != null && wallpaperInfo.getCustomButtonWWWLink() != null) {
            learnMoreView.setVisibility(View.VISIBLE);
            learnMoreView.setText(wallpaperInfo.getCustomButtonText());
        } else {
            learnMoreView.setVisibility(View.GONE);
        }

        final String imageUrl;
        final GlideRequest<Drawable> imageRequest;
        final GlidePalette paletteRequest;
        // Sets the image view's aspect from the loaded picture. It is fed the same Glide callbacks
        // as the palette request below.
        final AspectRatioRequestListener ratioRequest = new AspectRatioRequestListener(imageView);

        // A local wallpaper with no connection loads from its stored file path as a file URI. In
        // every other case the remote thumbnail URL is built from the photo id.
        if (isLocal && !ConnectionUtils.isConnected(getContext())) {
            imageUrl = "file://" + this.wallpaperInfo.getPhotoLocalPath();
            Timber.tag(logTag).i("Image uri: %s", imageUrl);
            imageRequest = GlideApp.with(this).load(Uri.parse(imageUrl));
            paletteRequest = GlidePalette.with(imageUrl)
                    .setPaletteBuilderInterceptor(builder -> builder.maximumColorCount(48))
                    .intoCallBack(this::handlePalette);

        } else {
            imageUrl = ImageUtils.getImageUrl(this.wallpaperInfo.getPhoto_uuid(), "ORIGINAL_THUMB");
            Timber.tag(logTag).i("Image uri: %s", imageUrl);
            paletteRequest = GlidePalette.with(imageUrl)
                    .setPaletteBuilderInterceptor(builder -> builder.maximumColorCount(48))
                    .intoCallBack(this::handlePalette);
            imageRequest = GlideApp.with(this).load(imageUrl);
        }

        // Tapping the image opens the full image screen with the same URI used here, local file or
        // remote.
        imageForegroundView.setOnClickListener((View view) -> {
            if (getActivity() != null) {
                startActivity(WallpaperImageActivity.newIntent(getActivity(), imageUrl));
            }
        });

        // dontTransform keeps the picture unscaled, so the aspect listener and the palette see its
        // real size. The colour placeholder covers both loading and error.
        imageRequest
                .dontTransform()
                .placeholder(R.color.colorPrimaryLight)
                .error(R.color.colorPrimaryLight)
                .priority(Priority.HIGH)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both listeners are called and their results stored first, so neither is
                        // skipped by short-circuit evaluation. If either returns true, Glide
                        // treats the event as handled.
                        final boolean result1 = paletteRequest.onLoadFailed(e, model, target, isFirstResource);
                        final boolean result2 = ratioRequest.onLoadFailed(e, model, target, isFirstResource);
                        return result1 || result2;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        final boolean result1 = paletteRequest.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        final boolean result2 = ratioRequest.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        return result1 || result2;
                    }
                })
                .into(imageView);

        // The author avatar loads separately, with its own placeholder and error colours.
        final String avatarUrl = ImageUtils.getAvatarUrl(wallpaperInfo.getCreator_logo_uuid());
        GlideApp.with(this).load(avatarUrl)
                .placeholder(R.color.default_image_placeholder)
                .error(R.color.default_image_error)
                .into(authorAvatarView);

        // The content becomes visible only after all fields are set, so no half-filled screen is
        // shown.
        contentView.setVisibility(View.VISIBLE);
    }

    private void handlePalette(final Palette palette) {
        if (palette == null) {
            Timber.tag(logTag).w("palette == null");
            return;
        }
        final Palette.Swatch vibrant = palette.getVibrantSwatch();
        final Palette.Swatch vibrantDark = palette.getVibrantSwatch();
        // Without a vibrant swatch the default white colours stay and nothing is recoloured.
        if (vibrant == null) {
            Timber.tag(logTag).w("one of swatches is null");
            return;
        }
        primaryColor = vibrant.getRgb();
        primaryTextColor = vibrant.getBodyTextColor();
        final int secondaryTextColor = vibrant.getTitleTextColor();

        // The palette can arrive after onDestroyView has unbound the views. The colours are still
        // stored, but the views are not touched.
        if (titleContainer == null
                || toolbar == null
                || nameView == null
                || copyrightOwnerView == null) {
            return;
        }

        titleContainer.setBackgroundColor(primaryColor);

        toolbar.setBackgroundColor(primaryColor);
        toolbar.setTitleTextColor(primaryTextColor);
        toolbar.setSubtitleTextColor(primaryTextColor);

        // The overflow and navigation icons are mutated before tinting, so the shared drawables
        // used elsewhere keep their original colour.
        Drawable buttonDrawable = toolbar.getOverflowIcon();
        if (buttonDrawable != null) {
            buttonDrawable = buttonDrawable.mutate();
            DrawableCompat.setTint(DrawableCompat.wrap(buttonDrawable), primaryTextColor);
        }

        buttonDrawable = toolbar.getNavigationIcon();
        if (buttonDrawable != null) {
            buttonDrawable = buttonDrawable.mutate();
            DrawableCompat.setTint(DrawableCompat.wrap(buttonDrawable), primaryTextColor);
        }

        // Every menu item is tinted, including hidden ones, so they already match if they become
        // visible later.
        final Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            tintMenuIcon(menu.getItem(i), primaryTextColor);
        }

        nameView.setTextColor(primaryTextColor);
        copyrightOwnerView.setTextColor(secondaryTextColor);
    }

    /**
     * Mutates the item's icon so the tint affects only this item, wraps it for tint support on
     * older platforms, and sets it back on the item. Items with no icon are left unchanged.
     */
    public static void tintMenuIcon(MenuItem item, int color) {
        Drawable drawable = item.getIcon();
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, color);
            item.setIcon(drawable);
        }
    }

    private void showReportDialog() {
        // The report dialog has a reason radio group and a free-text body. The reason sent is the
        // tag of the checked radio button, and the message is the trimmed body text.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.wallpaper_report_title)
                .customView(R.layout.dialog_report, true)
                .positiveText(R.string.button_report)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    if (dialog.getCustomView() != null) {
                        final RadioGroup radioGroup = (RadioGroup) dialog.getCustomView()
                                .findViewById(R.id.report_reason_group);

                        final EditText editText = (EditText) dialog.getCustomView()
                                .findViewById(R.id.report_body);

                        final View radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                        final String reason = (String) radioButton.getTag();
                        final String message = editText.getText().toString().trim();

                        // The report is handed to userService, and the toast is shown straight
                        // away without waiting for any result.
                        userService.reportWallpaper(wallpaperId, reason, message);
                        Toast.makeText(getActivity(), "Wallpaper reported", Toast.LENGTH_SHORT).show();
                    }
                })
                .build()
                .show();
    }

    private void share() {
        // The sharing event is recorded before the share image is generated, so it counts even if
        // generation fails.
        statisticsService.saveSharingEvent(wallpaperInfo.getPhoto_uuid());
        showProgressDialog();
        // A share image is generated from the wallpaper data, and the progress dialog covers that
        // wait.
        disposables.add(ImageUtils.generateNotificationImage(getContext(), wallpaperInfo)
                .subscribe(
                        imagePath -> {
                            hideProgressDialog();

                            final File mediaFile = new File(imagePath);

                            // The file is exposed through the app's FileProvider authority, so
                            // receiving apps get a content URI instead of a raw file path.
                            final Uri imageUri =
                                    FileProvider.getUriForFile(
                                            getActivity()
                                            , "com.bralazo.app.fileprovider"
                                            , mediaFile);

                            // The share text includes the custom button link when there is one,
                            // and otherwise the store string resource.
                            final String message = getString(
                                    R.string.share_wallpaper_message,
                                    wallpaperInfo.getCustomButtonWWWLink() != null
                                            ? wallpaperInfo.getCustomButtonWWWLink()
                                            : getString(R.string.share_play_market));

                            final List<Intent> targetShareIntents = new ArrayList<>();
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setType("image/png");

                            // This app's own package is left out of the share targets, so the
                            // chooser cannot send the share back to this app.
                            final String blackListedPackageName = getContext().getPackageName();
                            PackageManager pm = getContext().getPackageManager();
                            // The query uses a sample share intent only to find the apps that can
                            // receive it. If none are found, nothing is started.
                            final List<ResolveInfo> resInfos = pm.queryIntentActivities(createShareIntent(message, imageUri), 0);

                            if (!resInfos.isEmpty()) {
                                for (ResolveInfo info : resInfos) {
                                    // A new intent is built for each target because setPackage
                                    // changes the intent it is called on. For three matches, one
                                    // of them this app, two targeted intents remain.
                                    Intent targetedShare = createShareIntent(message, imageUri);
                                    if (!info.activityInfo.packageName.equalsIgnoreCase(blackListedPackageName)) {
                                        targetedShare.setPackage(info.activityInfo.packageName);
                                        targetShareIntents.add(targetedShare);
                                    }
                                }

                                // The first targeted intent becomes the chooser's main intent, and
                                // the rest are passed as extra initial intents; with no other app
                                // there is nothing to choose.
                                if (targetShareIntents.isEmpty()) {
                                    return;
                                }
                                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                                startActivity(chooserIntent);
                            }
                        }, error -> {
                            Timber.e(error);
                            // Errors are logged every time, but the UI is updated only while the
                            // fragment is still attached.
                            if (getActivity() != null && isAdded()) {
                                hideProgressDialog();
                                MessageUtils.showPopupMessage(getActivity(), "Failed to share image");
                            }
                        }));
    }

    /**
     * Builds an image/png send intent with the stream URI, and adds the text only when message is
     * not null.
     */
    private Intent createShareIntent(String message, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");

        if (message != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        return shareIntent;
    }

    private void onLikeClicked() {
        // Ignored until a wallpaper is loaded, since the photo id and current like state come from
        // it.
        if (wallpaperInfo == null) {
            return;
        }

        showProgressDialog();

        // Sends the opposite of the current like state. The local flag changes only after the
        // server call succeeds.
        photoService.likePhoto(wallpaperInfo.getPhoto_uuid(), !wallpaperInfo.isLiked())
                .subscribe(
                        (ResponseBody responseBody) -> {
                            if (isLocal) {
                                // For local items the flag is changed inside a Realm write
                                // transaction using the default instance, which the try block
                                // closes afterwards.
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction((Realm r) -> wallpaperInfo.setLiked(!wallpaperInfo.isLiked()));
                                }
                            } else {
                                wallpaperInfo.setLiked(!wallpaperInfo.isLiked());
                            }

                            // The icon is redrawn from the new state and tinted only if the
                            // palette has changed the text colour.
                            final MenuItem item = toolbar.getMenu().findItem(R.id.action_like);
                            item.setIcon(wallpaperInfo.isLiked()
                                    ? R.drawable.ic_favorite_white_24dp
                                    : R.drawable.ic_favorite_border_white_24dp);
                            if (primaryTextColor != Color.WHITE) {
                                tintMenuIcon(item, primaryTextColor);
                            }

                            // After a successful like, the details are fetched again so the count
                            // shown is the server's. Both outcomes close the progress dialog.
                            wallpaperRepository.getWallpaperDetails(wallpaperInfo.getPhoto_uuid())
                                    .subscribe(
                                            details -> {
                                                hideProgressDialog();

                                                likesView.setText(String.valueOf(details.getCountLikes()));
                                            },
                                            (Throwable throwable) -> {
                                                hideProgressDialog();

                                                Timber.tag(logTag).d("Failed to load wallpaper");
                                            });
                        },
                        (Throwable throwable) -> {
                            // A failed like leaves the state unchanged and only closes the dialog,
                            // when the fragment is still attached.
                            if (getActivity() != null && isAdded()) {
                                hideProgressDialog();

                                Timber.tag(logTag).e("Failed to perform LIKE");
                            }
                        }
                );
    }

    private void onDownloadClicked() {
        // Position 0 saves to the directory from FileUtils.getExternalDir and first asks for the
        // write-storage permission. Position 1 saves to the images directory from
        // FileUtils.getImagesDir with no permission request.
        List<String> items = Arrays.asList("Downloads", "Pictures");

        new MaterialDialog.Builder(getActivity())
                .title("Save to")
                .items(items)
                .itemsCallback((dialog, itemView, position, text) -> {
                    switch (position) {
                        case 0:
                            RxPermissions permissions = new RxPermissions(getActivity());
                            disposables.add(
                                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .subscribe(granted -> {
                                                if (granted) {
                                                    downloadImage(FileUtils.getExternalDir());
                                                } else {
                                                    // If the permission is refused, a dialog explains
                                                    // why the Downloads choice needs it, and no download
                                                    // starts.
                                                    new AlertDialog.Builder(getActivity())
                                                            .setMessage(R.string.dialog_write_external_storage_permission_downloads)
                                                            .setCancelable(false)
                                                            .setPositiveButton(R.string.button_ok, (dialogInterface, i) -> {
                                                                dialogInterface.dismiss();
                                                            })
                                                            .show();
                                                }
                                            }, Timber::e));
                            break;
                        case 1:
                            downloadImage(FileUtils.getImagesDir(getActivity()));
                            break;

                    }
                })
                .show();
    }

    /**
     * Downloads the original photo to a file named after its photo id. dirPath must end with a
     * separator, because it is joined directly: "/d/" with id "u1" gives "/d/u1.png".
     */
    private void downloadImage(String dirPath) {
        showProgressDialog();

        // The download event is recorded before the transfer starts, so failed downloads are
        // counted too.
        statisticsService.saveDownloadEvent(wallpaperInfo.getPhoto_uuid());

        String imageName = dirPath + wallpaperInfo.getPhoto_uuid() + ".png";

        String imageUrl = "http://cdn.app.example/webservice/api/v1_photo/getphoto_by_uuid?uuid="
                + wallpaperInfo.getPhoto_uuid() + "&photo_type=ORIGINAL";

        // The download runs on a new thread and its result is delivered on the main thread,
        // because the callbacks update dialogs and popups.
        disposables.add(ImageUtils.downloadImage(imageName, imageUrl, false)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        path -> {
                            hideProgressDialog();

                            // A null or empty path counts as a failure, even when the stream
                            // completes without error.
                            if (path != null && !path.isEmpty()) {
                                MessageUtils.showPopupMessage(getActivity(), getString(R.string.message_download_success));
                            } else {
                                MessageUtils.showPopupMessage(getActivity(), getString(R.string.message_download_failed));
                            }
                        },
                        (Throwable throwable) -> {
                            if (getActivity() != null && isAdded()) {
                                hideProgressDialog();

                                MessageUtils.showPopupMessage(getActivity(), getString(R.string.message_download_failed));
                            }
                        }));
    }

    /**
     * Any open dialog is dismissed first, so only one progress dialog exists at a time. It cannot
     * be cancelled, so it stays until hideProgressDialog runs.
     */
    protected final void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Processing...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected final void hideProgressDialog() {
        // Does nothing once the fragment is detached. Otherwise it dismisses the dialog and clears
        // the field, so repeated calls are harmless.
        if (isDetached()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    // endregion

    public interface Listener {
        /**
         * No-op fallback whose observable never emits and never completes. It is used before
         * attach and after detach.
         */
        Listener DUMMY = () -> Observable.never();

        Observable<Integer> getPagerStateObservable();
    }

}
