/*
 * Maps a printer battery level between a 0–5 index, a drawable icon and a Croatian label.
 * fromIndex turns a raw reading into a constant, getResourceId picks its icon and toString gives
 * its text.
 */
package hr.galtato.fiskalna.printing.devices;

import hr.galtato.fiskalna.R;

public enum BatteryStatus {
    BATTERY_UNKNOWN(0),
    BATTERY_EMPTY(1),
    BATTERY_LOW(2),
    BATTERY_MEDIUM(3),
    BATTERY_HIGH(4),
    BATTERY_FULL(5);

    private final int index;

    public int getIndex() {
        return index;
    }

    BatteryStatus(int i) {
        index = i;
    }

    /**
     * Any out-of-range reading, including -1, falls back to index 0, so the result is never null:
     * 7 becomes BATTERY_UNKNOWN. The lookup works only because each constant's index equals its
     * declaration position.
     */
    public static BatteryStatus fromIndex(int index) {
        if (index < 0 || index > 5)
            index = 0;
        return values()[index];
    }

    public int getResourceId() {
        switch (index) {
            default:
            case 0:
                return R.drawable.ic_battery0;
            case 1:
                return R.drawable.ic_battery1;
            case 2:
                return R.drawable.ic_battery2;
            case 3:
                return R.drawable.ic_battery3;
            case 4:
                return R.drawable.ic_battery4;
            case 5:
                return R.drawable.ic_battery5;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            default:
            case BATTERY_UNKNOWN:
                return "nepoznato";
            case BATTERY_EMPTY:
                return "prazna";
            case BATTERY_FULL:
                return "puna";
            case BATTERY_HIGH:
                return "iznadprosječno puna";
            case BATTERY_LOW:
                return "poluprazna";
            case BATTERY_MEDIUM:
                return "srednje";
        }
    }
}
