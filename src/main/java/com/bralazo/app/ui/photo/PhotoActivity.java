/*
 * Hosts the photo screen in one of three modes taken from the intent. OPEN_PHOTO shows
 * PhotoDetailsFragment for an existing photo id, CREATE_PHOTO opens the gallery picker, and
 * IMPORT_PHOTO uses a URI passed in the intent. Picked or imported images go through
 * handleImageUri. It resolves a file path, rejects images whose sides differ by more than a factor
 * of five, compresses the rest, saves them as JPEG in the images dir and passes the path and
 * collection id to PhotoNewFragment. Back presses go to fragments implementing
 * OnBackPressedListener before the default, and fragments set the toolbar text through
 * setToolbarTitle.
 */
package com.bralazo.app.ui.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.ui.customViews.OnBackPressedListener;
import com.bralazo.app.utils.CompressorUtils;
import com.bralazo.app.utils.FileUtils;
import com.bralazo.app.utils.ImageUtils;

import java.util.List;

import timber.log.Timber;

public class PhotoActivity extends BaseActivity {

    /**
     * These are the intent extras read by onCreate and handleImageUri. EXTRA_PHOTO_ID holds the
     * same string as PhotoDetailsFragment.KEY_PHOTO_ID, which is the key onCreate actually reads.
     */
    public static final String EXTRA_COLLECTION_ID = "collection_id";
    public static final String EXTRA_PHOTO_ID = "photo_ID";
    public static final String EXTRA_PHOTO_URI = "photo_uri";
    public static final String EXTRA_OPEN_MODE = "open_mode";

    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        findViewById(R.id.photo_toolbar_back).setOnClickListener(view -> onBackPressed());
        tvTitle = findViewById(R.id.photo_toolbar_title);

        // Without an open-mode extra the activity starts in CREATE_PHOTO mode and opens the
        // gallery picker.
        int openMode = getIntent().getIntExtra(EXTRA_OPEN_MODE, PhotoOpenMode.CREATE_PHOTO);

        switch (openMode) {
            case PhotoOpenMode.OPEN_PHOTO:
                PhotoDetailsFragment fragment = new PhotoDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(PhotoDetailsFragment.KEY_PHOTO_ID, getIntent().getStringExtra(PhotoDetailsFragment.KEY_PHOTO_ID));
                fragment.setArguments(bundle);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.photo_fragment, fragment)
                        .commit();
                break;
            case PhotoOpenMode.CREATE_PHOTO:
                // The picker is launched only on first creation, so a recreated activity does not
                // open a second picker.
                if (savedInstanceState == null) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 2);
                }
                break;
            case PhotoOpenMode.IMPORT_PHOTO:
                // This runs on every creation, including after recreation, so the copy is
                // rewritten and the fragment replaced each time.
                handleImageUri(getIntent().getParcelableExtra(EXTRA_PHOTO_URI));
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the gallery pick from onCreate or from the ratio dialog. A cancelled
        // or empty result finishes the activity because there is no image to show.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                handleImageUri(uri);
            } else {
                finish();
            }
        }
        // Super is called for every request code so that requests started by fragments, such as
        // the audio pick in PhotoDetailsFragment, reach their fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleImageUri(Uri uri) {
        String pathForUri = null;
        PhotoNewFragment newFragment = new PhotoNewFragment();
        Bundle bundle = new Bundle();

        // Load the image dimensions only
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            pathForUri = FileUtils.getPathForUri(this, uri);
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }

        // If no path resolves, the error is logged and no fragment is added, so the activity stays
        // open with an empty container.
        if (pathForUri == null) {
            Timber.e("pathForUri==null");
            return;
        }

        // With inJustDecodeBounds set, this only fills outWidth and outHeight and loads no pixels.
        BitmapFactory.decodeFile(pathForUri, options);

        // The longest side is divided by the shortest. 4000x700 gives 5.71 and is rejected, while
        // 3000x4000 gives 1.33 and passes.
        if (Math.max((float) options.outHeight, (float) options.outWidth) / Math.min((float) options.outHeight, (float) options.outWidth) > 5f) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Wrong image ratio");
            builder.setMessage("Image ratio > 5. Pick another image");
            builder.setNegativeButton("Finish", (dialogInterface, i) -> finish());
            builder.setPositiveButton("Pick", (dialogInterface, i) -> {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Reusing request code 2 sends the new pick back through onActivityResult and this
                // ratio check again.
                startActivityForResult(intent, 2);
            });
            builder.show();

        } else {
            Bitmap resized = CompressorUtils.compressImageToBitmap(this, pathForUri, 3500);

            // The copy keeps the source's base name with a .jpeg extension, so ".../IMG_1.png"
            // becomes "IMG_1.jpeg", and ".../IMG_1" without an extension "IMG_1.jpeg". Picking the
            // same source again overwrites the copy.
            String fileName = pathForUri.substring(pathForUri.lastIndexOf("/") + 1);
            String imagePath = FileUtils.getImagesDir(this) + (fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName) + ".jpeg";

            ImageUtils.saveBitmapToFile(resized, imagePath);
            // The bitmap is not used after it is written, so its pixel memory is released here.
            resized.recycle();

            // These keys are the same strings as PhotoDetailsFragment's KEY_ORIGINAL_PATH and
            // KEY_COLLECTION_ID. A missing collection id becomes 0.
            bundle.putString("path", imagePath);
            bundle.putLong("collection_id", getIntent().getLongExtra(EXTRA_COLLECTION_ID, 0));

            newFragment.setArguments(bundle);

            // State loss is allowed because this can run from onActivityResult, where a plain
            // commit may throw if the state was already saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.photo_fragment, newFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Every fragment implementing OnBackPressedListener is asked, and handled keeps the answer
        // of the last one. The default back runs only when that answer is false.
        boolean handled = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof OnBackPressedListener) {
                    handled = ((OnBackPressedListener) fragment).onBackPressed();
                }
            }
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    /**
     * PhotoDetailsFragment calls this in onResume. tvTitle is assigned in onCreate, so the call
     * must come after it.
     */
    public void setToolbarTitle(int resId) {
        tvTitle.setText(resId);
    }
}
