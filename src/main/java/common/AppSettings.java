package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralavex.bravator.R;

/**
 * The app's settings store. A value is kept under its name and part in the group's preferences
 * file. Until a model is chosen, the selected model is the bundled lightweight one.
 */
public class AppSettings {
    private final Context context;

    public AppSettings(Context context) {
        this.context = context.getApplicationContext();
        String selectedKey = context.getString(R.string.model_path_param_name);
        if (read(selectedKey, "Selected", "Model") == null) {
            write(selectedKey, "Selected", context.getString(R.string.actionLightWeight), "Model");
        }
    }

    /** The value stored under name and part in the group, or null. */
    public String read(String name, String part, String group) {
        return preferences(group).getString(name + "." + part, null);
    }

    public void write(String name, String part, String value, String group) {
        preferences(group).edit().putString(name + "." + part, value).apply();
    }

    private SharedPreferences preferences(String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }
}
