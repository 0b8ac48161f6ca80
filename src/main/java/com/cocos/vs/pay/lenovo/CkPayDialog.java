/*
 * Builds a modal confirmation dialog with an optional title, a message and up to two buttons. The
 * Builder collects texts and listeners, then create inflates the layout, sizes it and wires each
 * view. A null text hides that view, while an empty string keeps the layout's own text. Each
 * button runs its listener, if one is set, and then dismisses the dialog. Neither the back key nor
 * a touch outside closes it.
 */
package com.cocos.vs.pay.lenovo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CkPayDialog extends Dialog {

  public CkPayDialog(Context context) {
    super(context);
  }

  public CkPayDialog(Context context, int theme) {
    super(context, theme);
  }

  /**
   * Returning false for the back key without calling super skips Dialog's own back handling, which
   * would track the key and cancel on release. The dialog stays open until a button is pressed.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  public static class Builder {

    private Context context;

    private String message, left, right, title;

    private DialogInterface.OnClickListener onLeftClickListener, onRightClickListener;

    private static final String DefaultEmptyString = "";

    /**
     * Divider between the two buttons. It must be looked up before initLeft and initRight run,
     * since either one hides it when its button is absent.
     */
    private View v_line;

    /**
     * Every text starts as an empty string, so an unset part keeps the layout's default text;
     * passing null to a setter instead hides that part.
     */
    public Builder(Context context) {
      this.context = context;
      title = DefaultEmptyString; //default set title
      message = DefaultEmptyString; //default message;
      left = DefaultEmptyString;
      right = DefaultEmptyString;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setOnLeftButton(String left, DialogInterface.OnClickListener listener) {
      this.left = left;
      this.onLeftClickListener = listener;
      return this;
    }

    public Builder setRightButton(String right, DialogInterface.OnClickListener listener) {
      this.right = right;
      this.onRightClickListener = listener;
      return this;
    }

    /**
     * The layout width is the smaller screen side, e.g. 1080 on a 1080 by 1920 screen, with 20 dp
     * margins on every side, centred in its parent.
     */
    public CkPayDialog create() {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final CkPayDialog dialog = new CkPayDialog(context, R.style.CKPayDialogStyle);
      View layout = inflater.inflate(R.layout.ck_pay_npc_dialog, null);
      int w = SystemUtils.getScreenWidthSize(context);
      int h = SystemUtils.getScreenHeightSize(context);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          w > h ? h : w,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(SystemUtils.dp2px(context, 20), SystemUtils.dp2px(context, 20),
          SystemUtils.dp2px(context, 20), SystemUtils.dp2px(context, 20));
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      layout.setLayoutParams(layoutParams);

      dialog.addContentView(
          layout,
          new WindowManager.LayoutParams(
              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

      TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
      v_line = layout.findViewById(R.id.v_line);
      initTitle(tvTitle);
      TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
      initContent(tvContent);
      TextView tvLeft = (TextView) layout.findViewById(R.id.tv_left);
      initLeft(dialog, tvLeft);
      TextView tvRight = (TextView) layout.findViewById(R.id.tv_right);
      initRight(dialog, tvRight);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      return dialog;
    }

    private void initContent(TextView textView) {
      // A null message does not hide the content view; it only clears the text.
      if (message != null) {
        textView.setText(message);
      } else {
        textView.setText(DefaultEmptyString);
      }
    }

    /**
     * A null left label hides both the button and the divider. A click reports BUTTON_POSITIVE to
     * the listener and then dismisses; with no listener the button only dismisses.
     */
    private void initLeft(final CkPayDialog dialog, TextView textView) {
      if (left == null) {
        textView.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
      } else {
        if (!DefaultEmptyString.equals(left)) {
          textView.setText(left);
        }

        textView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (onLeftClickListener != null) {
              onLeftClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.dismiss();
          }
        });
      }
    }

    /**
     * Mirrors initLeft but reports BUTTON_NEGATIVE; PayActivity attaches its actions to this right
     * button.
     */
    private void initRight(final CkPayDialog dialog, TextView textView) {
      if (right == null) {
        textView.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
      } else {
        if (!DefaultEmptyString.equals(right)) {
          textView.setText(right);
        }

        textView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (onRightClickListener != null) {
              onRightClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
          }
        });
      }
    }

    /**
     * Unlike the buttons, a null title hides only the title view and leaves the divider visible.
     */
    private void initTitle(TextView textView) {
      if (title == null) {
        textView.setVisibility(View.GONE);
      } else {
        if (!DefaultEmptyString.equals(title)) {
          textView.setText(title);
        }
      }
    }
  }
}
