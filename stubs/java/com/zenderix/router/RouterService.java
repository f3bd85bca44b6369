/* Stand-in for the component router library: marks an interface of routes. */
package com.zenderix.router;

public interface RouterService {
}
