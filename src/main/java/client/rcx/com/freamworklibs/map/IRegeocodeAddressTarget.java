package client.rcx.com.freamworklibs.map;

import java.util.List;

/**
 * Address part of a reverse-geocode result, reached through
 * IRegeocodeResultTarget.getRegeocodeAddress once a regeocode search completes.
 */
public interface IRegeocodeAddressTarget
{
    /**
     * 获取参照点列表
     *
     * @return 参照点列表列表
     */
    List <IPoiItemTarget> getPois();
    
    /**
     * 获取格式化地址
     *
     * @return - {@link String}
     */
    String getFormatAddress();
    
    /**
     * 获取城市码
     */
    String getCityCode();
    
    /**
     * 获取地址所在的省
     *
     * @return 省名称 ， 如陕西省
     */
    String getProvince();
}
