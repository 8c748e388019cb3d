/*
 * Lists one plan's features in a tab. The plan comes from the PLAN argument, and each feature line
 * is inflated into the layout's list.
 */
package com.bralazo.app.ui.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.app.R;
import com.bralazo.app.data.model.Plan;
import com.bralazo.app.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PaymentPlanTabFragment extends BaseFragment {
    public static final String PLAN = "plan";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View tabView = inflater.inflate(R.layout.fragment_payment_tab, null, false);
        Plan plan = (Plan) getArguments().getSerializable(PLAN);
        LinearLayout list = (LinearLayout) tabView.findViewById(R.id.payment_tab_list);

        List<String> items = new ArrayList<>();

        // With no plan, the tab is returned with an empty list.
        if (plan == null) return tabView;

        // The first line always states the collection count. For example, a count of 1 public
        // gives " 1 public collection", and a count of 3 private gives " 3 private collections". A
        // count of 0 also uses the plural.
        items.add(" " + plan.getCollectionCount() + " " + (plan.isCollectionPublic() ? "public" : "private") + " " + (plan.getCollectionCount() > 1 ? "collections" : "collection"));
        // Each enabled flag adds one line, in this fixed order.
        if (plan.isLinkWebsite()) items.add(" Link website");
        if (plan.isCallToAction()) items.add(" Add custom button");
        if (plan.isLogoCustomized()) items.add(" Customized logo");
        if (plan.isAnalytics()) items.add(" Analytics");
        if (plan.isPayments()) items.add(" Payments");
        if (plan.isGeoTargeting()) items.add(" Geo-targeting");

        for (String text : items) {
            // The root of layout_feature must be a TextView, or this cast fails.
            TextView item = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.layout_feature, null);
            item.setText(text);
            list.addView(item);
        }

        return tabView;
    }
}
