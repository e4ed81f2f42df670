// Stand-in for the WebView provider's converter boundary (the code calls none of its members).
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {}
