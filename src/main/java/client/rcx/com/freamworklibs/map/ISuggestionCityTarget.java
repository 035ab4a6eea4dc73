/*
 * Holds a suggested city's name and code, both readable and settable.
 */
package client.rcx.com.freamworklibs.map;

public interface ISuggestionCityTarget
{
    String getCityName();
    
    String getCityCode();
    
    void setCityName(String cityName);
    
    void setCityCode(String cityCode);
}
