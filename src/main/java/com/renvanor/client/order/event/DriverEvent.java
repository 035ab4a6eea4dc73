/*
 * Carries a driver id, a driver name and a level id, all Strings set together at construction and
 * each replaceable through its own setter.
 */
package com.renvanor.client.order.event;

public class DriverEvent {

    private String driverId;//司机ID
    private String driverName;//司机名称
	private String levelId;

    /**
     * The parameter order is id, name, level; because all three are Strings, a call with swapped
     * arguments still compiles.
     */
    public DriverEvent(String driver_id, String driver_name,String level_id) {
        this.driverId = driver_id;
        this.driverName = driver_name;
		this.levelId = level_id;
    }

	public String getLevel_id() {
		return levelId;
	}

	public void setLevel_id(String levelId) {
		this.levelId = levelId;
	}

	public String getDriver_id() {
		return driverId;
	}

	public void setDriver_id(String driverId) {
		this.driverId = driverId;
	}

	public String getDriver_name() {
		return driverName;
	}

	public void setDriver_name(String driverName) {
		this.driverName = driverName;
	}
}
