/*
 * Wraps a CollectionDriverDto with a mutable checked flag so a list can track selection per row
 * without changing the driver object; unlike the wrapped class it is not Serializable.
 */
package com.renvanor.client.user.beans;

/**
 * Pairs a driver with its check state in the edit list.
 */
public class DriverInfoCustomDto {
    private CollectionDriverDto collectionDriverDto;
    private boolean isChecked;

    public CollectionDriverDto getCollectionDriverDto() {
        return collectionDriverDto;
    }

    public void setCollectionDriverDto(CollectionDriverDto collectionDriverDto) {
        this.collectionDriverDto = collectionDriverDto;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
