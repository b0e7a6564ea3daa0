/*
 * Shows one image or a gallery of images, chosen by the launch intent. onCreate points the shared
 * static galleryContentFiles at one of two static lists, picked by the portrait_mode resource.
 * With no GALLERY_MODE extra, an empty or null list and a SELECTED_FILE_ID, it hosts a
 * PlaceholderFragment for that one file. With a GALLERY_MODE extra, it sorts the list and hosts an
 * ImageGalleryFragment given the ID list. onDestroy clears the shared list and the gallery
 * toolbar.
 */
package com.velrifen.helper.fileviewer.imagegallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.myfiles.bookmarks.BookmarkableActivity;
import com.velrifen.helper.products.contentfile.ContentFileListFragment;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This activity is used to view a photo or gallery of photos, depending how it is launched.
 */
public class ImageViewerActivity extends BookmarkableActivity implements GalleryActionBarListener {

    public static String SELECTED_FILE_ID = "selectedFileId";
    public static String GALLERY_MODE = "galleryMode";
    public static String EXTRA_FILE_ID = "fileID";

    /**
     * Holds a reference to another class's static list, not a copy, so the sort in onCreate
     * reorders that source list too.
     */
    public static List<ContentFile> galleryContentFiles;

    /**
     * Sets {@link #needsActionBar} before calling the super implementation.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.needsActionBar = true;
        super.onCreate(savedInstanceState);

        // The portrait_mode boolean resource picks which static list feeds the gallery; the same
        // flag later sets the requested orientation.
        if (HelperUtil.appContext.getResources().getBoolean(R.bool.portrait_mode)) {
            galleryContentFiles = ContentFileListFragment.FragmentContentFiles;
        } else {
            galleryContentFiles = HelperUtil.HelperContentFiles;
        }
        if (getIntent().getStringArrayListExtra(GALLERY_MODE) == null) {
            // The single-image path runs only when no list is loaded; with a non-empty list and no
            // GALLERY_MODE extra, no fragment is added here.
            if ((galleryContentFiles == null || galleryContentFiles.size() == 0) && getIntent().getStringExtra(SELECTED_FILE_ID) != null) {
                loadImageViewer(getIntent().getStringExtra(SELECTED_FILE_ID), savedInstanceState);
            }
        } else {
            // String.compareTo is case-sensitive, so for example "Zebra" sorts before "apple".
            Collections.sort(galleryContentFiles, (thisFile, thatFile) ->
                    thisFile.getReadableName().compareTo(thatFile.getReadableName()));
            loadImageGallery(getIntent().getStringArrayListExtra(GALLERY_MODE), getIntent().getStringExtra(SELECTED_FILE_ID), savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageGalleryActionBar = null;
        galleryContentFiles = null;
    }

    @Override
    public void setGalleryActionBar(Toolbar toolbar) {
        // The toolbar is stored before configureActionBar runs, so that call sees the new toolbar.
        this.imageGalleryActionBar = toolbar;
        configureActionBar();
    }

    private ImageGalleryFragment createImageGalleryFragment(ArrayList<String> fileIDs) {
        Bundle galleryArgs = new Bundle();
        galleryArgs.putStringArrayList(GALLERY_MODE, fileIDs);
        // The selected ID comes from the intent again rather than from the clickedFileId that
        // loadImageGallery passed to setContentFileId.
        galleryArgs.putString(SELECTED_FILE_ID, getIntent().getStringExtra(SELECTED_FILE_ID));
        ImageGalleryFragment viewerFragment = new ImageGalleryFragment();
        viewerFragment.setArguments(galleryArgs);
        return viewerFragment;
    }

    private void loadImageGallery(ArrayList<String> fileIDs, String clickedFileId, Bundle savedInstanceState) {
        setContentFileId(clickedFileId);
        setContentView(R.layout.activity_image_viewer);
        setRequestedOrientationWithResource(getResources().getBoolean(R.bool.portrait_mode));
        // On recreation the fragment manager restores the fragment it already had, so adding only
        // on a fresh start avoids a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, createImageGalleryFragment(fileIDs), "ImageGallery")
                    .commit();
        }
    }

    private void loadImageViewer(String fileID, Bundle savedInstanceState) {
        setContentFileId(fileID);
        setContentView(R.layout.activity_image_viewer);
        setRequestedOrientationWithResource(getResources().getBoolean(R.bool.portrait_mode));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    /**
     * A simple {@link Fragment} subclass.
     */
    public static class PlaceholderFragment extends Fragment {

        ImageView imageView;
        ProgressBar progressBar;
        ContentFile currentFile;
        String fileID;
        String imagePath;

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_image_viewer, container, false);
            // The file ID comes from the host activity's intent, not from fragment arguments, so
            // this fragment depends on how ImageViewerActivity was launched.
            fileID = getActivity().getIntent().getStringExtra(SELECTED_FILE_ID);
            imageView = rootView.findViewById(R.id.imageView);
            progressBar = rootView.findViewById(R.id.galleryProgressBar);
            currentFile = ContentFileDAO.getContentFileForID(getActivity(), fileID);
            imagePath = currentFile.getAbsolutePath(getActivity());
            ((ImageViewerActivity) getActivity()).setShareFile(currentFile);
            progressBar.setVisibility(View.VISIBLE);
            // Posting defers decoding until after layout; before that imageView reports a width
            // and height of 0, and showImage would skip scaling.
            rootView.post(this::showImage);
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The title is set only when a file was loaded and the host has a support action bar.
            if (currentFile != null) {
                if (((VelriFenBaseActivity) getActivity()).getSupportActionBar() != null) {
                    ((VelriFenBaseActivity) getActivity()).getSupportActionBar()
                            .setTitle(currentFile.getReadableName());
                }
            }
        }

        public void showImage() {
            // decodeFile returns null when the file cannot be decoded as an image, which selects
            // the thumbnail branch below.
            Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
            if (imageBitmap == null) {
                // Not a picture: the type's default thumbnail, as in the gallery
                imageView.setImageResource(currentFile.MIMType.defaultThumbnailResolver());
                progressBar.setVisibility(View.GONE);
                return;
            }
            // The image is fitted to the view by its longer side. A 4000x3000 image gives a ratio
            // of 1.333; in a view 1080 wide its height becomes round(1080 / 1.333) = 810.
            float aspectRatio = imageBitmap.getWidth() /
                    (float) imageBitmap.getHeight();
            int width = 0;
            int height = 0;

            if (aspectRatio > 1) {
                width = imageView.getWidth();
                height = Math.round(width / aspectRatio);
            } else {
                height = imageView.getHeight();
                width = Math.round(height * aspectRatio);
            }

            // If the view measured zero, no bitmap is set, but the progress bar is still hidden
            // below.
            if (imageView != null && width > 0 && height > 0) {
                // Passing false for the filter flag scales without bilinear filtering.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, false);
                imageView.setImageBitmap(scaledBitmap);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
