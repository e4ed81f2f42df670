package nfc.reader;

import engine.ReaderEngine;

/**
 * What a card read runs with.
 */
public final class ReaderConfig {
    public ReaderEngine engine;
}
