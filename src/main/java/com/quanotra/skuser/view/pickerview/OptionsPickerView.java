/*
 * Bottom-anchored dialog with three NumberPicker wheels, filled from nested lists whose items are
 * shown as their String.valueOf text. setPicker stores the lists and fills wheel one; fillLinked
 * then fills wheel two, and fillThird fills wheel three. With linkage, turning wheel one refills
 * wheels two and three, and turning wheel two refills wheel three, each from the index selected
 * above it. A wheel whose list is null, empty or missing for that index is hidden, and the submit
 * button reports the selected indexes with 0 for each hidden wheel.
 */
package com.quanotra.skuser.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.quanotra.skuser.R;

import java.util.List;

/**
 * Bottom sheet with up to three option wheels and 取消/确定. setPicker fills the wheels (it may
 * come after show()); 确定 reports the selected index of each wheel to the listener. With linkage
 * the second and third wheels show the lists under the selected first (and second) option, else
 * always the first of those lists.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Dialog dialog;
    /**
     * Looked up in the inflated pickerview_options layout, so that layout must define options1,
     * options2 and options3.
     */
    private final NumberPicker wheel1, wheel2, wheel3;
    private List<T> items1;
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pickerview_options);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheel1 = dialog.findViewById(R.id.options1);
        wheel2 = dialog.findViewById(R.id.options2);
        wheel3 = dialog.findViewById(R.id.options3);
        // The listeners test linkage when they run, so a later setPicker that switches linkage
        // takes effect without registering them again.
        wheel1.setOnValueChangedListener((p, o, n) -> { if (linkage) fillLinked(); });
        wheel2.setOnValueChangedListener((p, o, n) -> { if (linkage) fillThird(); });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            dialog.dismiss();
            // Dismisses first, and reports nothing when no first-level items are set, e.g. when 确定
            // is tapped before setPicker.
            if (listener != null && items1 != null && !items1.isEmpty()) {
                // A hidden wheel keeps its last value, so its index is replaced by 0 here.
                listener.onOptionsSelect(wheel1.getValue(),
                        wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0,
                        wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setPicker(List<T> options1Items) {
        // Single-level form: wheels two and three get no lists and stay hidden.
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items, boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
        fill(wheel1, options1Items);
        // Runs after fill has reset wheel one to 0, so the lower wheels start from the first
        // entries.
        fillLinked();
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
        wheel3.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fillLinked() {
        // Without linkage, the second wheel always shows items2's first list, whatever wheel one
        // shows. With linkage and wheel one at 2, it shows items2.get(2).
        int i1 = linkage ? wheel1.getValue() : 0;
        // A missing or too-short items2 gives null, which hides the wheel instead of throwing.
        List<T> second = items2 != null && items2.size() > i1 ? items2.get(i1) : null;
        fill(wheel2, second);
        fillThird();
    }

    private void fillThird() {
        int i1 = linkage ? wheel1.getValue() : 0;
        int i2 = linkage ? wheel2.getValue() : 0;
        // The two indexes pick items3.get(i1).get(i2): with linkage and the wheels at 1 and 3,
        // that is the fourth list under the second entry.
        List<? extends List<T>> thirdLists = items3 != null && items3.size() > i1 ? items3.get(i1) : null;
        fill(wheel3, thirdLists != null && thirdLists.size() > i2 ? thirdLists.get(i2) : null);
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // Clears the old names before the range changes, so the picker never pairs a new, larger
        // range with the shorter old array (e.g. when going from 3 names to 5).
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // Every refill returns the wheel to its first entry.
        wheel.setValue(0);
        wheel.setVisibility(View.VISIBLE);
    }
}
