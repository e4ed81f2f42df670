// Stand-in for the WebView provider's factory boundary: its objects come as invocation handlers.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
  String[] getSupportedFeatures();

  InvocationHandler getStatics();

  InvocationHandler getWebkitToCompatConverter();
}
