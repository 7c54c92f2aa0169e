/*
 * Builds and shows Android dialogs through a fluent builder. Callers chain setters from
 * on(context) and then call show(), which picks a layout from alertType: a plain message dialog by
 * default, one email field (2), one password field (1), an email and password pair (3), or a
 * caller-supplied view (4). Button presses and Back dismissals are reported to a single
 * CITAlertListener with the request code, the button label, a button id and up to two text values.
 * The last created dialog is kept in static fields shared by all instances, and show() checks them
 * to refuse a new dialog while one is still showing.
 */
package com.teldavo.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Fields hold the configuration until show() runs. The click and key listeners read fields such as
 * listener, reQuestCode and the button labels when they fire, not when they are created. Changing
 * those fields after show() therefore changes what a later click reports.
 */
public class CITAlert {
    /**
     * A button is added only when its label is non-empty. The same label is passed back to the
     * listener as the second argument when that button is pressed.
     */
    private String buttonPositive;
    private String buttonNegative;
    private String buttonNeutral;
    private String message;
    /**
     * Echoed as the first listener argument so that one listener can tell dialogs apart. It stays
     * null unless getCallBack(String, listener) set it.
     */
    private String reQuestCode;
    private String title;
    /**
     * Prefill text for the email and password fields. Each value is applied only when it is
     * non-empty.
     */
    private String emailText;
    private String passwordText;
    /**
     * Zero means no icon is set. Any other value is passed to the builder's setIcon as a drawable
     * resource id.
     */
    @DrawableRes
    private int drawableIcon = 0;
    /**
     * When true, the positive button keeps the dialog open and shows an error under the field
     * until the input passes the checks for the current type.
     */
    private boolean isValidation = true;
    /**
     * Passed to setCancelable on every dialog. The Back key is still handled by each key listener,
     * which dismisses the dialog and reports "cit_dismiss" whatever this flag says.
     */
    private boolean isCancelable = false;
    /**
     * Together with the static alertDialog, this makes show() return null instead of building a
     * second dialog while one is visible.
     */
    private boolean singleInstance = true;
    /**
     * These inline texts are used only if the constructor gets a null context. Otherwise they are
     * replaced by string resources, and the setters below can override them again.
     */
    private String emptyEmailMessage = "Email should not be empty.";
    private String wrongEmailMessage = "Enter proper Email Address.";
    private String emptyPasswordMessage = "Password should not be empty.";
    private String emailPlaceHolder = "Enter Email";
    private String passwordPlaceHolder = "Enter password";

    /**
     * Held weakly so the builder does not keep an Activity alive. Most creation and click paths do
     * nothing once get() returns null.
     */
    private WeakReference<Context> mWeakReference;
    private CITAlertListener listener;
    /**
     * Static, so it is shared by all CITAlert instances. Each create method overwrites it, and
     * several button handlers dismiss through it, so they act on the most recently created dialog,
     * not necessarily their own.
     */
    private static AlertDialog alertDialog;
    /**
     * Static record of the last dialog returned by show() or made by showDialogWithView. show()
     * returns it as-is when the context has already been collected.
     */
    private static Dialog dialog;
    /**
     * Selects the layout in show(): 1 password, 2 email, 3 both, 4 custom view. Any other value,
     * including the default 0, gives a plain message dialog.
     */
    private int alertType;
    /**
     * Filled only by createAlertWithInput and read later by its handlers and by sendPositiveData.
     * For type 3 dialogs they keep whatever an earlier type 1 or 2 build left in them.
     */
    private EditText inputBox;
    private TextInputLayout inputLayout;
    /**
     * Required for alertType 4; show() throws NullPointerException when it is unset.
     */
    private View customView;

    /**
     * Resolves the localized defaults for the validation and hint texts at build time, so values
     * set later through the setters take precedence.
     */
    public CITAlert(@NonNull Context context) {
        mWeakReference = new WeakReference<>(context);
        if (context != null) {
            emptyEmailMessage = context.getString(R.string.cit_empty_email_dialog_message);
            wrongEmailMessage = context.getString(R.string.cit_valid_email_dialog_message);
            emptyPasswordMessage = context.getString(R.string.cit_empty_password_dialog_message);
            emailPlaceHolder = context.getString(R.string.cit_enter_email_dialog_hint);
            passwordPlaceHolder = context.getString(R.string.cit_enter_password_dialog_hint);
        }
    }

    /**
     * Builds and shows the single-field dialog for types 1 and 2, stores it in the static
     * alertDialog and returns it. When the context is gone or building throws, it returns whatever
     * alertDialog already held, which may be an earlier dialog or null.
     */
    private AlertDialog createAlertWithInput() {
        if (mWeakReference.get() != null) {
            try {
                View dialogLayout;
                // Type 2 inflates the email layout. Every other value reaching here, in practice
                // type 1, inflates the secure password layout and uses passwordText and
                // passwordPlaceHolder.
                if (alertType == 2) {
                    dialogLayout = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.dialog_input, null);
                    inputBox = (EditText) dialogLayout.findViewById(R.id.inputBoxEmail);
                    inputLayout = (TextInputLayout) dialogLayout.findViewById(R.id.inputLayoutEmail);
                    // The hint is set on both the EditText and its TextInputLayout. The layout's
                    // floating label shows the same text as the field.
                    inputBox.setHint(emailPlaceHolder);
                    inputLayout.setHint(emailPlaceHolder);
                    if (!TextUtils.isEmpty(emailText)) {
                        inputBox.setText(emailText);
                    }
                } else {
                    dialogLayout = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.dialog_input_secure, null);
                    inputBox = (EditText) dialogLayout.findViewById(R.id.inputBoxPassword);
                    inputLayout = (TextInputLayout) dialogLayout.findViewById(R.id.inputLayoutPassword);
                    inputBox.setHint(passwordPlaceHolder);
                    inputLayout.setHint(passwordPlaceHolder);
                    if (!TextUtils.isEmpty(passwordText)) {
                        inputBox.setText(passwordText);
                    }
                }

                // An empty or null title hides the title view completely, so no blank row is left
                // at the top.
                TextView title_ = (TextView) dialogLayout.findViewById(R.id.dialogTitle);
                if (TextUtils.isEmpty(title)) {
                    title_.setVisibility(View.GONE);
                } else {
                    title_.setVisibility(View.VISIBLE);
                    title_.setText(title);
                }

                TextView messageTv = (TextView) dialogLayout.findViewById(R.id.dialogMessage);
                // The layout may not contain a message view, so the message is applied only when
                // the lookup succeeds.
                if (messageTv != null) {
                    if (TextUtils.isEmpty(message)) {
                        messageTv.setVisibility(View.GONE);
                    } else {
                        messageTv.setVisibility(View.VISIBLE);
                        messageTv.setText(message);
                    }
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mWeakReference.get(), 1);
                alertDialogBuilder.setView(dialogLayout);

                if (drawableIcon != 0) {
                    alertDialogBuilder.setIcon(drawableIcon);
                }

                // This creates the button with a no-op listener. The real handler is attached in
                // onShow, because a builder listener would close the dialog on every press and
                // validation could not keep it open.
                if (!TextUtils.isEmpty(buttonPositive)) {
                    alertDialogBuilder
                            .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // no need any body, just initiate button
                                }
                            });
                }

                // onShow below replaces this button's click handler, which is what would call this
                // listener. The dismiss and report shown here mirror that later handler.
                if (!TextUtils.isEmpty(buttonNegative)) {
                    alertDialogBuilder
                            .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (mWeakReference.get() != null) {
                                        hideSoftKeyboard(mWeakReference.get(), inputBox);
                                        alertDialog.dismiss();

                                        if (listener != null) {
                                            listener.onPerformClick(reQuestCode, buttonNegative, DialogInterface.BUTTON_NEGATIVE, (inputBox != null ? inputBox.getText().toString() : ""), "");
                                        }
                                    }
                                }
                            });
                }

                // As with the positive button, the onShow handler takes over this button's clicks.
                // The neutral action clears the field instead of closing the dialog.
                if (!TextUtils.isEmpty(buttonNeutral)) {
                    alertDialogBuilder
                            .setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBox);
                                }
                            });
                }

                // Dismissal is only possible through the buttons and the key listener when
                // isCancelable is false.
                alertDialog = alertDialogBuilder.create();
                alertDialog.setCancelable(isCancelable);
                // On Back, this hides the keyboard, dismisses the dialog and reports "cit_dismiss"
                // with button id 0 and empty texts.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mWeakReference.get() != null) {
                                hideSoftKeyboard(mWeakReference.get(), inputBox);
                                dialog.dismiss();

                                if (listener != null) {
                                    listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                                }
                            }
                        }
                        // Returning false leaves the key event to the dialog's normal handling
                        // after the dismissal.
                        return false;
                    }
                });

                // getButton returns real views only after the dialog is shown, so the replacement
                // click handlers must be attached here and not before show().
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        // The neutral handler hides the keyboard and clears the text and any error
                        // while leaving the dialog open. Because the field is cleared first, the
                        // text it reports is always "".
                        Button neutral = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                        neutral.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBox);
                                    inputBox.setText("");
                                    inputLayout.setError(null);
                                    if (listener != null) {
                                        listener.onPerformClick(reQuestCode, buttonNeutral, AlertDialog.BUTTON_NEUTRAL, (inputBox != null ? inputBox.getText().toString() : ""), "");
                                    }
                                }
                            }
                        });

                        // This handler closes the dialog and clears the field and error before
                        // reporting. The reported text is therefore "" here too.
                        Button negative = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                        negative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBox);
                                    dialog.dismiss();
                                    inputBox.setText("");
                                    inputLayout.setError(null);
                                    if (listener != null) {
                                        listener.onPerformClick(reQuestCode, buttonNegative, AlertDialog.BUTTON_NEGATIVE, (inputBox != null ? inputBox.getText().toString() : ""), "");
                                    }
                                }
                            }
                        });


                        // The positive handler validates the field and then dismisses the dialog
                        // and forwards the input. It returns early, leaving the dialog open, on
                        // any failed check.
                        Button positive = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    if (inputBox != null) {
                                        hideSoftKeyboard(mWeakReference.get(), inputBox);
                                        // Type 1 only requires a non-empty password. Type 2
                                        // requires a non-empty value that matches
                                        // Patterns.EMAIL_ADDRESS after trimming.
                                        if (isValidation) {
                                            if (alertType == 1) {
                                                if (TextUtils.isEmpty(inputBox.getText())) {
                                                    inputLayout.setError(emptyPasswordMessage);
                                                    return;
                                                }
                                            } else if (alertType == 2) {
                                                if (TextUtils.isEmpty(inputBox.getText())) {
                                                    inputLayout.setError(emptyEmailMessage);
                                                    return;
                                                }

                                                if (!(Patterns.EMAIL_ADDRESS.matcher(inputBox.getText().toString().trim()).matches())) {
                                                    inputLayout.setError(wrongEmailMessage);
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }
                                        }
                                        // -1 is the value of DialogInterface.BUTTON_POSITIVE, so
                                        // the listener gets the same id the framework uses for
                                        // that button.
                                        dialog.dismiss();
                                        sendPositiveData(-1);
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });

                // show it
                alertDialog.show();
            } catch (Exception e) {
                // A failure while building or showing is only printed. The method then falls
                // through and returns the static dialog as it stands.
                e.printStackTrace();
            }
        }

        return alertDialog;
    }

    /**
     * Builds and shows the type 3 dialog, with an email field and a password field, using local
     * views captured by the handlers. It stores the result in the static alertDialog the same way
     * the single-field version does.
     */
    private AlertDialog createAlertWithTwoInput() {
        if (mWeakReference.get() != null) {
            try {
                View dialogLayout;
                dialogLayout = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.dialog_two_input, null);
                final EditText inputBoxEmail = (EditText) dialogLayout.findViewById(R.id.inputBoxEmail);
                final EditText inputBoxPassword = (EditText) dialogLayout.findViewById(R.id.inputBoxPassword);
                final TextInputLayout emailLayout = (TextInputLayout) dialogLayout.findViewById(R.id.inputLayoutEmail);
                final TextInputLayout passwordLayout = (TextInputLayout) dialogLayout.findViewById(R.id.inputLayoutPassword);
                TextView title_ = (TextView) dialogLayout.findViewById(R.id.dialogTitle);
                inputBoxEmail.setHint(emailPlaceHolder);
                inputBoxPassword.setHint(passwordPlaceHolder);
                emailLayout.setHint(emailPlaceHolder);
                passwordLayout.setHint(passwordPlaceHolder);

                if (!TextUtils.isEmpty(emailText)) {
                    inputBoxEmail.setText(emailText);
                }

                if (!TextUtils.isEmpty(passwordText)) {
                    inputBoxPassword.setText(passwordText);
                }

                if (TextUtils.isEmpty(title)) {
                    title_.setVisibility(View.GONE);
                } else {
                    title_.setVisibility(View.VISIBLE);
                    title_.setText(title);
                }

                TextView messageTv = (TextView) dialogLayout.findViewById(R.id.dialogMessage);
                if (messageTv != null) {
                    if (TextUtils.isEmpty(message)) {
                        messageTv.setVisibility(View.GONE);
                    } else {
                        messageTv.setVisibility(View.VISIBLE);
                        messageTv.setText(message);
                    }
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mWeakReference.get(), 1);
                alertDialogBuilder.setView(dialogLayout);

                if (drawableIcon != 0) {
                    alertDialogBuilder.setIcon(drawableIcon);
                }

                // Creates the button for the onShow handler, which replaces its clicks. This
                // builder listener itself only hides the keyboard.
                if (!TextUtils.isEmpty(buttonPositive)) {
                    alertDialogBuilder
                            .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                }
                            });
                }

                if (!TextUtils.isEmpty(buttonNegative)) {
                    alertDialogBuilder
                            .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (mWeakReference.get() != null) {
                                        hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                        if (listener != null) {
                                            // The framework passes the pressed button's id here,
                                            // and it is forwarded to the listener unchanged.
                                            listener.onPerformClick(reQuestCode, buttonNegative, id, "", "");
                                        }
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                }

                if (!TextUtils.isEmpty(buttonNeutral)) {
                    alertDialogBuilder
                            .setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                }
                            });
                }

                alertDialog = alertDialogBuilder.create();
                alertDialog.setCancelable(isCancelable);
                // Unlike the single-field version, this reports "cit_dismiss" before dismissing
                // the dialog. The listener is called while the dialog is still open.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mWeakReference.get() != null) {
                                hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                if (listener != null) {
                                    listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                                }
                                dialog.dismiss();
                            }
                        }
                        return false;
                    }
                });

                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        // The neutral handler clears both fields and both errors first. For that
                        // reason it always reports two empty strings.
                        Button neutral = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                        neutral.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);

                                    inputBoxEmail.setText("");
                                    inputBoxPassword.setText("");

                                    emailLayout.setError(null);
                                    passwordLayout.setError(null);

                                    if (listener != null) {
                                        listener.onPerformClick(reQuestCode, buttonNeutral, AlertDialog.BUTTON_NEUTRAL, (inputBoxEmail != null ? inputBoxEmail.getText().toString() : ""), (inputBoxPassword != null ? inputBoxPassword.getText().toString() : ""));
                                    }
                                }
                            }
                        });

                        // The negative handler neither clears the fields nor hides the keyboard.
                        // It reports whatever the user typed in both fields.
                        Button negative = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                        negative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    dialog.dismiss();
                                    if (listener != null) {
                                        listener.onPerformClick(reQuestCode, buttonNegative, AlertDialog.BUTTON_NEGATIVE, (inputBoxEmail != null ? inputBoxEmail.getText().toString() : ""), (inputBoxPassword != null ? inputBoxPassword.getText().toString() : ""));
                                    }
                                }
                            }
                        });

                        final Button positive = ((AlertDialog) alertDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                    // Checks run in order, and the first failure returns: empty
                                    // email, then email format, then empty password. For example,
                                    // a valid email with an empty password shows
                                    // emptyPasswordMessage only.
                                    if (isValidation) {

                                        if (TextUtils.isEmpty(inputBoxEmail.getText())) {
                                            emailLayout.setError(emptyEmailMessage);
                                            return;
                                        }

                                        if (!(Patterns.EMAIL_ADDRESS.matcher(inputBoxEmail.getText().toString().trim()).matches())) {
                                            emailLayout.setError(wrongEmailMessage);
                                            return;
                                        }

                                        if (TextUtils.isEmpty(inputBoxPassword.getText())) {
                                            passwordLayout.setError(emptyPasswordMessage);
                                            return;
                                        }

                                        Log.e("Input-->", inputBoxEmail.getText().toString());
                                        if (listener != null) {
                                            // The third argument is DialogInterface.BUTTON_POSITIVE,
                                            // as used elsewhere.
                                            listener.onPerformClick(reQuestCode, buttonPositive, DialogInterface.BUTTON_POSITIVE, inputBoxEmail.getText().toString(), inputBoxPassword.getText().toString());
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onPerformClick(reQuestCode, buttonPositive, DialogInterface.BUTTON_POSITIVE, inputBoxEmail.getText().toString(), inputBoxPassword.getText().toString());
                                        }
                                    }
                                    // Reached on both the validated and the unvalidated paths,
                                    // after the listener has been told. Any failed check above
                                    // skips it.
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });

                // show it
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return alertDialog;
    }

    /**
     * Builds and shows a standard AlertDialog with an optional title, message, icon and up to
     * three buttons. The builder listeners run as usual here, since there is no field to validate.
     */
    private AlertDialog createDialog() {
        try {

            if (mWeakReference.get() != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mWeakReference.get());
                if (!TextUtils.isEmpty(title)) {
                    alertDialogBuilder.setTitle(title);
                }

                if (!TextUtils.isEmpty(message)) {
                    alertDialogBuilder.setMessage(message);
                }

                if (drawableIcon != 0) {
                    alertDialogBuilder.setIcon(drawableIcon);
                }

                if (!TextUtils.isEmpty(buttonPositive)) {
                    alertDialogBuilder
                            .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                                // whichButton is the framework's id for the pressed button, and it
                                // is passed through to the listener as the third argument.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (mWeakReference.get() != null) {
                                        alertDialog.dismiss();
                                        if (listener != null) {
                                            listener.onPerformClick(reQuestCode, buttonPositive, whichButton, "", "");
                                        }
                                    }
                                }
                            });
                }

                if (!TextUtils.isEmpty(buttonNegative)) {
                    alertDialogBuilder
                            .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (mWeakReference.get() != null) {
                                        alertDialog.dismiss();
                                        if (listener != null) {
                                            listener.onPerformClick(reQuestCode, buttonNegative, whichButton, "", "");
                                        }
                                    }
                                }
                            });
                }

                if (!TextUtils.isEmpty(buttonNeutral)) {
                    alertDialogBuilder
                            .setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (mWeakReference.get() != null) {
                                        alertDialog.dismiss();
                                        if (listener != null) {
                                            listener.onPerformClick(reQuestCode, buttonNeutral, whichButton, "", "");
                                        }
                                    }
                                }
                            });

                }

                alertDialog = alertDialogBuilder.create();
                alertDialog.setCancelable(isCancelable);
                // Same Back handling as the input dialogs: dismiss the dialog and report
                // "cit_dismiss" with id 0.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mWeakReference.get() != null) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                                }
                            }
                        }
                        return false;
                    }
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    /**
     * The method used to hide Soft key board from any view
     *
     * @param context
     * @param v
     */
    public static void hideSoftKeyboard(Context context, View v) {
        // A null context makes this a no-op. A null view is replaced with a new, unattached
        // EditText so that getWindowToken always has a receiver.
        if (context != null) {
            View inputBox = v;
            if (inputBox == null) {
                inputBox = new EditText(context);
            }

            // hideSoftInputFromWindow with flag 0 closes the keyboard opened for the window that
            // owns the token.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputBox.getWindowToken(), 0);
        }
    }

    /**
     * Entry point for the fluent chain. Each call creates a new builder, but the shown dialog is
     * held in static state shared by all builders.
     */
    public static CITAlert on(@NonNull Context context) {
        return new CITAlert(context);
    }

    /**
     * The sets the title of the dialog
     *
     * @param title
     * @return self
     */
    public CITAlert title(@NonNull String title) {
        this.title = title;
        return this;
    }

    /**
     * The sets the message of the dialog
     *
     * @param message
     * @return self
     */
    public CITAlert message(@NonNull String message) {
        this.message = message;
        return this;
    }

    /**
     * The sets the Button label of the dialog
     *
     * @param buttonPositive
     * @return self
     */
    public CITAlert buttonPositive(@NonNull String buttonPositive) {
        this.buttonPositive = buttonPositive;
        return this;
    }

    /**
     * The sets the Button label of the dialog
     *
     * @param buttonNegative
     * @return self
     */
    public CITAlert buttonNegative(@NonNull String buttonNegative) {
        this.buttonNegative = buttonNegative;
        return this;
    }

    /**
     * The sets the Button label of the dialog
     *
     * @param buttonNeutral
     * @return self
     */
    public CITAlert buttonNeutral(@NonNull String buttonNeutral) {
        this.buttonNeutral = buttonNeutral;
        return this;
    }

    /**
     * Values 1 to 4 pick a special dialog in show(). Anything else gives the plain message dialog.
     */
    public CITAlert alertType(int type) {
        this.alertType = type;
        return this;
    }

    /**
     * The view that alert type 4 shows as the whole dialog.
     */
    public CITAlert setCustomView(@NonNull View view) {
        this.customView = view;
        return this;
    }

    /**
     * The sets the Dialog cancel ability
     *
     * @param status
     * @return self
     */
    public CITAlert setCancelable(boolean status) {
        this.isCancelable = status;
        return this;
    }

    /**
     * Empty or null input is ignored, so the current message is kept.
     */
    public CITAlert setEmptyPasswordWarning(@NonNull String warning) {
        if (TextUtils.isEmpty(warning)) {
            return this;
        }

        this.emptyPasswordMessage = warning;
        return this;
    }

    /**
     * Sets the text shown when the email field is left empty. Empty or null input keeps the
     * current text.
     */
    public CITAlert setEmptyInputWarning(@NonNull String warning) {
        if (TextUtils.isEmpty(warning)) {
            return this;
        }

        this.emptyEmailMessage = warning;
        return this;
    }

    public CITAlert setEmailText(@NonNull String emailText) {
        this.emailText = emailText;
        return this;
    }

    /**
     * With false, the positive button of the input dialogs forwards the text without checking it.
     */
    public CITAlert isInputValidationRequire(boolean requireStatus) {
        this.isValidation = requireStatus;
        return this;
    }

    public CITAlert setPasswordText(@NonNull String password) {
        this.passwordText = password;
        return this;
    }

    /**
     * Empty or null input keeps the current placeholder. The placeholder setters never store an
     * empty hint.
     */
    public CITAlert setEmailPlaceHolder(@NonNull String placeHolder) {
        this.emailPlaceHolder = (TextUtils.isEmpty(placeHolder) ? this.emailPlaceHolder : placeHolder);
        return this;
    }

    public CITAlert setPasswordPlaceHolder(@NonNull String placeHolder) {
        this.passwordPlaceHolder = (TextUtils.isEmpty(placeHolder) ? this.passwordPlaceHolder : placeHolder);
        return this;
    }

    /**
     * Leaves reQuestCode unchanged, so the listener receives null as the code unless it was set
     * before.
     */
    public CITAlert getCallBack(@NonNull CITAlertListener listener) {
        this.listener = listener;
        return this;
    }

    public CITAlert getCallBack(@NonNull String requestCode, @NonNull CITAlertListener listener) {
        this.reQuestCode = requestCode;
        this.listener = listener;
        return this;
    }

    /**
     * Returns the dialog it shows, or null when singleInstance is set and the shared alertDialog
     * is still visible. When the context has been collected, it returns the static dialog from an
     * earlier call.
     */
    public Dialog show() {

        if (mWeakReference.get() != null) {
            if (singleInstance && alertDialog != null && alertDialog.isShowing()) {
                return null;
            }

            // This local shadows the static field. The create methods set the static field
            // themselves and return it, so both end up pointing to the same dialog.
            AlertDialog alertDialog = null;
            switch (alertType) {
                case 2:
                case 1:
                    alertDialog = createAlertWithInput();
                    break;
                case 3:
                    alertDialog = createAlertWithTwoInput();
                    break;
                // The custom view dialog is built with a plain Dialog, not AlertDialog. It is
                // returned directly without touching the static alertDialog, so the
                // single-instance check does not see it.
                case 4:
                    // Type 4 fails fast with a NullPointerException when no custom view is set
                    // through setCustomView.
                    Objects.requireNonNull(customView, "CIT CustomDialog view should not be empty.");
                    dialog = showDialogWithView();
                    return dialog;

                default:
                    alertDialog = createDialog();
                    break;
            }

            // Records the result for later calls that find the context gone.
            dialog = alertDialog;
        }
        return dialog;
    }

    /**
     * The field text goes to the fourth argument for email (type 2) and to the fifth for password
     * (type 1). For example, typing "pw" in a type 1 dialog reports ("", "pw"). No other type
     * reaches a call here.
     */
    private void sendPositiveData(int whichButton) {
        if (listener != null) {
            if (alertType == 2) {
                listener.onPerformClick(reQuestCode, buttonPositive, whichButton, inputBox.getText().toString(), "");
            } else if (alertType == 1) {
                listener.onPerformClick(reQuestCode, buttonPositive, whichButton, "", inputBox.getText().toString());
            }
        }
    }

    /**
     * Wraps customView in a plain Dialog with no title, a transparent window background and
     * centered gravity. The static dialog is set before any step that can throw.
     */
    private Dialog showDialogWithView() {
        if (mWeakReference.get() != null) {
            try {
                dialog = new Dialog(mWeakReference.get());
                // requestWindowFeature must be called before setContentView, or the framework
                // throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background leaves only the custom view's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(customView);
                dialog.setCancelable(isCancelable);
                // Uses the same flag as setCancelable, so with the default false an outside touch
                // does not close the dialog.
                dialog.setCanceledOnTouchOutside(isCancelable);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.CENTER;
                dialog.show();
                // Back is handled as in the other dialogs, except that the listener is told before
                // the dialog is dismissed.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mWeakReference.get() != null) {
                                if (listener != null) {
                                    listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                                }
                                dialog.dismiss();
                            }
                        }
                        return false;
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When dialog is still null and the context is alive, this returns a new, unshown Dialog
        // instead of null, so show() always hands back an object in that case.
        return dialog == null && mWeakReference.get() != null ? new Dialog(mWeakReference.get()) : dialog;
    }
}
