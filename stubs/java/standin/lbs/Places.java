/*
 * Stand-in helper shared by the AMap and Tencent search, reverse-geocoding and route stand-ins (not a
 * vendor class): the vendors' place data, which can only be had from their web services, is replaced
 * by the small file places.txt next to this class, loaded from the class path. Each "city|" line
 * starts a city (name, province, AMap city code, Tencent adcode); the lines after it are that city's
 * places (title|address|latitude|longitude). Lines starting with # are comments.
 */
package standin.lbs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places
{
    public static final class City
    {
        public final String name;
        
        public final String province;
        
        /** AMap city code, e.g. 010. */
        public final String cityCode;
        
        /** Tencent adcode, e.g. 110000. */
        public final String adCode;
        
        City(String name, String province, String cityCode, String adCode)
        {
            this.name = name;
            this.province = province;
            this.cityCode = cityCode;
            this.adCode = adCode;
        }
        
        /** A city is named by its name (with or without the trailing 市), its city code or its adcode. */
        boolean isNamed(String key)
        {
            String k = key.trim();
            return k.equals(cityCode) || k.equals(adCode) || k.equals(name) || trim(k).equals(trim(name));
        }
        
        private static String trim(String cityName)
        {
            return cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
        }
    }
    
    public static final class Place
    {
        public final String title;
        
        public final String address;
        
        public final double lat;
        
        public final double lng;
        
        public final City city;
        
        Place(String title, String address, double lat, double lng, City city)
        {
            this.title = title;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.city = city;
        }
        
        public double distanceTo(double latitude, double longitude)
        {
            return Geo.distance(lat, lng, latitude, longitude);
        }
    }
    
    private static List<City> cities;
    
    private static List<Place> places;
    
    private Places()
    {
    }
    
    private static synchronized void load()
    {
        if (places != null)
        {
            return;
        }
        InputStream in = Places.class.getResourceAsStream("places.txt");
        if (in == null)
        {
            throw new IllegalStateException("standin/lbs/places.txt is not on the class path");
        }
        List<City> cityList = new ArrayList<>();
        List<Place> placeList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8")))
        {
            City city = null;
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                {
                    continue;
                }
                String[] f = line.split("\\|");
                if (f[0].equals("city"))
                {
                    city = new City(f[1], f[2], f[3], f[4]);
                    cityList.add(city);
                }
                else
                {
                    placeList.add(new Place(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), city));
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        cities = cityList;
        places = placeList;
    }
    
    /** The city with this name, city code or adcode, or null. */
    public static City city(String key)
    {
        load();
        if (key == null)
        {
            return null;
        }
        for (City city : cities)
        {
            if (city.isNamed(key))
            {
                return city;
            }
        }
        return null;
    }
    
    /**
     * Places whose title or address holds the keyword, in the named city, or in every city when
     * cityKey is null or empty. An unknown city has no places.
     */
    public static List<Place> search(String keyword, String cityKey)
    {
        load();
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty())
        {
            return found;
        }
        String k = keyword.trim();
        boolean anyCity = cityKey == null || cityKey.trim().isEmpty();
        City city = anyCity ? null : city(cityKey);
        if (!anyCity && city == null)
        {
            return found;
        }
        for (Place place : places)
        {
            if ((anyCity || place.city == city) && (place.title.contains(k) || place.address.contains(k)))
            {
                found.add(place);
            }
        }
        return found;
    }
    
    /** One page of a list; pages are counted from 0. */
    public static <T> List<T> page(List<T> all, int pageIndex, int pageSize)
    {
        int from = Math.max(0, pageIndex) * Math.max(1, pageSize);
        if (from >= all.size())
        {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, pageSize))));
    }
    
    /**
     * Places within radius metres of the point, nearest first; the nearest place is always
     * included, however far it is.
     */
    public static List<Place> around(final double lat, final double lng, double radius)
    {
        load();
        List<Place> sorted = new ArrayList<>(places);
        Collections.sort(sorted, new Comparator<Place>()
        {
            @Override
            public int compare(Place a, Place b)
            {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        List<Place> near = new ArrayList<>();
        for (Place place : sorted)
        {
            if (near.isEmpty() || place.distanceTo(lat, lng) <= radius)
            {
                near.add(place);
            }
        }
        return near;
    }
}
