package app.ui.card;

/** Настройки отображения полей для ввода данных карты. */
public enum CardOptions {
  /** Стандартное поведение view. */
  DEFAULT(1),
  /** Не отображать поле для ввода CVC/CVV. */
  WITHOUT_CVC(1 << 1),
  /** Отображать только поле с номером карты. */
  NUMBER_ONLY(1 << 2),
  /** Отображать только поле для ввода CVC/CVV. */
  EDIT_CVC_ONLY(1 << 3),
  /** Рекуррентный режим. */
  RECURRENT(1 << 4);
  /**
   * Each value is a distinct bit, so options combine into one int with OR. For example,
   * WITHOUT_CVC | RECURRENT is 18.
   */
  public final int value;

  CardOptions(int value) {
    this.value = value;
  }
}
