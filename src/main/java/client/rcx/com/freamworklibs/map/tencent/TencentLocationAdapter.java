package client.rcx.com.freamworklibs.map.tencent;

import android.location.Location;

import client.rcx.com.freamworklibs.map.CodeTransFormUtil;
import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.ILocationTarget;

import com.tencent.map.geolocation.TencentLocation;

import java.util.List;

/**
 * Wraps a TencentLocation. The Location constructor sets the target to null, so after it getCity,
 * getCityCode and getAddress throw NullPointerException. getLatitude and getLongitude then read
 * the stored Location, and getLocation and getErrorCode also work in that case.
 */
public class TencentLocationAdapter extends AbsTencentAdapter<TencentLocation> implements ILocationTarget {
    private Location location;
    private List<? extends ICityCode> cityList;
    private int errorCode;

    public TencentLocationAdapter(Location location) {
        super(null);
        this.location = location;
    }

    public TencentLocationAdapter(TencentLocation location, List<? extends ICityCode> cityCodes) {
        super(location);
        this.cityList = cityCodes;
        this.location = new Location("tencent");
        this.location.setLatitude(location.getLatitude());
        this.location.setLongitude(location.getLongitude());
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Package-private, so only classes in this package can set the code. It stays 0 until set.
     */
    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 获取定位点的城市。
     *
     * @return 定位点的城市。
     */
    @Override
    public String getCity() {
        return getTarget().getCity();
    }

    /**
     * 获取定位点的城市Code，由腾讯城市编码转换为高德城市编码。
     *
     * @return 定位点的城市Code。
     */
    @Override
    public String getCityCode() {
        // Converts the Tencent city code through CodeTransFormUtil using the constructor's
        // cityList. That list is null when the adapter is built from a Location.
        return CodeTransFormUtil.getGaoDeFromTecent(getTarget().getCityCode(), cityList);
    }

    /**
     * 获取定位点的纬度信息
     *
     * @return 定位点的纬度信息。
     */
    @Override
    public double getLatitude() {
        return getTarget() != null ? getTarget().getLatitude() : location.getLatitude();
    }

    /**
     * 获取定位点的经度信息
     *
     * @return 定位点的经度信息。
     */
    @Override
    public double getLongitude() {
        return getTarget() != null ? getTarget().getLongitude() : location.getLongitude();
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    @Override
    public String getErrorInfo() {
        // Always empty. Use getErrorCode to detect failures.
        String errorInfo = "";
        return errorInfo;
    }

    /**
     * 获取定位点的地址描述信息
     *
     * @return String 定位点的地址描述。
     */
    @Override
    public String getAddress() {
        return getTarget().getAddress();
    }
}
