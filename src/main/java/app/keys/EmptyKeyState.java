/*
 * A ClientOptions value with no settings, shared through INSTANCE. Any two EmptyKeyState objects
 * compare equal, and each one returns the same constant hash code, which matches that equals.
 */
package app.keys;

import client.ClientOptions;

import java.util.Arrays;
import java.util.Objects;

public final class EmptyKeyState implements ClientOptions {
  public static final EmptyKeyState INSTANCE = new EmptyKeyState();

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EmptyKeyState)) return false;

    return Objects.equals(null, null)
        && Objects.equals(null, null)
        && Objects.equals(null, null)
        && Objects.equals(null, null)
        && Objects.equals(null, null);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {
        false,
        false,
        null,
        false,
        false,
        null,
        null,
        null,
        null
    });
  }
}
