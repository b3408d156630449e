/*
 * Bottom sheet that lists map addresses as tappable rows and reports the tapped address to a
 * listener before closing. setAddressData must be called before the first show, because the rows
 * are built once, in onCreate, from the stored list. A cancel row just closes the sheet.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.k3.yoduo.R;

import com.qualedex.application.map.MapAddress;

import java.util.ArrayList;
import java.util.List;

public class NavigationAddressDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout itemsContainer;
    private TextView titleView;
    private TextView cancelView;

    /**
     * Filled only by setAddressData. It stays null when no data was given, and then the sheet
     * shows no address rows.
     */
    private List<MapAddress> addresses;
    private AddressSelectListener selectListener;

    public NavigationAddressDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public NavigationAddressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void addAddressItems() {
        if (addresses != null && addresses.size() > 0) {
            final int count = addresses.size();
            for (int i = 0; i < count; i++) {
                final String addressName = addresses.get(i).getDesc();
                TextView addressView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_address_item, null);
                // The row's index is stored as its tag so that the click handler can look the
                // address back up.
                addressView.setTag(i);
                addressView.setText(addressName);
                addressView.setTextSize(18);
                addressView.setGravity(Gravity.CENTER);
                // Every row except the last gets the middle background, and the last gets the
                // bottom one. With three addresses, rows 0 and 1 are middle and row 2 is bottom.
                if (i >= 0 && i < count - 1) {
                    addressView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                } else {
                    addressView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                }

                addressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds a boxed Integer, so the cast unboxes it back to the list
                        // index.
                        int index = (int) v.getTag();
                        if (selectListener != null) {
                            selectListener.onAddressSelected(addresses.get(index));
                        }
                        dismiss();
                    }
                });
                itemsContainer.addView(addressView);
            }
        }
    }

    public void setAddressData(List<MapAddress> addresses, AddressSelectListener selectListener) {
        // Each call appends to the existing list rather than replacing it, so calling twice shows
        // both sets. A null argument makes addAll throw NullPointerException.
        if (this.addresses == null) {
            this.addresses = new ArrayList<>();
        }
        this.addresses.addAll(addresses);
        this.selectListener = selectListener;
    }

    public interface AddressSelectListener {
        void onAddressSelected(MapAddress address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gps_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_navigation_address);
        setCancelable(true);
        // Back cancels the sheet, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.tv_gps_cancel);
        cancelView.setOnClickListener(this);
        itemsContainer = (LinearLayout) findViewById(R.id.actionsheet_items);
        // Rows are added only here, after itemsContainer has been found, because addAddressItems
        // adds straight into it.
        addAddressItems();
    }



}
