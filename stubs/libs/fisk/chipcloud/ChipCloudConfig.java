// Replaces ChipCloud's ChipCloudConfig: the selection mode and the colours of checked and unchecked
// chips.
package fisk.chipcloud;

public class ChipCloudConfig {
    int checkedChipColor;
    int checkedTextColor;
    int uncheckedChipColor;
    int uncheckedTextColor;

    /** Single selection is the only mode ChipCloud offers here. */
    public ChipCloudConfig selectMode(ChipCloud.SelectMode selectMode) {
        return this;
    }

    public ChipCloudConfig checkedChipColor(int color) {
        checkedChipColor = color;
        return this;
    }

    public ChipCloudConfig checkedTextColor(int color) {
        checkedTextColor = color;
        return this;
    }

    public ChipCloudConfig uncheckedChipColor(int color) {
        uncheckedChipColor = color;
        return this;
    }

    public ChipCloudConfig uncheckedTextColor(int color) {
        uncheckedTextColor = color;
        return this;
    }
}
