/*
 * Holds one content_file row, built from a cursor or a parcel, and locates its bytes:
 * getAbsolutePath joins the app's files dir with fileName, and getContentUri wraps that path in a
 * FileProvider URI that the share and view intents hand to other apps with a read grant. The
 * file's kind is derived once from mime_type into the public MIMType field, which the gallery and
 * the viewer switch on.
 */
package com.velrifen.helper.models;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A row of the content_file table; its bytes lie in the app's files dir under fileName.
 */
public class ContentFile implements Parcelable {

    /**
     * Kept as text though the column is INTEGER; Cursor.getString returns its decimal form, so 42
     * becomes "42", which goes back into "id = ?" queries.
     */
    private final String id;
    private final long categoryId;
    private final String readableName;
    private final String fileName;
    private final String mimeType;
    private final String thumbnail;
    private final boolean bookmarked;
    public final MIMType MIMType;

    /**
     * Each of the seven columns is looked up by name; ContentFileDAO queries with a null column
     * list, so all of them are present.
     */
    public ContentFile(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("category_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("readable_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("file_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("mime_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")),
                cursor.getInt(cursor.getColumnIndexOrThrow("bookmarked")) != 0);
    }

    private ContentFile(String id, long categoryId, String readableName, String fileName,
                        String mimeType, String thumbnail, boolean bookmarked) {
        this.id = id;
        this.categoryId = categoryId;
        this.readableName = readableName;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.thumbnail = thumbnail;
        this.bookmarked = bookmarked;
        // Derived rather than parceled, so both constructor paths recompute it; a null mime_type
        // gives OTHER.
        this.MIMType = com.velrifen.helper.models.MIMType.of(mimeType);
    }

    public String getId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getReadableName() {
        return readableName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean getBookmarked() {
        return bookmarked;
    }

    public String getAbsolutePath(Context context) {
        // Nothing checks that the file exists; the path comes from fileName alone.
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    /** A content URI of the file's bytes, through the app's FileProvider, for other apps. */
    public Uri getContentUri(Context context) {
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException unless a provider with that authority covers the files dir.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(getAbsolutePath(context)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(categoryId);
        dest.writeString(readableName);
        dest.writeString(fileName);
        dest.writeString(mimeType);
        dest.writeString(thumbnail);
        // bookmarked travels as 1 or 0, and CREATOR reads the fields back in this exact order.
        dest.writeInt(bookmarked ? 1 : 0);
    }

    public static final Creator<ContentFile> CREATOR = new Creator<ContentFile>() {
        @Override
        public ContentFile createFromParcel(Parcel in) {
            return new ContentFile(in.readString(), in.readLong(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public ContentFile[] newArray(int size) {
            return new ContentFile[size];
        }
    };
}
