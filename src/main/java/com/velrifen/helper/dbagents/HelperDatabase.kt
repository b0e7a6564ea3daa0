/*
 * Opens helper.db through SQLiteOpenHelper, creates five tables on first open, and answers the two
 * reads that pick a product and list its categories. A synchronized companion keeps one instance
 * tied to the application context, so callers share one helper.
 */
package com.velrifen.helper.dbagents

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velrifen.helper.models.ContentCategory

/**
 * The app's database, helper.db. Its content arrives by a sync outside this program.
 */
class HelperDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "helper.db", null, 1) {

    /**
     * Runs only when helper.db does not yet exist; the NOT NULL defaults on bookmarked and
     * thumbnail_enabled are what ContentFile and ApplicationModel read as booleans.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE application (id INTEGER PRIMARY KEY, name TEXT, thumbnail_enabled INTEGER NOT NULL DEFAULT 1)")
        db.execSQL("CREATE TABLE product (id INTEGER PRIMARY KEY, name TEXT)")
        db.execSQL("CREATE TABLE content_category (id INTEGER PRIMARY KEY, product_id INTEGER, name TEXT, sort_order INTEGER)")
        db.execSQL("CREATE TABLE content_file (id INTEGER PRIMARY KEY, category_id INTEGER, readable_name TEXT, file_name TEXT, mime_type TEXT, thumbnail TEXT, bookmarked INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE content_touch (content_file_id INTEGER, touched_at INTEGER)")
    }

    /**
     * With the version fixed at 1 this is not reached, and an empty body would leave an existing
     * schema as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** The id of the first product (lowest id), or null when there is none. */
    fun firstProductId(): String? =
        readableDatabase.rawQuery("SELECT id FROM product ORDER BY id LIMIT 1", null).use {
            // The INTEGER id is read as text and later passed back as the product_id query
            // argument.
            if (it.moveToFirst()) it.getString(0) else null
        }

    /** The categories of a product, by sort_order. */
    fun categoriesOf(productId: String): List<ContentCategory> =
        readableDatabase.query("content_category", null, "product_id = ?", arrayOf(productId), null, null, "sort_order")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) ContentCategory(cursor) else null }.toList() }

    companion object {
        private var instance: HelperDatabase? = null

        /** One helper per application context. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): HelperDatabase {
            val appContext = context.applicationContext
            // Comparing against the application context means a call from any activity reuses the
            // instance; only a different application context replaces it.
            return instance?.takeIf { it.context === appContext }
                ?: HelperDatabase(appContext).also { instance = it }
        }
    }
}
