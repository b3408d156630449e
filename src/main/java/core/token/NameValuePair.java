/*
 * Immutable token pairing a name with an int value; both fields are public and final, set once in
 * the constructor.
 */
package core.token;

public final class NameValuePair implements Token {
    public final String name;
    public final int value;

    public NameValuePair(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
