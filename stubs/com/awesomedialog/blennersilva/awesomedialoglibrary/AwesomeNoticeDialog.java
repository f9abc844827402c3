// Stand-in for the AwesomeDialog library (not served by any registry): a dialog with one button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeNoticeDialog extends AwesomeDialogBuilder<AwesomeNoticeDialog> {
    public AwesomeNoticeDialog(Context context) {
        super(context);
    }

    public AwesomeNoticeDialog setButtonText(String text) {
        return buttonText(0, text);
    }

    public AwesomeNoticeDialog setButtonBackgroundColor(int colorRes) {
        return buttonBackground(0, colorRes);
    }

    public AwesomeNoticeDialog setNoticeButtonClick(Closure closure) {
        return buttonClick(0, closure);
    }
}
