/*
 * Gives the whole app one handle on a single preferences file. The file holds the selected and
 * staged stores as Gson JSON, a staged currency and a stored WooCommerce settings array. Missing
 * keys read as empty text, which the store getters turn into null and the settings getter into an
 * empty list. It also reads cart rows from the Room database through the application context.
 */
package com.welvoto.app60369.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData;
import com.welvoto.app60369.ModelClasses.WooCommerceSettings;
import com.welvoto.app60369.RoomDatabase.AppDataBase;
import com.welvoto.app60369.RoomDatabase.CartTableEntity;

import java.util.ArrayList;

/**
 * App-wide wrapper around the app's default SharedPreferences file. The Application calls
 * init(context) once; getInstance() then works everywhere. Stores are kept as Gson JSON text.
 */
public class SharedPreference {
    private static final String KEY_SELECTED_STORE = "selectedStore";
    private static final String KEY_TEMP_SELECTED_STORE = "tempSelectedStore";
    private static final String KEY_TEMP_SELECTED_CURRENCY = "tempSelectedCurrency";
    private static final String KEY_WOO_COMMERCE_SETTINGS = "wooCommerceSettingsList";

    /**
     * Null until init runs; each call to init replaces it.
     */
    private static SharedPreference instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SharedPreference(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(
                this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreference(context);
    }

    public static SharedPreference getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** The stored text, or "" when the key was never stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public StoreData getSelectedStore() {
        // Null when nothing is stored under the key or the store was cleared.
        return readStore(KEY_SELECTED_STORE);
    }

    /**
     * A null store removes the key, so getSelectedStore then returns null.
     */
    public void setSelectedStore(StoreData store) {
        writeStore(KEY_SELECTED_STORE, store);
    }

    public StoreData getTempSelectedStore() {
        return readStore(KEY_TEMP_SELECTED_STORE);
    }

    /**
     * The staged store has its own key, so writing it leaves the selected store unchanged.
     */
    public void setTempSelectedStore(StoreData store) {
        writeStore(KEY_TEMP_SELECTED_STORE, store);
    }

    public void setTempSelectedCurrency(String currency) {
        putString(KEY_TEMP_SELECTED_CURRENCY, currency);
    }

    /** The WooCommerce settings stored as a JSON array; empty when none are stored. */
    public ArrayList<WooCommerceSettings> getWooCommerceSettingsList() {
        String json = getString(KEY_WOO_COMMERCE_SETTINGS);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so items come back as WooCommerceSettings; value
        // holds whatever Gson makes of each JSON value, such as the text "left".
        return gson.fromJson(json, new TypeToken<ArrayList<WooCommerceSettings>>() {}.getType());
    }

    /** The cart rows of the Room cart table. */
    public ArrayList<CartTableEntity> getCartProductsArrayList() {
        // Runs the Room query on the calling thread and copies the result into a new ArrayList.
        return new ArrayList<>(AppDataBase.getAppDatabase(context).roomDao().getProducts());
    }

    private StoreData readStore(String key) {
        String json = getString(key);
        if (json.isEmpty()) {
            return null;
        }
        // Gson fills StoreData and its nested theme objects from the stored text.
        return gson.fromJson(json, StoreData.class);
    }

    private void writeStore(String key, StoreData store) {
        if (store == null) {
            preferences.edit().remove(key).apply();
        } else {
            putString(key, gson.toJson(store));
        }
    }
}
