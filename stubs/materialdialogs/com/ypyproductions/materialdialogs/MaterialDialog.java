/*
 * Stand-in for the dialog library that the app names under its maker's package: no registry serves that copy.
 * It holds only what the app uses, NotImplementedException, thrown by unnamed.RecyclerViewUtils.
 */
package com.ypyproductions.materialdialogs;

public class MaterialDialog {

    public static class NotImplementedException extends RuntimeException {
        public NotImplementedException(String message) {
            super(message);
        }
    }
}
