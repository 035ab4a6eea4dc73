/*
 * Stand-in helper shared by the AMap and Tencent location stand-ins (not a vendor class): this
 * machine has no location hardware, so the position comes from the system property rcx.location,
 * written as "latitude,longitude,city,citycode,address", e.g.
 *   -Drcx.location=39.9087,116.3975,北京市,010,北京市东城区东长安街
 * The city code is the AMap one; the Tencent client reports the city's adcode from places.txt.
 * The address may hold commas. Without the property (or with a malformed one) both clients
 * report their error path.
 */
package standin.lbs;

public final class DeviceFix
{
    public static final String PROPERTY = "rcx.location";
    
    public final double lat;
    
    public final double lng;
    
    public final String city;
    
    public final String cityCode;
    
    public final String address;
    
    private DeviceFix(double lat, double lng, String city, String cityCode, String address)
    {
        this.lat = lat;
        this.lng = lng;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
    }
    
    /** The configured position, or null when none is set or it cannot be read. */
    public static DeviceFix read()
    {
        String value = System.getProperty(PROPERTY);
        if (value == null)
        {
            return null;
        }
        String[] f = value.split(",", 5);
        if (f.length < 5)
        {
            return null;
        }
        try
        {
            return new DeviceFix(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()), f[2].trim(), f[3].trim(), f[4].trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
    
    /** The Tencent adcode of the configured city, or the configured code when places.txt lacks it. */
    public String adCode()
    {
        try
        {
            Places.City known = Places.city(cityCode);
            return known == null ? cityCode : known.adCode;
        }
        catch (IllegalStateException noPlaces)
        {
            return cityCode;
        }
    }
}
