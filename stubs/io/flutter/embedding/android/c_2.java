// Stand-in for a listener type of Flutter's Android embedding (the code calls none of its members).
package io.flutter.embedding.android;

public interface c_2 {}
