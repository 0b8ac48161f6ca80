/*
 * Drives the phone-number login screen. The activity binds the views and validates input locally,
 * then hands verify-code and login requests to PhoneLoginPresenter, which answers through the
 * PhoneLoginView methods. While a login runs, the loginInProgress flag blocks repeated login taps,
 * the back button and the back key. On success the session and user id are stored, the callback
 * registered under the eventId extra is notified off the UI thread, and the screen finishes with
 * result code 1.
 */
package com.cyledor.cksdk.login.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyledor.cksdk.base.callback.LoginCallback;
import com.cyledor.cksdk.base.callback.LoginCallbackRegistry;
import com.cyledor.cksdk.base.session.SessionHolder;
import com.cyledor.cksdk.base.data.AccountStorage;
import com.cyledor.cksdk.base.data.ResultParser;
import com.cyledor.cksdk.base.util.DeviceUtils;
import com.cyledor.cksdk.base.util.TaskExecutor;
import com.cyledor.cksdk.base.util.ValidationResult;
import com.cyledor.cksdk.login.LoginResources;
import com.cyledor.cksdk.login.LoginType;
import com.cyledor.cksdk.login.validator.InputValidator;
import com.cyledor.cksdk.login.view.CountDownTextView;
import com.cyledor.cksdk.login.view.Dialogs;
import com.cyledor.cksdk.login.view.KeyboardHelper;
import com.cyledor.cksdk.login.view.TSOneKeyClearAddSpinnerEditText;
import com.cyledor.cksdk.login.view.TSOneKeyClearEditText;
import com.cyledor.cksdk.login.view.TextSumListener;
import com.cocos.vs.core.utils.image.CropBorderTransformation;

import java.util.List;

public class PhoneLoginActivity extends Activity implements PhoneLoginView {
    /**
     * Key into LoginCallbackRegistry for the caller's callback; it stays 0 when the launching
     * intent carries no extras.
     */
    private long eventId;
    private String bgImgUrl;
    private String gameImgUrl;
    private String gameName;

    PhoneLoginPresenter presenter;

    /**
     * The activity itself, used by validators, toasts and storage calls made from inner listeners.
     */
    private Context context;

    private ImageView gameBg;
    private ImageView gameLogo;
    private View topFrame;

    private ImageView gameIcon;
    private TextView gameNameView;
    private TextView gameTitle;
    private TSOneKeyClearAddSpinnerEditText phoneInput;
    private TSOneKeyClearEditText codeInput;
    private CountDownTextView codeButton;
    private LinearLayout loginButtonContainer;
    private View backButton;
    /**
     * True from the first login progress report until a failure resets it; it gates the login tap,
     * the back button and the back key.
     */
    private boolean loginInProgress;

    private ProgressBar progressBar;
    private View loginButton;

    private RelativeLayout rootLayout;
    private View spaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(LoginResources.LayoutRes.ck_npc_phone_login_page);

        // The presenter must exist before bindViews, whose last step asks it to load phone
        // history; that calls back into showPhoneHistory or clearPhoneInput on the phone input
        // bound just before.
        presenter = new PhoneLoginPresenter(this, this);
        bindViews();
        setupKeyboardListener();

        Bundle bundle = getIntent().getExtras();

        // Without extras the game name and images are never set.
        if (bundle != null) {
            this.eventId = bundle.getLong("eventId");
            this.bgImgUrl = bundle.getString("bgImgUrl");
            this.gameImgUrl = bundle.getString("gameImgUrl");
            this.gameName = bundle.getString("gameName");
            loadGameInfo(bgImgUrl, gameImgUrl, gameName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity pauses.
        DeviceUtils.hideKeyboard(this, getWindow().getDecorView());
    }

    private void loadGameInfo(String bgImgUrl, String gameImgUrl, String gameName) {
        gameNameView.setText(gameName);
        // The background fades in, and decoded resources are cached on disk; the game background
        // drawable shows while loading and stays if the load fails.
        Glide.with(this)
           .load(bgImgUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                         .error(LoginResources.DrawableRes.ck_npc_game_bj)
                                         .placeholder(LoginResources.DrawableRes.ck_npc_game_bj)).into(gameBg);

        // The logo goes through CropBorderTransformation with 11dp, converted to pixels for this
        // device, and white as arguments; the default logo serves as both placeholder and error
        // image.
        Glide.with(this)
           .load(gameImgUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CropBorderTransformation(getBaseContext(), DeviceUtils
                                                                              .dp2px(this, 11f),
                                                                      Color.parseColor("#ffffff")))
                                         .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                         .error(LoginResources.DrawableRes.ck_npc_game_logo_default)
                                         .placeholder(LoginResources.DrawableRes
                                                    .ck_npc_game_logo_default)).into(gameLogo);
    }

    private void bindViews() {
        gameNameView = findViewById(LoginResources.IdRes.game_name);

        gameBg = findViewById(LoginResources.IdRes.ck_npc_login_game_bg);
        gameLogo = findViewById(LoginResources.IdRes.ck_npc_game_logo);

        gameTitle = findViewById(LoginResources.IdRes.login_game_title);
        gameIcon = findViewById(LoginResources.IdRes.login_game_icon);

        phoneInput = findViewById(LoginResources.IdRes.et_phone);
        codeInput = findViewById(LoginResources.IdRes.et_code);
        codeInput.setTextSumListener(textSumListener);
        codeButton = findViewById(LoginResources.IdRes.btn_code);
        // Resend lockout of 60 * 1000 = 60000 ms, that is 60 seconds, once startCountDown runs.
        codeButton.setCountDownMillis(60 * 1000);
        backButton = findViewById(LoginResources.IdRes.cp_npc_login_back);
        loginButtonContainer =
                findViewById(LoginResources.IdRes.btn_login_and_progress_lin);

        loginButton = findViewById(LoginResources.IdRes.ck_npc_sdk_bottom_btn_login);
        progressBar = findViewById(LoginResources.IdRes.ck_npc_sdk_prograssbar);

        rootLayout = findViewById(LoginResources.IdRes.lin_root);
        spaceView = findViewById(LoginResources.IdRes.space_free);

        topFrame = findViewById(LoginResources.IdRes.frameTop);

        // Login stays disabled until textSumListener sees a sum of exactly 4 from the code field.
        loginButtonContainer.setEnabled(false);

        loginButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a login request is running, so one tap cannot start a second
                // request.
                if (loginInProgress) {
                    return;
                }


                // Checks run in the order phone, code, network; the first failure shows its
                // message and stops, so each tap gives at most one toast.
                ValidationResult phoneValidationResult =
                        InputValidator.validatePhone(context, phoneInput.getText());
                if (!phoneValidationResult.valid) {
                    showToast(phoneValidationResult.message);
                    return;
                }

                ValidationResult codeValidationResult = InputValidator
                        .validateVerifyCode(context, codeInput.getText().toString());
                if (!codeValidationResult.valid) {
                    showToast(codeValidationResult.message);
                    return;
                }

                if (!DeviceUtils.isNetworkAvailable(context)) {
                    showToast(getString(LoginResources.StringRes.ck_npc_login_network_error));
                    return;
                }

                // Loading is not shown here; it appears when the presenter's login callback
                // reports progress.
                presenter.login(phoneInput.getText(), codeInput.getText().toString());
            }
        });

        // Deleting a history entry from the drop-down goes through a confirmation dialog first.
        phoneInput.setOnItemDelClickListener(
                new TSOneKeyClearAddSpinnerEditText.ItemDelListener() {
                    @Override
                    public void onItemDelete(List<String> listSource, String curPhone) {
                        deleteHistoryItem(listSource, curPhone);
                    }
                });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sending a code needs only a valid phone and a network; the presenter also
                // refuses while an earlier send is pending.
                ValidationResult phoneValidationResult =
                        InputValidator.validatePhone(context, phoneInput.getText());
                if (!phoneValidationResult.valid) {
                    showToast(phoneValidationResult.message);
                    return;
                }

                if (!DeviceUtils.isNetworkAvailable(context)) {
                    showToast(getString(LoginResources.StringRes.ck_npc_login_network_error));
                    return;
                }

                // The countdown starts only when the presenter reports a successful send, so a
                // failed send leaves the button usable.
                presenter.sendVerifyCode(phoneInput.getText());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a login runs the back button does nothing, which keeps the screen alive to
                // receive the result.
                if (!loginInProgress) {
                    finish();
                }
            }
        });

        // Tapping the top area, like the game info area below, dismisses the keyboard.
        topFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(PhoneLoginActivity.this, getWindow().getDecorView());
            }
        });

        View infoFrame = findViewById(LoginResources.IdRes.lin_icon_name);

        infoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(PhoneLoginActivity.this, getWindow().getDecorView());
            }
        });

        // Must run after phoneInput is bound, since the presenter's callbacks write into it.
        presenter.loadPhoneHistory();
    }

    @Override
    public void showLoading() {
        // Called on each progress report of a login; repeated calls leave the same state.
        this.loginInProgress = true;
        setLoading(true);
    }

    /**
     * Swaps the login button and the progress bar, and keeps loginInProgress in step with which of
     * the two is visible.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            this.loginInProgress = true;
        } else {
            progressBar.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            this.loginInProgress = false;
        }
    }

    @Override
    public void clearPhoneInput() {
        // Used when no phone history is stored.
        phoneInput.clearHistory();
    }

    @Override
    public void showPhoneHistory(List<String> phoneList) {
        // The presenter calls this only with a non-empty list, so get(0) always finds the first
        // stored number, which prefills the field.
        phoneInput.setList(phoneList);
        phoneInput.setText(phoneList.get(0));
    }

    @Override
    public void dismissDropDown() {
        phoneInput.dismissDropDown();
    }

    /**
     * Asks for confirmation. On confirm the presenter removes the number from the drop-down list
     * and from storage, and the field is cleared if it still shows that number.
     */
    private void deleteHistoryItem(final List<String> listSource, final String curPhone) {
        new Dialogs.DialogBuilder(context)
                .setMessage(context.getString(LoginResources.StringRes.ck_npc_dialog_del_message))
                .setNegativeButton("", null)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deletePhoneHistory(listSource, curPhone);

                        // Keeps a deleted number from staying typed in the field; deleting any
                        // other entry leaves the text untouched.
                        if (curPhone.equals(phoneInput.getText())) {
                            phoneInput.setText("");
                        }
                    }
                }).create().show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startCountDown() {
        codeButton.start();
    }

    /**
     * Enables login only at exactly 4: a sum of 3 or 5 keeps it disabled.
     */
    private TextSumListener textSumListener = new TextSumListener() {
        @Override
        public void onTextSumChanged(int sum) {
            if (sum == 4) {
                loginButtonContainer.setEnabled(true);
            } else {
                loginButtonContainer.setEnabled(false);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, and it finishes the screen only when no login is running; other
        // keys return false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!loginInProgress) {
                finish();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onLoginFailed(LoginType loginType, int errorCode, String msg) {
        showToast(msg);
        // Restores the login button and clears loginInProgress, so the user can retry or leave.
        setLoading(false);
    }

    @Override
    public void onLoginSuccess(LoginType loginType, final Bundle bundle) {
        // Only the phone login type stores the phone number from the bundle.
        if (loginType == LoginType.phone) {
            AccountStorage.savePhone(context, bundle.getString("phoneNum"));
        }

        // Session and user id are parsed again from the login response kept in the bundle, not
        // from the token response; the id goes to both SessionHolder and storage.
        AccountStorage.saveSession(context, ResultParser.parseSession(bundle.getString("resultMsg")));
        final long userId = ResultParser.parseUserId(bundle.getString("resultMsg"));
        SessionHolder.userId = userId;
        AccountStorage.saveUserId(context, userId);

        // The callback runs on TaskExecutor, and finishing is posted back to the UI thread. If no
        // callback is registered for eventId, the screen closes all the same.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Looked up by the eventId from the launching intent; a missing entry just skips
                // the notification.
                LoginCallback callback = LoginCallbackRegistry.getInstance().getCallback(eventId);

                if (callback != null) {
                    // The callback receives the user id as text plus the token that the presenter
                    // added to the bundle.
                    callback.onSuccess(ResultParser.buildLoginResult(String.valueOf(userId), bundle.getString("token")));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result code 1 marks a completed login for a caller that started this
                        // screen for a result.
                        setResult(1);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Keeps the input area above the soft keyboard by scrolling the root layout.
     */
    private void setupKeyboardListener() {
        KeyboardHelper.register(this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // 弹出键盘
                int spaceH = spaceView.getHeight();

                // Scrolls only by the part of the keyboard taller than the spacer: an 800 px
                // keyboard over a 300 px spacer scrolls 500 px, while a 200 px keyboard scrolls
                // nothing.
                if (keyboardHeight > spaceH) {
                    rootLayout.scrollTo(0, keyboardHeight - spaceH);
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // 隐藏键盘
                rootLayout.scrollTo(0, 0);
            }
        });
    }
}
