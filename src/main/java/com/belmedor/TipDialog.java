/*
 * A non-cancelable confirmation dialog shows an HTML-formatted message with OK and Cancel buttons
 * that report to an optional listener. Callers set the message and listener before the first
 * show(), because that call triggers onCreate, which reads the message. show() then widens the
 * window to 80% of the display width, casting the context to Activity to reach the display.
 */
package com.belmedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class TipDialog extends Dialog {
    public interface TipDialogListener {
        public void onConfirm();

        public void onCancel();
    }

    private TipDialogListener listener;

    private final Context context;

    private String message;

    private TextView messageView;

    private TextView okView;
    private TextView cancelView;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // The Back key and outside taps cannot close it, so closing is left to the button handlers
        // or the caller.
        setCancelable(false);
    }

    public TipDialog setListener(TipDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public TipDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        messageView = findViewById(R.id.tv_content);
        okView = findViewById(R.id.tv_ok);
        cancelView = findViewById(R.id.tv_cancel);
        // The message is rendered as HTML, so markup in it is interpreted rather than shown
        // literally.
        messageView.setText(Html.fromHtml(message));
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leaves the dialog open, so the listener decides whether to dismiss.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel dismisses the dialog only when a listener is set.
                    listener.onCancel();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a width of 864.
        params.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(params);
    }
}
