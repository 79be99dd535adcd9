/*
 * Event payload pairing a House with a boolean isAdd flag, delivered through EventBus.
 */
package com.quavidex.entity.event;

import com.quavidex.entity.House;

public class HouseLove {
    public House house;
    public boolean isAdd;

    public HouseLove(House house, boolean isAdd) {
        this.house = house;
        this.isAdd = isAdd;
    }
}
