/*
 * Carries an int map_engine value, 0 when unset, plus a list of MapMappingDto city code entries.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapEngineDto implements Serializable {
    private static final long serialVersionUID = 11L;
    private int map_engine;

    /**
     * Starts as an empty list, so getMap_mapping returns non-null unless setMap_mapping is given
     * null.
     */
    private List<MapMappingDto> map_mapping = new ArrayList<MapMappingDto>();

    public int getMap_engine() {
        return map_engine;
    }

    public void setMap_engine(int map_engine) {
        this.map_engine = map_engine;
    }

    public List<MapMappingDto> getMap_mapping() {
        return map_mapping;
    }

    public void setMap_mapping(List<MapMappingDto> map_mapping) {
        this.map_mapping = map_mapping;
    }
}
