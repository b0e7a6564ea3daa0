package com.velrifen.helper.dbagents;

import android.content.Context;
import android.database.Cursor;

import com.velrifen.helper.models.ContentFile;

import java.util.ArrayList;

/**
 * Reads content files from the content_file table.
 */
public class ContentFileDAO {

    /** The file with that id, or null. */
    public static ContentFile getContentFileForID(Context context, String id) {
        ArrayList<ContentFile> files = query(context, "id = ?", null, id);
        return files.isEmpty() ? null : files.get(0);
    }

    /** The files of a category, by id. */
    public static ArrayList<ContentFile> getContentFilesForCategory(Context context, long categoryId) {
        return query(context, "category_id = ?", null, String.valueOf(categoryId));
    }

    /** The file after this one in its category, by id, or null when it is the last. */
    public static ContentFile getNextContentFile(Context context, ContentFile file) {
        ArrayList<ContentFile> files = query(context, "category_id = ? AND id > ?", "1",
                String.valueOf(file.getCategoryId()), file.getId());
        return files.isEmpty() ? null : files.get(0);
    }

    private static ArrayList<ContentFile> query(Context context, String selection, String limit, String... args) {
        ArrayList<ContentFile> files = new ArrayList<>();
        try (Cursor cursor = HelperDatabase.getInstance(context).getReadableDatabase()
                .query("content_file", null, selection, args, null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                files.add(new ContentFile(cursor));
            }
        }
        return files;
    }
}
