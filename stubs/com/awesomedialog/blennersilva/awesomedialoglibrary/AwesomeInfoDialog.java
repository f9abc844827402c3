// Stand-in for the AwesomeDialog library (not served by any registry): a dialog with positive,
// neutral and negative buttons.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {
    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        return buttonText(0, text);
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        return buttonBackground(0, colorRes);
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        return buttonTextColor(0, colorRes);
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        return buttonClick(0, closure);
    }

    public AwesomeInfoDialog setNeutralButtonText(String text) {
        return buttonText(1, text);
    }

    public AwesomeInfoDialog setNeutralButtonbackgroundColor(int colorRes) {
        return buttonBackground(1, colorRes);
    }

    public AwesomeInfoDialog setNeutralButtonTextColor(int colorRes) {
        return buttonTextColor(1, colorRes);
    }

    public AwesomeInfoDialog setNeutralButtonClick(Closure closure) {
        return buttonClick(1, closure);
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        return buttonText(2, text);
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        return buttonBackground(2, colorRes);
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        return buttonTextColor(2, colorRes);
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        return buttonClick(2, closure);
    }
}
