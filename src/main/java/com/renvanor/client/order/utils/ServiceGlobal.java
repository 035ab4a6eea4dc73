/*
 * Provides static lookups over the service catalogue held in a ServiceAllDto. Its global list
 * holds one entry per city, and each entry lists that city's services tagged with an order type.
 * Two finders walk from city code to service and return the first service matching a type, or a
 * type plus an id. Another builds the list of cities that offer a given type. A plain search finds
 * a city in a list by code, and two accessors return the airport and station lists. A missing
 * catalogue or empty global list gives null from the finders and an empty list from
 * getCitiesByType.
 */
package com.renvanor.client.order.utils;

import com.renvanor.client.common.beans.CityCDto;
import com.renvanor.client.common.beans.CityServiceDto;
import com.renvanor.client.common.beans.ServiceAirportDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.beans.ServiceGlobalDto;
import com.renvanor.client.common.beans.ServiceStationDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc 获取支持运输订单类型的城市服务信息的工具类
 */
public class ServiceGlobal {


    /**
     * 获取指定城市中指定订单类型的服务
     *
     * @param serverAllDto 全局变量包含的订单类型与城市的服务信息的映射关系列表
     * @param type 订单类型
     * @param cityCode 城市代码
     */
    public static CityServiceDto getServiceByType(ServiceAllDto serverAllDto, int type, String cityCode) {

        // With no catalogue or an empty global list, the result is null.
        if (serverAllDto != null
                && serverAllDto.getGlobal_list() != null
                && serverAllDto.getGlobal_list().size() > 0) {
            List<CityServiceDto> services ;
            // Entries are scanned in list order. If one entry for the city lacks the type, a later
            // entry with the same city code is still checked.
            for(ServiceGlobalDto tmpGlobal : serverAllDto.getGlobal_list()) {// 遍历订单类型与城市的服务信息的映射关系列表
                // City codes are compared case-sensitively, and a null cityCode matches no entry.
                if(tmpGlobal != null && cityCode != null && cityCode.equals(tmpGlobal.getCity_code())){
                    services = tmpGlobal.getCity_services();
                    if(services != null && services.size() >= 0) {
                        for(CityServiceDto tmpService : services){// 遍历城市服务信息列表
                            // The first service of the requested type wins, even when the city
                            // lists several.
                            if(tmpService.getType() == type){
                                return tmpService;// 找到
                            }
                        }
                    }else{
                        continue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取城市信息数据
     *
     * @param cities 城市信息的列表
     * @param code 城市代码
     */
    public static CityCDto getCityCDtoBy(List<CityCDto> cities, String code) {
        // Expects a non-null list whose elements all have a code. Elements are checked in order
        // and the first match is returned.
        Iterator<CityCDto> iterator = cities.iterator();
        CityCDto city;
        while (iterator.hasNext()) {
            city = iterator.next();// 遍历城市信息列表
            // The match ignores case, so code "bj" finds a city whose code is "BJ".
            if (city.getCode().equalsIgnoreCase(code)) {
                return city;// 找到
            }
        }
        return null;// 找不到
    }


    /**
     * 根据订单类型 将城市代码、名称、经纬度构建成结构体返回
     *
     * @param serverAllDto 服务列表
     * @param type 服务类型（订单类型）
     */
    public static List<CityCDto> getCitiesByType(ServiceAllDto serverAllDto, int type) {
        // Never returns null. When nothing matches, the caller gets an empty list.
        List<CityCDto> cities = new ArrayList<CityCDto>();
        List<CityServiceDto> services;
        if (serverAllDto != null
                && serverAllDto.getGlobal_list() != null
                && serverAllDto.getGlobal_list().size() > 0) {
            for (ServiceGlobalDto tmpGlobal : serverAllDto.getGlobal_list()) {// 遍历订单类型与城市的服务信息的映射关系列表
                // Each entry is dereferenced directly here, so the global list must not contain
                // nulls for this method.
                services = tmpGlobal.getCity_services();
                if (services != null && services.size() >= 0) {
                    for (CityServiceDto tmpService : services) {// 遍历城市服务信息列表
                        if (tmpService.getType() == type) {
                            // A new city object is built for every matching service. Pinyin is
                            // left empty, and the id, code, name and coordinates come from the
                            // global entry.
                            CityCDto city = new CityCDto();
                            city.setId(tmpGlobal.getCity_id());
                            city.setCode(tmpGlobal.getCity_code());
                            city.setName(tmpGlobal.getCity_name());
                            city.setPinyin("");
                            city.setLatitude(tmpGlobal.getCity_latitude());
                            city.setLongitude(tmpGlobal.getCity_longitude());
                            // A city with two services of the requested type produces two
                            // candidates. Whether the second is dropped depends on how CityCDto
                            // defines equals.
                            if (!cities.contains(city)) {
                                cities.add(city);
                            }
                        }
                    }
                } else {
                    continue;
                }
            }
        }
        return cities;
    }

    /**
     * 获取指定城市中类型和id都匹配的CityServiceDto信息
     * @param serverAllDto 服务列表
     * @param type 服务类型（订单类型）
     * @param id 服务id
     * @param cityCode 城市代码
     */
    public static CityServiceDto getServiceByTypeAndId(ServiceAllDto serverAllDto, int type, Integer id, String cityCode) {
        if (serverAllDto != null && serverAllDto.getGlobal_list() != null
                && serverAllDto.getGlobal_list().size() > 0) {
            List<CityServiceDto> services;
            for(ServiceGlobalDto tmpGlobal : serverAllDto.getGlobal_list()) {// 遍历订单类型与城市的服务信息的映射关系列表
                if(cityCode != null && tmpGlobal != null && cityCode.equals(tmpGlobal.getCity_code())) {
                    services = tmpGlobal.getCity_services();
                    if (services != null && services.size() >= 0) {
                        for (CityServiceDto tmpService : services) {// 遍历城市服务信息列表
                            // The service id is a string parsed to int before comparison. For
                            // example, "12" matches id 12, while a non-numeric id throws
                            // NumberFormatException and a null id fails on unboxing.
                            if (tmpService.getType() == type && Integer.parseInt(tmpService.getId()) == id) {// type和id全部都匹配时
                                return tmpService;// 找到
                            }
                        }
                    } else {
                        // Unlike getServiceByType, a matching city with no service list ends the
                        // search here with null instead of moving on to later entries.
                        return null;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取机场服务列表
     *
     * @param serverAllDto 服务列表
     */
    public static List<ServiceAirportDto> getAirportService(ServiceAllDto serverAllDto) {
        // Returns the catalogue's airport list, or null when the catalogue or its list is missing.
        if (serverAllDto != null && serverAllDto.getAirport_list() != null) {
            return serverAllDto.getAirport_list();
        }
        return null;
    }

    /**
     * 获取车站服务列表
     *
     * @param serverAllDto 服务列表
     */
    public static List<ServiceStationDto> getStationService(ServiceAllDto serverAllDto) {
        // Returns the catalogue's station list, or null when the catalogue or its list is missing.
        if (serverAllDto != null && serverAllDto.getStation_list() != null) {
            return serverAllDto.getStation_list();
        }
        return null;
    }

}
