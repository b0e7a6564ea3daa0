package com.velrifen.helper.fileviewer

import android.content.Context
import android.content.Intent
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.fileviewer.imagegallery.ImageViewerActivity
import com.velrifen.helper.models.MIMType
import com.velrifen.helper.products.contentfile.ContentFileListFragment
import com.velrifen.helper.utilities.HelperUtil

object ContentFileViewer {
    /**
     * Opens a content file: an image in ImageViewerActivity, as a gallery over the list it was picked
     * from (the phone's file list, or the tablet's last opened category); any other type in the
     * system's viewer for its MIME type.
     *
     * @param newTask starts the viewer with FLAG_ACTIVITY_NEW_TASK, which a context that is not an
     * activity needs; a caller that passes its activity may pass false.
     */
    fun openFile(context: Context, contentFileId: String, newTask: Boolean = true) {
        val file = ContentFileDAO.getContentFileForID(context, contentFileId) ?: return
        val intent = if (file.MIMType == MIMType.IMAGE) {
            val files = if (context.resources.getBoolean(R.bool.portrait_mode)) {
                ContentFileListFragment.FragmentContentFiles
            } else {
                HelperUtil.HelperContentFiles.orEmpty()
            }
            Intent(context, ImageViewerActivity::class.java)
                .putExtra(ImageViewerActivity.SELECTED_FILE_ID, contentFileId)
                .putStringArrayListExtra(ImageViewerActivity.GALLERY_MODE, ArrayList(files.map { it.getId() }))
        } else {
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(file.getContentUri(context), file.getMimeType())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
