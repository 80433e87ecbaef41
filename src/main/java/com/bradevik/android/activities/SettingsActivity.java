/*
 * Settings screen: shows whether the device is connected and offers restore, about, language,
 * privacy, terms and developer-options entries. Fragments opened into fragment_container may hide
 * the Done button and cover, and back restores them when it pops the stack. Auto-disconnect is
 * switched off while the restore or update popup is open, switched back on by cancel or by any
 * returning activity result, and set on in onCreate. The restore button's alpha doubles as the
 * stored connection state for click handling, and onResume refreshes it.
 */
package com.bradevik.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.bradevik.android.R;
import com.bradevik.android.callbacks.MessageCallback;
import com.bradevik.android.fragments.AboutDeviceDetailsFragment;
import com.bradevik.android.fragments.FactoryResetFragment;
import com.bradevik.android.fragments.FirmwareUpdateFragment;
import com.bradevik.android.helpers.LanguageUtils;
import com.bradevik.android.helpers.MessageHelper;
import com.bradevik.android.helpers.widget.SettingsView;
import com.bradevik.android.ui.CustomTextView;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class SettingsActivity extends BaseActivity {

    public static final String PRIVACY_URL = "https://www.toyvendor.example/pl/privacy-policy";
    public static final String TERMS_URL = "https://www.toyvendor.example/pl/terms-of-use";

    /**
     * Intent extra key for a boolean connection flag that overrides the connection state when this
     * screen opens.
     */
    public static final String CONNECTION_STATUS = "connection_status";
    public static final String LAYOUT_TYPE = "layout_type";

    public static final int LAYOUT_BLUE = 0;
    public static final int LAYOUT_PURPLE = 1;

    @BindView(R.id.status) CustomTextView status;
    @BindView(R.id.crescendo_status_icon) ImageView crescendo;
    @BindView(R.id.crescendo_status_icon2) ImageView waves;
    @BindView(R.id.settings_restore_button) SettingsView restoreButton;
    @BindView(R.id.about) SettingsView about;
    @BindView(R.id.language) SettingsView language;
    @BindView(R.id.privacy_policy) SettingsView privacyPolicy;
    @BindView(R.id.terms) SettingsView terms;
    @BindView(R.id.settings_done) TextView done;
    @BindView(R.id.devoptions) SettingsView devoptions;
    @BindView(R.id.cover) View cover;

    @BindView(R.id.scroll) NestedScrollView scroll;

    @Override
    protected int onActivityContentView() {
        return R.layout.activity_settings_blue;
    }

    @Override
    public void onBackPressed() {
        // A fragment on the back stack is popped, and Done and the cover, which onAboutClick hid,
        // are shown again; with an empty stack the screen hands back its result instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            done.setVisibility(View.VISIBLE);
            cover.setVisibility(View.VISIBLE);
        } else {
            returnResultFromActivity();
        }
    }

    @Override
    protected int getFragmentContainer() {
        return R.id.fragment_container;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAutoDisconnect(true);
        // Runs before the views are filled, so a pending action can place the firmware-update
        // fragment straight away.
        runIntentAction();

        initTexts();
        // The extra must be applied before initConnectionStatusLayout, which reads the connection
        // state to pick the icon and text.
        if(getIntent() != null && getIntent().getExtras().containsKey(CONNECTION_STATUS))
            setCrescendoIsConnected(getIntent().getBooleanExtra(CONNECTION_STATUS, false));

        initConnectionStatusLayout();



        // Adds a bounce overscroll to the scroll view; the ends are detected when it can no longer
        // scroll up (-1) or down (1).
        new VerticalOverScrollBounceEffectDecorator(new IOverScrollDecoratorAdapter() {
            @Override
            public View getView() {
                return scroll;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return !scroll.canScrollVertically(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return !scroll.canScrollVertically(1);
            }
        },1.0f,1.0f,-5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result, such as from ConnectingActivity with request code 1,
        // switches auto-disconnect back on.
        setAutoDisconnect(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on each resume, so the restore button's alpha matches the connection state
        // after returning from another screen.
        updateConnectedCrescendoView();
        updateFirmwareUpdateView();
    }

    @OnClick(R.id.settings_done)
    void onDoneClick() {
        onBackPressed();
    }
    @OnClick(R.id.settings_restore_button)
    void onRestoreClick() {
        // Alpha encodes the state set by updateConnectedCrescendoView: 1 when connected and 0.3
        // otherwise, and the 0.9 threshold tells them apart. At 0.3 with the device still
        // disconnected the reconnect prompt appears; at 0.3 with the device connected since the
        // last resume nothing happens.
        if (restoreButton.getAlpha() > 0.9f) {
            showRestoreMessage();
        } else if (!isCrescendoConnected()){
            showReconnectMessage();
        }
    }

    @OnClick(R.id.about)
    public void onAboutClick() {
        // Done and the cover are hidden while this fragment shows; onBackPressed makes them
        // visible again when it pops the fragment.
        showFragmentWithAnimation(AboutDeviceDetailsFragment.newInstance(1), AboutDeviceDetailsFragment.TAG, true);
        done.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);
    }

    @OnClick(R.id.language)
    public void onLanguageClick() {
        Intent intent = new Intent(this, LanguageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.privacy_policy)
    public void onPrivacyPolicyClick() {
        openUrl(PRIVACY_URL);
    }

    @OnClick(R.id.terms)
    public void onTermsClick() {
        openUrl(TERMS_URL);
    }

    @OnClick(R.id.devoptions)
    public void onDevOptionsClick() {
        Intent intent = new Intent(this, DevOptionsActivity.class);
        startActivity(intent);
    }


    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void updateConnectedCrescendoView() {
        if (!isCrescendoConnected()) {
            restoreButton.setAlpha(0.3f);
        } else {
            restoreButton.setAlpha(1f);
        }
    }

    private void runIntentAction() {
        // Only action value 4 is handled, and it opens the firmware update; any other value does
        // nothing.
        int action = getMainScreenAction();
        switch (action) {
            case 4:
                startFirmwareUpdate();
                break;
        }
    }

    public void initTexts(){
        // Set only in onCreate, so the subtitle shows the language name from when this screen was
        // created.
        language.setSubtitle(LanguageUtils.getLanguageName(this));
    }

    /**
     * Waves, icon and status text all follow the same connection check, with the waves shown only
     * when connected.
     */
    public void initConnectionStatusLayout(){
        if (isCrescendoConnected()) {
            waves.setVisibility(View.VISIBLE);
            crescendo.setImageResource(R.drawable.crescendo);
            status.setText(R.string.settings_your_software_up_to_data);
        } else {
            waves.setVisibility(View.GONE);
            crescendo.setImageResource(R.drawable.crescendo_disconnect);
            status.setText(R.string.crescendo_disconnected);
        }
    }

    private void updateFirmwareUpdateView() {
        if (!(dataBase.getNewestFirmwareVersion() <= getFirmwareVersion()) && !(getFirmwareVersion() < 5.1F)
                && isCrescendoConnected()) {
        }
    }

    private void showReconnectMessage() {
        MessageHelper.showDefaultPopup(this, getString(R.string.settings_popup_update_connect_title),
                getString(R.string.settings_popup_update_connect_message), getString(R.string.settings_popup_update_connect_confirm),
                getString(android.R.string.cancel), new MessageCallback() {
                    @Override
                    public void onConfirm() {
                        // Started for a result with request code 1, so onActivityResult runs on
                        // return and re-enables auto-disconnect.
                        showActivityForResultWithExtraData(ConnectingActivity.class, 1);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showRestoreMessage() {
        // Auto-disconnect stays off while the popup is open and after confirming the reset
        // fragment; only cancel turns it back on here.
        setAutoDisconnect(false);

        MessageHelper.showDefaultPopup(this, getString(R.string.settings_restore_factory_title),
                getString(R.string.settings_popup_restore_message), getString(android.R.string.ok),
                getString(android.R.string.cancel), new MessageCallback() {
            @Override
            public void onConfirm() {
                showFragment(FactoryResetFragment.newInstance(), FactoryResetFragment.TAG, false);
            }

            @Override
            public void onCancel() {
                setAutoDisconnect(true);
            }
        });
    }

    private void showUpdateMessage() {
        // Same pattern as the restore prompt: disconnect is held off during the popup and the
        // update, and cancel restores it.
        setAutoDisconnect(false);

        MessageHelper.showDefaultPopup(this, getString(R.string.settings_your_software_update),
                getString(R.string.settings_popup_update_message), getString(android.R.string.ok),
                getString(android.R.string.cancel), new MessageCallback() {
                    @Override
                    public void onConfirm() {
                        startFirmwareUpdate();
                    }

                    @Override
                    public void onCancel() {
                        setAutoDisconnect(true);
                    }
                });
    }

    private void startFirmwareUpdate() {
        // Shared by the update popup's confirm and by the intent action that asks for a firmware
        // update.
        showFragment(FirmwareUpdateFragment.newInstance(), FirmwareUpdateFragment.TAG, false);
    }

    public void showDoneButton() {
        // Restores the Done button that onAboutClick hides.
        done.setVisibility(View.VISIBLE);
    }
}
