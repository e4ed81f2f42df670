/*
 * Single-method contract for releasing what an object holds.
 */
package app.ui.card;

public interface Disposable {
  void dispose();
}
