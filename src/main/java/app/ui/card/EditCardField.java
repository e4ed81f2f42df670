package app.ui.card;

/** Поле ввода данных карты. */
public enum EditCardField {
  CARD_NUMBER(0),
  EXPIRE_DATE(1),
  SECURE_CODE(2);

  /**
   * Codes follow declaration order, from 0 to 2.
   */
  EditCardField(int code) {
    this.code = code;
  }

  public final int code;
}
