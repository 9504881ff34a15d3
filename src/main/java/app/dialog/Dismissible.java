/*
 * Lets callers close a dialog wrapper without knowing its concrete class.
 */
package app.dialog;

public interface Dismissible {
    void dismiss();
}
