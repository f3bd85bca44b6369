/*
 * Keeps the cart in a local SQLite table keyed by sku and source. saveShopCartCache writes or
 * deletes a row, queryShopCartCache reads one row's counts, and getSubtotalAndQuantity sums price
 * times count for one shop or for all rows. One instance per application context is held in a
 * static field; init must run before getInstance, which throws otherwise.
 */
package com.mirito.ydatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirito.ydatabase.entity.ShopCartCache;

/**
 * The local cart: one row per sku and source (the promotion it is bought under).
 */
public class YDatabase {

    private static final String TABLE = "shop_cart_cache";
    private static YDatabase instance;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private YDatabase(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "ydatabase.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // extra_number defaults to 0 and no method here writes it, but both counts are
                // added in the sums.
                db.execSQL("CREATE TABLE " + TABLE + " (product_sku_id TEXT NOT NULL, source_id TEXT NOT NULL,"
                        + " shop_id TEXT, price REAL, number INTEGER,"
                        + " extra_number INTEGER DEFAULT 0, PRIMARY KEY (product_sku_id, source_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Opens the database of the running app; the app's start calls it.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        // Compared by reference, so only a different application context rebuilds the instance;
        // repeated calls from the same app keep it.
        if (instance == null || instance.context != application) {
            if (instance != null) {
                // Closes the old helper's connection before the new helper opens the same file.
                instance.helper.close();
            }
            instance = new YDatabase(application);
        }
    }

    public static YDatabase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("YDatabase.init was not called");
        }
        return instance;
    }

    /**
     * The row of the sku under the source, or null when it is not in the cart.
     */
    public ShopCartCache queryShopCartCache(String productSkuId, String sourceId) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT number, extra_number FROM "
                + TABLE + " WHERE product_sku_id = ? AND source_id = ?", new String[]{productSkuId, sourceId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns are read by position in the SELECT's order: number first, then extra_number.
            return new ShopCartCache(cursor.getInt(0), cursor.getInt(1));
        }
    }

    /**
     * Sets the row's count; a count of 0 or less removes it.
     */
    public void saveShopCartCache(String productSkuId, String sourceId, String shopId, double price, int number) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (number <= 0) {
            db.delete(TABLE, "product_sku_id = ? AND source_id = ?", new String[]{productSkuId, sourceId});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("product_sku_id", productSkuId);
        values.put("source_id", sourceId);
        values.put("shop_id", shopId);
        values.put("price", price);
        values.put("number", number);
        // REPLACE deletes any row with the same sku and source and inserts this one. As a result
        // shop_id and price are overwritten, and extra_number goes back to its default of 0.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * {subtotal, quantity} of the shop's rows, or of the whole cart when shopId is null.
     */
    public String[] getSubtotalAndQuantity(String shopId) {
        // Only this fixed clause is concatenated into the SQL; the shop id itself is bound as an
        // argument.
        String where = shopId == null ? "" : " WHERE shop_id = ?";
        // TOTAL gives 0.0 rather than NULL over no rows, so there is always one row and
        // moveToFirst succeeds. Rows 12.5 × (2 + 1) and 3.0 × (4 + 0) give {"49.5", "7"}; an empty
        // cart gives {"0.0", "0"}.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT TOTAL(price * (number + extra_number)),"
                + " TOTAL(number + extra_number) FROM " + TABLE + where, shopId == null ? null : new String[]{shopId})) {
            cursor.moveToFirst();
            return new String[]{String.valueOf(cursor.getDouble(0)), String.valueOf((int) cursor.getDouble(1))};
        }
    }
}
