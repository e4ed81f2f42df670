// Stand-in for appcompat's alert controller: a button click sends that button's message, then dismisses dialog b.
package j;

import acquiring.ui.handlers.ClickHandler;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

public class d_2 {
    public final DialogInterface b;
    public final Handler C;
    /** The positive, negative and neutral buttons. */
    public final Button g;
    public final Button j;
    public final Button m;
    public Message i_3;
    public Message l;
    public Message o;

    public d_2(Context context, DialogInterface dialog) {
        b = dialog;
        C = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1) {
                ((DialogInterface) msg.obj).dismiss();
            } else {
                ((DialogInterface.OnClickListener) msg.obj).onClick(b, msg.what);
            }
            return true;
        });
        ClickHandler click = new ClickHandler(6, this);
        g = new Button(context);
        j = new Button(context);
        m = new Button(context);
        g.setOnClickListener(click);
        j.setOnClickListener(click);
        m.setOnClickListener(click);
    }

    /** Sets the listener of button which: -1 positive, -2 negative, -3 neutral. */
    public void a(int which, DialogInterface.OnClickListener listener) {
        Message msg = C.obtainMessage(which, listener);
        if (which == -1) {
            i_3 = msg;
        } else if (which == -2) {
            l = msg;
        } else {
            o = msg;
        }
    }
}
