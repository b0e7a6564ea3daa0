package com.velrifen.helper.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.velrifen.helper.R;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.storysmarts.SmartsActivityHelper;

/**
 * The base of the app's activities: the action bar, the file viewer's share action and story smarts.
 */
public class VelriFenBaseActivity extends AppCompatActivity {

    /** Set before onCreate: whether the activity shows the action bar and the file viewer's options menu. */
    protected boolean needsActionBar;
    /** Shown in the action bar in place of its title; null for the plain bar. */
    protected Toolbar imageGalleryActionBar;

    public static int actionBarColor;

    private SmartsActivityHelper smartsActivityHelper;
    private ContentFile shareFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarColor = ContextCompat.getColor(this, R.color.action_bar);
        smartsActivityHelper = new SmartsActivityHelper(this);
        configureActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        smartsActivityHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        smartsActivityHelper.pause();
    }

    protected void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (!needsActionBar) {
            actionBar.hide();
            return;
        }
        actionBar.setDisplayShowTitleEnabled(imageGalleryActionBar == null);
        actionBar.setDisplayShowCustomEnabled(imageGalleryActionBar != null);
        if (imageGalleryActionBar != null) {
            actionBar.setCustomView(imageGalleryActionBar);
        }
    }

    protected void setRequestedOrientationWithResource(boolean portrait) {
        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** The file that the share action sends. */
    public void setShareFile(ContentFile file) {
        shareFile = file;
    }

    /** The file on screen, from which story smarts suggest the next. */
    public void setViewingContentFile(String contentFileId) {
        smartsActivityHelper.setViewingContent(contentFileId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (needsActionBar) {
            getMenuInflater().inflate(R.menu.file_viewer, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share && shareFile != null) {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType(shareFile.getMimeType())
                    .putExtra(Intent.EXTRA_STREAM, shareFile.getContentUri(this))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
