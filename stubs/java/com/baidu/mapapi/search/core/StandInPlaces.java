// Stand-in only (no Baidu class): the place list that the stand-in POI search and location
// client use, read from baidu/places.json on the class path (stubs/resources).
package com.baidu.mapapi.search.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StandInPlaces {

    public static class Place {
        public String name, address, city, street;
        public double lat, lng;
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = new ArrayList<>();
            try (InputStream in = StandInPlaces.class.getClassLoader().getResourceAsStream("baidu/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONArray(new String(out.toByteArray(), "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Place p = new Place();
                    p.name = o.getString("name");
                    p.address = o.getString("address");
                    p.city = o.getString("city");
                    p.street = o.getString("street");
                    p.lat = o.getDouble("lat");
                    p.lng = o.getDouble("lng");
                    places.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("baidu/places.json", e);
            }
        }
        return places;
    }

    /** Whether the place lies in the named city ("郑州" and "郑州市" both match). */
    public static boolean inCity(Place p, String city) {
        return city == null || p.city.startsWith(city.endsWith("市") ? city.substring(0, city.length() - 1) : city);
    }
}
