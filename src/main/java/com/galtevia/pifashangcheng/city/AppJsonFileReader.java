/*
 * Loads the city list from the app's assets and looks up one city by name. getCityList reads the
 * whole asset into memory, decodes it as UTF-8 JSON with Gson, and falls back to an empty list.
 * getCity calls it again on every lookup and compares names with and without a trailing 市.
 */
package com.galtevia.pifashangcheng.city;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 读取assets中的城市数据 (city.json, a list of cities sorted by pinyin).
 */
public class AppJsonFileReader {

    private static final String CITY_FILE = "city.json";

    private AppJsonFileReader() {
    }

    /**
     * 读取全部城市，读取失败时返回空列表
     */
    public static ArrayList<City> getCityList(Context context) {
        ArrayList<City> cityArrayList = null;
        try {
            InputStream inputStream = context.getAssets().open(CITY_FILE);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            cityArrayList = new Gson().fromJson(outputStream.toString("UTF-8"), new TypeToken<ArrayList<City>>() {
            }.getType());
        } catch (IOException e) {
            Log.e("[AppJsonFileReader]", "[getCityList]" + e);
        }
        // Null covers both an IOException and a file whose JSON is null, so callers never get null
        // back.
        return cityArrayList == null ? new ArrayList<City>() : cityArrayList;
    }

    /**
     * 按名称查找城市，"郑州" 与 "郑州市" 都能找到；找不到时返回null
     */
    public static City getCity(String cityName, Context context) {
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        String shortName = trimSuffix(cityName);
        for (City city : getCityList(context)) {
            // Example: "郑州市" matches an entry named "郑州", and the reverse also holds, since both
            // trim to "郑州". The first match in file order wins.
            if (cityName.equals(city.getName()) || shortName.equals(trimSuffix(city.getName()))) {
                return city;
            }
        }
        return null;
    }

    private static String trimSuffix(String cityName) {
        return cityName != null && cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
    }
}
