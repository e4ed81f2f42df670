package ru.tinkoff.acquiring.sdk.cardscanners.models;

import java.io.Serializable;

/**
 * What a card scan gives: the card number and its expiry as "MM/YY".
 */
public class ScannedCardData implements Serializable {

    private final String cardNumber;
    private final String expireDate;

    public ScannedCardData(String cardNumber, String expireDate) {
        this.cardNumber = cardNumber;
        this.expireDate = expireDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
