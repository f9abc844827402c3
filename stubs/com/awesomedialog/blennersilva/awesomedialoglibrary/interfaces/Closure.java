// Stand-in for the AwesomeDialog library (not served by any registry): the action a button runs.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
