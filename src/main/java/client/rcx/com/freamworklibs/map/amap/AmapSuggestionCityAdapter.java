/*
 * Exposes an AMap SuggestionCity through ISuggestionCityTarget; every getter and setter forwards
 * straight to the wrapped object and keeps no copy of the name or code.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ISuggestionCityTarget;

import com.amap.api.services.core.SuggestionCity;

public class AmapSuggestionCityAdapter implements ISuggestionCityTarget {

    /**
     * The constructor stores the reference it is given, so the setters change that SDK object in
     * place and any other holder of it sees the new name or code.
     */
    private SuggestionCity suggestionCity;
    public AmapSuggestionCityAdapter(SuggestionCity suggestionCity){
        this.suggestionCity = suggestionCity;
    }

    /**
     * 获取城市名称
     *
     * @return 城市名称
     */
    @Override
    public String getCityName() {
        return suggestionCity.getCityName();
    }

    /**
     * 设置城市名称
     *
     * @param cityName
     */
    @Override
    public void setCityName(String cityName) {
        suggestionCity.setCityName(cityName);
    }

    /**
     * 设置城市编码
     *
     * @param cityCode
     */
    @Override
    public void setCityCode(String cityCode) {
        suggestionCity.setCityCode(cityCode);
    }

    /**
     * 获取城市编码
     *
     * @return 城市编码
     */
    @Override
    public String getCityCode() {
        return suggestionCity.getCityCode();
    }
}
