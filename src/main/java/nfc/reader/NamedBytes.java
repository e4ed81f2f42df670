package nfc.reader;

public class NamedBytes implements Named {

    public String name;
    public byte[] value;

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Object find(String str) {
        return this.name.equals(str) ? this.value : null;
    }

    @Override
    public final String toString() {
        // value prints as the array's identity string, not its bytes.
        return "[" + this.name + ": " + this.value + "]";
    }

}
