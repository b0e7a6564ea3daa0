/*
 * Holds one content_category row read from a cursor and can travel in a Bundle as a Parcelable.
 * Its files are not kept but queried from content_file on every getChildFiles call, through
 * HelperUtil.appContext.
 */
package com.velrifen.helper.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

/**
 * A row of the content_category table.
 */
public class ContentCategory implements Parcelable {

    private final long id;
    private final String name;
    private final int order;

    /**
     * Columns are looked up by name, so the cursor must include id, name and sort_order; a missing
     * column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public ContentCategory(Cursor cursor) {
        this(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getInt(cursor.getColumnIndexOrThrow("sort_order")));
    }

    private ContentCategory(long id, String name, int order) {
        this.id = id;
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /** The category's files, by id. */
    public List<ContentFile> getChildFiles() {
        return ContentFileDAO.getContentFilesForCategory(HelperUtil.appContext, id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads back in this same order, long then string then int; changing one
        // side alone scrambles the fields.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(order);
    }

    public static final Creator<ContentCategory> CREATOR = new Creator<ContentCategory>() {
        @Override
        public ContentCategory createFromParcel(Parcel in) {
            return new ContentCategory(in.readLong(), in.readString(), in.readInt());
        }

        @Override
        public ContentCategory[] newArray(int size) {
            return new ContentCategory[size];
        }
    };
}
