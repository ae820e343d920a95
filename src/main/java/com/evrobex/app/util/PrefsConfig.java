/*
 * Wraps one private SharedPreferences file named "config", opened through a static application
 * context, with typed put, get, bulk, remove and clear helpers. Each write commits synchronously,
 * so the value is on disk when the call returns. Each getter without a default delegates to its
 * OrDefault partner with an empty string, zero or false. The class also holds three integer status
 * constants.
 */
package com.evrobex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrobex.app.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrefsConfig {
    /**
     * Resolved once at class load from AppContext.getInstance(); every helper opens the file
     * through it.
     */
    public static Context context = AppContext.getInstance().getApplicationContext();
    /*所有的配置参数保存到一个文件*/
    public static void putString2(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The boolean result of commit is discarded, so a failed write is not reported to callers.
        sp.edit().putString(key, value).commit();
    }

    public static  void putBoolean2(String key, Boolean bl) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, bl).commit();
    }

    public static   void putInt2(String key, int val) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putInt(key, val).commit();
    }

    /**
     * The boxed argument is unboxed for the editor, so passing null here, as in putBoolean2 and
     * putLong2, throws NullPointerException.
     */
    public static  void putFloat2(String key, Float val) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putFloat(key, val).commit();
    }

    public static  void putLong2(String key, Long val) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putLong(key, val).commit();
    }


    public static String getString2(String key) {
        // A missing key and a key stored as "" look the same to callers, which is how the login
        // check treats a cleared token.
        return getStringOrDefault(key, "");
    }

    public static String getStringOrDefault (String key, String defVal){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String value = sp.getString(key, defVal);
        return value;
    }

    public static Float getFloat2(String key) {
        return getFloatOrDefault(key,Float.valueOf(0));
    }

    /**
     * defVal is unboxed for getFloat, so a null default throws; the primitive result is boxed back
     * into a Float.
     */
    public static Float getFloatOrDefault(String key,Float defVal){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        float value = sp.getFloat(key, defVal);
        return value;
    }


    public static int getInt2(String key) {
        return getIntOrDefault(key,0);
    }

    public static int getIntOrDefault(String key,int val){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        int value = sp.getInt(key, val);
        return value;
    }

    public static boolean getBoolean2(String key) {
        return getBooleanOrDefault(key,false);
    }

    public static boolean getBooleanOrDefault(String key,Boolean bl){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key, bl);
        return value;
    }

    public static Long getLong2(String key) {
        return getLongOrDefault(key,Long.valueOf(0));
    }

    public static Long getLongOrDefault(String key,Long defVal){
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Unlike the float getter, a null default is replaced with 0L before reading.
        Long value = sp.getLong(key, defVal != null ? defVal : 0L);
        return value;
    }

    /**
     * All entries go into one editor and are written by a single commit; a null or empty map
     * writes nothing.
     */
    public static  void putAll( HashMap<String, Object> map) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (map != null && !map.isEmpty()) {
            for (String s : map.keySet()) {
                Object o = map.get(s);
                // Values are matched by exact runtime class, so other types are skipped silently;
                // for example {"uid"="42", "count"=3, "ratio"=1.5} stores uid and count, and ratio
                // is dropped because it is a Double.
                if (o.getClass() == String.class) {
                    editor.putString(s, (String) o);
                } else if (o.getClass() == Integer.class) {
                    editor.putInt(s, (Integer) o);
                } else if (o.getClass() == Boolean.class) {
                    editor.putBoolean(s, (Boolean) o);
                } else if (o.getClass() == Long.class) {
                    editor.putLong(s, (Long) o);
                } else if (o.getClass() == Float.class) {
                    editor.putFloat(s, (Float) o);
                }
            }
            editor.commit();
        }
    }

    /**
     * Here the map's values are Class objects, not data: a key mapped to String.class,
     * Integer.class, Boolean.class, Long.class or Float.class yields its stored value of that
     * type, with an empty or zero default. The list follows HashMap key order, which is
     * unspecified, and keys mapped to other classes add no entry, so list positions need not match
     * the caller's own order.
     */
    public static List<Object> getValues( HashMap<String, Object> map) {
        List<Object> list = new ArrayList<Object>();
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        if (map != null && !map.isEmpty() )
        {
            for ( String s : map.keySet())
            {
                Object o = map.get(s);
                if ( o == String.class )
                {
                    list.add(sp.getString(s, ""));
                }
                else if ( o == Integer.class )
                {
                    list.add(sp.getInt(s, 0));
                }
                else if ( o == Boolean.class )
                {
                    list.add(sp.getBoolean(s, false));
                }
                else if ( o == Long.class )
                {
                    list.add(sp.getLong(s, 0));
                }
                else if ( o == Float.class )
                {
                    list.add(sp.getFloat(s, (float)0));
                }
            }
        }
        return list;
    }

    public static  Map<String, ?> getAll2() {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static boolean contains2(String key) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static  void remove2(String key) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The contains check skips the commit when the key is already absent.
        if (sp.contains(key)) {
            sp.edit().remove(key).commit();
        }
    }

    public static  void clear2() {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Removes every key in the file, including the login fields such as "_t" that other
        // classes read.
        sp.edit().clear().commit();
    }
    public final static int STATUS_FAILURE  = 1;
    public final static int STATUS_SUCCESS = 0;
    public final static int STATUS_PENDING = 2;
}
