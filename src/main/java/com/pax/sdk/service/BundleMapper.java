package com.pax.sdk.service;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Map a bundle object to a POJO object
 *
 * @param <T>
 *     i.e.
 *     public class JavaBean {
 *      private String name;
 *      private int age;
 *     }
 */
public class BundleMapper<T> {

    /**
     * Android bundle object to java bean object
     * Convert attribute values of bundle object to attribute values of
     * target Java classes by reflection
     * @param bundle Android bundle
     * @param clazz target Java bean object class
     */
    public T fromBundle(Bundle bundle, Class<T> clazz) {
        // Returns null when clazz is null or cannot be instantiated. The bundle must not be null,
        // since keySet is read from it.
        T obj = null;
        if(clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            Set<String> keys = bundle.keySet();
            if(keys != null) {
                try {
                    // Needs an accessible no-arg constructor; otherwise the error is logged and
                    // null is returned.
                    obj = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    return obj;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return obj;
                }

                // Each bundle key fills the declared field of the same name. Keys with no such
                // field are logged and skipped. Fields with no key keep their default values.
                Iterator<String> it = keys.iterator();
                while(it.hasNext()) {
                    String key = it.next();
                    Object value = bundle.get(key);

                    try {
                        // Only fields declared on clazz itself are found, not inherited ones.
                        Field field = clazz.getDeclaredField(key);
                        field.setAccessible(true);
                        // A value whose type does not fit the field throws
                        // IllegalArgumentException, which is not caught here.
                        field.set(obj, value);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return obj;
    }

    public JSONArray toJsonArray(List<T> src) {
        JSONArray arrs = null;

        // Null or empty input yields null, not an empty array.
        if(src != null && src.size() > 0) {

            arrs = new JSONArray();
            for(T t : src) {
                JSONObject item = toJsonObject(t);
                arrs.put(item);
            }

        }

        return arrs;
    }

    public JSONArray toJsonArray(Set<T> src) {
        JSONArray arrs = null;

        // Null or empty input yields null, not an empty array.
        if(src != null && src.size() > 0) {

            arrs = new JSONArray();
            for(T t : src) {
                JSONObject item = toJsonObject(t);
                arrs.put(item);
            }

        }

        return arrs;
    }

    /**
     * Java bean object to JSONObject object
     * Copy the attribute values of the target Java class object
     * to the corresponding class constructor of JSONObject by reflection
     */
    public JSONObject toJsonObject(T src) {
        JSONObject json = null;
        // src must not be null. Every declared field, static ones included, is written under its
        // own name.
        Class clazz = src.getClass();
        Field[] fields = clazz.getDeclaredFields();
        // A class with no declared fields yields null rather than an empty object.
        if(fields != null && fields.length != 0) {
            json = new JSONObject();
            for(Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                Object value = null;
                try {
                    value = field.get(src);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                try {
                    // With org.json, putting a null value removes the key, so null fields are left
                    // out of the output.
                    json.put(name, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return json;
    }

    /**
     * Example: the name and age keys fill a SampleBean, which is then printed back as JSON.
     */
    public static void main(String[] args) {
        BundleMapper<SampleBean> mapper = new BundleMapper<SampleBean>();

        Bundle bundle = new Bundle();
        bundle.putString("name", "小明");
        bundle.putInt("age", 20);

        SampleBean bean = mapper.fromBundle(bundle, SampleBean.class);
        JSONObject ret = mapper.toJsonObject(bean);
        System.out.println("ret:" + ret.toString());
    }

}
