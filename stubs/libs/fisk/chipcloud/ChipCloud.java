// Replaces ChipCloud: adds one rounded, selectable chip per label into the given ViewGroup and
// reports each change of a chip's state to the listener. Only single selection is offered:
// checking a chip unchecks the one checked before.
package fisk.chipcloud;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChipCloud {

    /**
     * Only single exists in this stub. ChipCloud's SelectMode also offers multi, mandatory and
     * none.
     */
    public enum SelectMode { single }

    public interface ChipListener {
        void chipCheckedChange(int index, boolean checked, boolean userClick);
    }

    private final Context context;
    private final ViewGroup layout;
    private final ChipCloudConfig config;
    private final List<TextView> chips = new ArrayList<>();
    private ChipListener listener;
    private int checkedIndex = -1;

    public ChipCloud(Context context, ViewGroup layout, ChipCloudConfig config) {
        this.context = context;
        this.layout = layout;
        this.config = config;
    }

    public void setListener(ChipListener listener) {
        this.listener = listener;
    }

    public void addChip(String label) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView chip = new TextView(context);
        chip.setText(label);
        chip.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * density);
        chip.setBackground(background);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        final int index = chips.size();
        chip.setOnClickListener(v -> setChecked(index, checkedIndex != index, true));
        chips.add(chip);
        paint(index, false);
        layout.addView(chip, lp);
    }

    public String getLabel(int index) {
        return chips.get(index).getText().toString();
    }

    public void deselectIndex(int index) {
        if (checkedIndex == index) {
            setChecked(index, false, false);
        }
    }

    private void setChecked(int index, boolean checked, boolean userClick) {
        if (checked && checkedIndex != -1) {
            setChecked(checkedIndex, false, false);
        }
        checkedIndex = checked ? index : -1;
        paint(index, checked);
        if (listener != null) {
            listener.chipCheckedChange(index, checked, userClick);
        }
    }

    private void paint(int index, boolean checked) {
        TextView chip = chips.get(index);
        ((GradientDrawable) chip.getBackground())
                .setColor(checked ? config.checkedChipColor : config.uncheckedChipColor);
        chip.setTextColor(checked ? config.checkedTextColor : config.uncheckedTextColor);
    }
}
