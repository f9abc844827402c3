// Stand-in for the AwesomeDialog library (not served by any registry): a dialog with positive and
// negative buttons.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeSuccessDialog extends AwesomeDialogBuilder<AwesomeSuccessDialog> {
    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        return buttonText(0, text);
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        return buttonBackground(0, colorRes);
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        return buttonClick(0, closure);
    }

    public AwesomeSuccessDialog setNegativeButtonText(String text) {
        return buttonText(2, text);
    }

    public AwesomeSuccessDialog setNegativeButtonClick(Closure closure) {
        return buttonClick(2, closure);
    }
}
