/*
 * Lets the user pick a subscription plan from tabs and pay for it, switch to a free plan, or go
 * back. onCreate disables the pay button and loads the plans. Only then does initPager build one
 * tab per plan and select the tab of the profile's current plan. Tapping pay checks the chosen
 * plan against the profile's collection count. A free plan unsubscribes the user right away. A
 * paid plan fetches a payment token and opens the Braintree drop-in screen. Its result comes back
 * in onActivityResult, which asks for an optional promo code before subscribing. Every path
 * compares plan names with the stored profile's plan to decide whether a tab is the current plan.
 */
package com.bralazo.app.ui.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.bralazo.app.R;
import com.bralazo.app.data.api.model.BraintreeTokenResponce;
import com.bralazo.app.data.api.model.PaymentMethodRequest;
import com.bralazo.app.data.model.Plan;
import com.bralazo.app.ui.BaseActivity;
import com.bralazo.app.utils.MessageUtils;

import java.io.Serializable;
import java.util.List;

import okhttp3.ResponseBody;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the plans request succeeds. The pager, adapter and button handlers index into it.
     */
    private List<Plan> plans;

    /**
     * Assigned in initPager, so it stays null if loading the plans fails.
     */
    private ViewPager pager;
    private Button btnPay;
    /**
     * Matches the drop-in launch in onClick with its result in onActivityResult.
     */
    private int REQUEST_CODE_PAYMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        btnPay = (Button) findViewById(R.id.payment_pay);
        btnPay.setOnClickListener(this);
        // Nothing can be paid for until the plans are shown (setPayButtonText enables it).
        btnPay.setEnabled(false);

        findViewById(R.id.payment_toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.payment_contact)).setMovementMethod(LinkMovementMethod.getInstance());

        loadingIndicator.show();
        paymentService.getPlans()
                .subscribe(plans -> {
                    loadingIndicator.hide();
                    this.plans = plans;
                    initPager();
                }, e -> {
                        loadingIndicator.hide();
                        MessageUtils.showPopupMessage(PaymentActivity.this, "Can't get info about plans");
                    }
                );
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The drop-in result is read from a fixed extra key, and the payment nonce is
                // taken from it.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                PaymentMethodNonce nonce = result.getPaymentMethodNonce();
                if (nonce != null) {
                    // The plan is taken from the tab selected when the result returns, not when
                    // the drop-in was launched.
                    subscribeForPaidPlan(plans.get(pager.getCurrentItem()).getName(), nonce.getNonce());
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                MessageUtils.showPopupMessage(getApplicationContext(), "Error: " + error.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_pay:

                // Only shows a message. Execution continues into the checks below.
                if (plans.get(pager.getCurrentItem()).getName().equals(appPreferences.getProfile().getPaymentPlan().getName()))
                    MessageUtils.showPopupMessage(this, "This is your current plan");

                // A plan allowing fewer collections than the user already has cannot be chosen
                if (plans.get(pager.getCurrentItem()).getCollectionCount() < appPreferences.getProfile().getCollections().size()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.dialog_collections_number_downgrade_message);
                    builder.setPositiveButton(R.string.button_ok, null);
                    builder.show();
                } else {
                    // A price of exactly zero marks the free plan, which needs no payment step.
                    if (plans.get(pager.getCurrentItem()).getPrice() == 0.) {
                        subscribeForFreePlan();
                    } else {
                        loadingIndicator.show();
                        // The token is fetched fresh for each payment. The drop-in screen it opens
                        // reports back through REQUEST_CODE_PAYMENT.
                        paymentService.getBrainTreeToken()
                                .subscribe((BraintreeTokenResponce braintreeTokenResponce) -> {
                                            loadingIndicator.hide();
                                            DropInRequest dropInRequest = new DropInRequest()
                                                    .clientToken(braintreeTokenResponce.getBraintree());
                                            startActivityForResult(dropInRequest.getIntent(PaymentActivity.this), REQUEST_CODE_PAYMENT);
                                        },
                                        e -> {
                                            loadingIndicator.hide();
                                            MessageUtils.showPopupMessage(getApplicationContext(), "Can`t get payment token");
                                        });
                    }
                }

                break;

            case R.id.payment_toolbar_back:
                // Back only closes the screen. No plan change is made.
                finish();

                break;
        }
    }

    /**
     * Moves the user to the free plan by unsubscribing them from the paid one.
     */
    private void subscribeForFreePlan() {
        loadingIndicator.show();
        paymentService.unsubscribeUser()
                .subscribe((ResponseBody responseBody) -> {
                            loadingIndicator.hide();
                            MessageUtils.showPopupMessage(PaymentActivity.this, "Unsubscrube OK");
                            // Asks for a fresh profile, so later checks against the profile's plan
                            // can see the change.
                            userService.getMyProfile();
                            // The selected tab is now the current plan, so the button is locked
                            // like it is in setPayButtonText.
                            btnPay.setEnabled(false);
                            btnPay.setText(R.string.button_current_plan);
                        },
                        e -> {
                            loadingIndicator.hide();
                            MessageUtils.showPopupMessage(PaymentActivity.this, "Unsubscrube ERROR");
                        });
    }

    /**
     * Nothing is charged until the dialog's pay button is pressed. Cancel drops the nonce without
     * sending anything.
     */
    private void subscribeForPaidPlan(String planName, String nonce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_promocode, null, false);
        final EditText eToken = (EditText) view.findViewById(R.id.dialog_promocode_idToken);
        builder.setView(view);
        builder.setTitle(R.string.dialog_promocode_title);

        // The lambda captures planName and nonce, so the plan chosen earlier is the one that gets
        // subscribed.
        builder.setPositiveButton(R.string.button_pay, (DialogInterface.OnClickListener) (dialog, which) -> {
            loadingIndicator.show();

            // An empty promo code is sent as null
            String promoCode = eToken.getText().toString().trim().isEmpty() ? null : eToken.getText().toString().trim();
            paymentService.subscribeUser(planName, nonce, promoCode)
                    .subscribe((PaymentMethodRequest paymentMethodRequest) -> {
                                loadingIndicator.hide();
                                MessageUtils.showPopupMessage(PaymentActivity.this, "Payment OK");
                                userService.getMyProfile();
                                btnPay.setEnabled(false);
                                btnPay.setText(R.string.button_current_plan);
                            },
                            e -> {
                                loadingIndicator.hide();
                                MessageUtils.showPopupMessage(PaymentActivity.this, "Payment ERROR");
                            });
        });

        builder.setNegativeButton(R.string.button_cancel, null);
        builder.show();
    }

    /**
     * Needs plans to be loaded. It attaches the adapter and tabs, then keeps the pay button in
     * step with the selected page.
     */
    private void initPager() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.payment_tabs);
        pager = (ViewPager) findViewById(R.id.payment_pager);

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Relabels the button whenever the user moves to another plan.
                setPayButtonText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Starts on the third tab.
        pager.setCurrentItem(2);
        // Called directly because the page-selected callback may not fire when the selection does
        // not change.
        setPayButtonText(2);

        // Select the user's current plan if it is among the listed ones
        for (int i = 0; i < plans.size(); i++)
            if (plans.get(i).getName().equals(appPreferences.getProfile().getPaymentPlan().getName())) {
                // The loop does not stop at a match, so if two plans share the name, the last one
                // is selected.
                pager.setCurrentItem(i);
                setPayButtonText(i);
            }
    }

    /**
     * The button is disabled and marked as current on the user's own plan. On other plans it is
     * enabled and shows free for a zero price, otherwise the price formatted into button_cost.
     */
    private void setPayButtonText(int position) {
        if (plans.get(position).getName().equals(appPreferences.getProfile().getPaymentPlan().getName())) {
            btnPay.setEnabled(false);
            btnPay.setText(R.string.button_current_plan);
        } else {
            btnPay.setEnabled(true);
            if (plans.get(position).getPrice() == 0.)
                btnPay.setText(R.string.button_free);
            else
                btnPay.setText(getString(R.string.button_cost, plans.get(position).getPrice()));
        }
    }

    /**
     * A fresh fragment is created per position, with that plan as a Serializable argument, so Plan
     * objects must be Serializable or the cast fails.
     */
    private class TabsPagerAdapter extends FragmentStatePagerAdapter {

        TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PaymentPlanTabFragment f = new PaymentPlanTabFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PaymentPlanTabFragment.PLAN, (Serializable) plans.get(position));
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getCount() {
            return plans.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from each plan's display name, not from its name.
            return plans.get(position).getDisplayName();
        }
    }
}
