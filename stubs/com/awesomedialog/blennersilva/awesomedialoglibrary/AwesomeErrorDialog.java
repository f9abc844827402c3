// Stand-in for the AwesomeDialog library (not served by any registry): a dialog with one button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {
    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    public AwesomeErrorDialog setButtonText(String text) {
        return buttonText(0, text);
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int colorRes) {
        return buttonBackground(0, colorRes);
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure closure) {
        return buttonClick(0, closure);
    }
}
